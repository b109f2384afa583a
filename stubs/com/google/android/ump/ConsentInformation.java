/* Stand-in for Google's User Messaging Platform consent SDK (not served on Maven Central): only the
 * members this app calls. Consent is granted: no form is needed and ads may be requested. */
package com.google.android.ump;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/** The consent information. An update succeeds on the main looper and leaves consent granted. */
public final class ConsentInformation {
    ConsentInformation() {
    }

    /**
     * The activity and parameters are ignored, and onFailure is never called. The UMP SDK asks its
     * server for the update and can report a FormError.
     */
    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params, final OnConsentInfoUpdateSuccessListener onSuccess, OnConsentInfoUpdateFailureListener onFailure) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                onSuccess.onConsentInfoUpdateSuccess();
            }
        });
    }

    /** Ads may be requested: consent is granted. */
    public boolean canRequestAds() {
        return true;
    }

    public interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    public interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError formError);
    }
}
