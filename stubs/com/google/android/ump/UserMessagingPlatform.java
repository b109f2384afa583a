/* Stand-in for Google's User Messaging Platform consent SDK (not served on Maven Central): only the
 * members this app calls. Consent is granted: no form is needed and ads may be requested. */
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/** The entry point: the consent information, and the form shown only when it is required. */
public final class UserMessagingPlatform {
    private static ConsentInformation information;

    public static synchronized ConsentInformation getConsentInformation(Context context) {
        if (information == null) information = new ConsentInformation();
        return information;
    }

    /** Consent is granted, so no form is required: the listener hears at once, without an error. */
    public static void loadAndShowConsentFormIfRequired(Activity activity, final ConsentForm.OnConsentFormDismissedListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onConsentFormDismissed(null);
            }
        });
    }
}
