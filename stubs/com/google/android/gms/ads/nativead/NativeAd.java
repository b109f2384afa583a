/* Stand-in for the Google Mobile Ads SDK (not served on Maven Central): only the members this app calls.
 * A load succeeds on the main looper with a plain placeholder; an empty ad unit id fails to load. */
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import com.google.android.gms.ads.MediaContent;

/** A placeholder native ad: fixed plain texts naming it as a placeholder, a solid icon, no price or store. */
public class NativeAd {
    private final Image icon;
    private final MediaContent mediaContent = new MediaContent();

    /**
     * The context and ad unit id are not used. The SDK's own NativeAd is abstract, is obtained
     * only from an AdLoader, and gets its assets from the ad server.
     */
    public NativeAd(Context context, String adUnitId) {
        this.icon = new Image(new ColorDrawable(Color.rgb(255, 179, 0)));
    }

    public String getHeadline() {
        return "Placeholder ad";
    }

    public String getBody() {
        return "An ad would show here.";
    }

    public String getCallToAction() {
        return "Open";
    }

    public Image getIcon() {
        return icon;
    }

    public String getPrice() {
        return null;
    }

    public String getStore() {
        return null;
    }

    public Double getStarRating() {
        return null;
    }

    public String getAdvertiser() {
        return "Ads stand-in";
    }

    public MediaContent getMediaContent() {
        return mediaContent;
    }

    public static class Image {
        private final Drawable drawable;

        Image(Drawable drawable) {
            this.drawable = drawable;
        }

        public Drawable getDrawable() {
            return drawable;
        }
    }

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }
}
