/* Stand-in for the Google Mobile Ads SDK (not served on Maven Central): only the members this app calls.
 * A load succeeds on the main looper with a plain placeholder; an empty ad unit id fails to load. */
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

/** show() reports the ad shown, then dismissed on the main looper. */
public class InterstitialAd {
    private final String adUnitId;
    private FullScreenContentCallback callback;

    InterstitialAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public static void load(Context context, final String adUnitId, AdRequest request, final InterstitialAdLoadCallback loadCallback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(adUnitId)) loadCallback.onAdFailedToLoad(LoadAdError.noUnitId());
                else loadCallback.onAdLoaded(new InterstitialAd(adUnitId));
            }
        });
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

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
