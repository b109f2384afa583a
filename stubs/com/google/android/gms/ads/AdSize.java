/* Stand-in for the Google Mobile Ads SDK (not served on Maven Central): only the members this app calls.
 * A load succeeds on the main looper with a plain placeholder; an empty ad unit id fails to load. */
package com.google.android.gms.ads;

import android.content.Context;

public final class AdSize {
    public static final AdSize BANNER = new AdSize(320, 50);

    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** Anchored adaptive banner: the given width in dp, height about 15% of it, between 50 and 90 dp. */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        // Height here is 15% of width clamped to 50–90 dp (360 gives 54), not the SDK's own
        // device-based choice.
        return new AdSize(width, Math.max(50, Math.min(90, Math.round(width * 0.15f))));
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getWidthInPixels(Context context) {
        return Math.round(width * context.getResources().getDisplayMetrics().density);
    }

    public int getHeightInPixels(Context context) {
        return Math.round(height * context.getResources().getDisplayMetrics().density);
    }
}
