/* Stand-in for the Google Mobile Ads SDK (not served on Maven Central): what its full-screen ads share.
 * show() reports the ad shown, then dismissed on the main looper. */
package com.google.android.gms.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public abstract class FullScreenAd {
    private FullScreenContentCallback callback;

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    /**
     * Unlike the SDK, no ad appears: the callback hears shown, then dismissed on the next looper
     * turn; without a callback, nothing happens.
     */
    public void show(Activity activity) {
        final FullScreenContentCallback shownWith = callback;
        if (shownWith == null) return;
        shownWith.onAdShowedFullScreenContent();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                shownWith.onAdDismissedFullScreenContent();
            }
        });
    }
}
