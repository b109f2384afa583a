/*
 * Takes the result of a load started by AdManager.showFullAd. On success the ad is stored in
 * AdManager.fullAd with a FullAdContentCallback, which reloads through this object's manager and
 * context after dismissal; fullLoading stays true until the ad shows. On failure the ad is nulled,
 * fullLoading is cleared and fullNeedsReload is set for a later retry.
 */
package droid.photokeypad.myphotokeyboard;

import android.content.Context;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

final class FullAdLoadCallback extends InterstitialAdLoadCallback {
    final AdManager adManager;
    final Context context;

    FullAdLoadCallback(final AdManager adManager, final Context context) {
        this.adManager = adManager;
        this.context = context;
    }

    public final void onAdLoaded(InterstitialAd interstitialAd) {
        super.onAdLoaded(interstitialAd);
        AdManager.fullAd = interstitialAd;
        AdManager.fullAd.setFullScreenContentCallback(new FullAdContentCallback(this));
    }

    public final void onAdFailedToLoad(LoadAdError loadAdError) {
        super.onAdFailedToLoad(loadAdError);
        AdManager.fullAd = null;
        AdManager.fullLoading = false;
        AdManager.fullNeedsReload = true;
    }
}
