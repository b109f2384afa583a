package droid.photokeypad.myphotokeyboard;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

/**
 * Full-screen events for an interstitial loaded through FullAdLoadCallback.
 * AppState.adsEnabled is cleared when the ad shows and set again on dismissal or on a failure
 * to show.
 */
final class FullAdContentCallback extends FullScreenContentCallback {
    final FullAdLoadCallback loadCallback;

    FullAdContentCallback(final FullAdLoadCallback fullAdLoadCallback) {
        this.loadCallback = fullAdLoadCallback;
    }

    public final void onAdDismissedFullScreenContent() {
        super.onAdDismissedFullScreenContent();
        AdManager.fullLoading = false;
        AdManager.fullNeedsReload = false;
        AppState.adsEnabled = true;
        // Loads the next interstitial as soon as this one is dismissed.
        loadCallback.adManager.showFullAd(loadCallback.context);
    }

    public final void onAdFailedToShowFullScreenContent(AdError adError) {
        super.onAdFailedToShowFullScreenContent(adError);
        AdManager.fullLoading = false;
        AppState.adsEnabled = true;
    }

    public final void onAdShowedFullScreenContent() {
        super.onAdShowedFullScreenContent();
        AdManager.fullLoading = false;
        AppState.adsEnabled = false;
    }
}
