package droid.photokeypad.myphotokeyboard;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

/**
 * Full-screen events for an Adx interstitial. AppState.adsEnabled is cleared when it shows and
 * set again on dismissal or on a failure to show.
 */
final class FullAdxContentCallback extends FullScreenContentCallback {
    final FullAdxLoadCallback loadCallback;

    FullAdxContentCallback(final FullAdxLoadCallback fullAdxLoadCallback) {
        this.loadCallback = fullAdxLoadCallback;
    }

    public final void onAdDismissedFullScreenContent() {
        super.onAdDismissedFullScreenContent();
        AdManager.fullxLoading = false;
        AdManager.fullxNeedsReload = false;
        AppState.adsEnabled = true;
        // Loads the next Adx interstitial as soon as this one is dismissed.
        loadCallback.adManager.showAdxFullAd(loadCallback.context);
    }

    public final void onAdFailedToShowFullScreenContent(AdError adError) {
        super.onAdFailedToShowFullScreenContent(adError);
        AdManager.fullxLoading = false;
        AppState.adsEnabled = true;
    }

    public final void onAdShowedFullScreenContent() {
        super.onAdShowedFullScreenContent();
        AdManager.fullxLoading = false;
        AppState.adsEnabled = false;
    }
}
