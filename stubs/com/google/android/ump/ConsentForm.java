/* Stand-in for Google's User Messaging Platform consent SDK (not served on Maven Central): only the
 * members this app calls. Consent is granted: no form is needed and ads may be requested. */
package com.google.android.ump;

public interface ConsentForm {
    /** Called when the consent form is dismissed or was not needed; the error is null on success. */
    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }
}
