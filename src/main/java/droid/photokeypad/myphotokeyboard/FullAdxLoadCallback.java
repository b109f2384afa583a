/*
 * Takes the result of a load started by AdManager.showAdxFullAd. On success the ad is stored in
 * AdManager.fullAdx with a FullAdxContentCallback, which reloads through this object's manager and
 * context after dismissal; fullxLoading stays true until the ad shows. On failure the ad is
 * nulled, fullxLoading is cleared and fullxNeedsReload is set for a later retry.
 */
package droid.photokeypad.myphotokeyboard;

import android.content.Context;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

final class FullAdxLoadCallback extends InterstitialAdLoadCallback {
    final AdManager adManager;
    final Context context;

    FullAdxLoadCallback(final AdManager adManager, final Context context) {
        this.adManager = adManager;
        this.context = context;
    }

    public final void onAdLoaded(InterstitialAd interstitialAd) {
        super.onAdLoaded(interstitialAd);
        AdManager.fullAdx = interstitialAd;
        AdManager.fullAdx.setFullScreenContentCallback(new FullAdxContentCallback(this));
    }

    public final void onAdFailedToLoad(LoadAdError loadAdError) {
        super.onAdFailedToLoad(loadAdError);
        AdManager.fullAdx = null;
        AdManager.fullxLoading = false;
        AdManager.fullxNeedsReload = true;
    }
}
