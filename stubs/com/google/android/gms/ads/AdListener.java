/* Stand-in for the Google Mobile Ads SDK (not served on Maven Central): only the members this app calls.
 * A load succeeds on the main looper with a plain placeholder; an empty ad unit id fails to load. */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdImpression() {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
