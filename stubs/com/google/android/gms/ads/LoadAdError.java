/* Stand-in for the Google Mobile Ads SDK (not served on Maven Central): only the members this app calls.
 * A load succeeds on the main looper with a plain placeholder; an empty ad unit id fails to load. */
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public LoadAdError(int code, String message) {
        super(code, message);
    }

    /** A load with an empty or missing ad unit id. */
    public static LoadAdError noUnitId() {
        return new LoadAdError(3, "No ad unit id.");
    }
}
