/* Stand-in for the Google Mobile Ads SDK (not served on Maven Central): only the members this app calls.
 * A load succeeds on the main looper with a plain placeholder; an empty ad unit id fails to load. */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.android.gms.ads.nativead.NativeAd;

/** Loads one placeholder native ad for its unit id. */
public class AdLoader {
    private final Context context;
    private final String adUnitId;
    private final NativeAd.OnNativeAdLoadedListener nativeListener;
    private final AdListener adListener;

    AdLoader(Builder builder) {
        this.context = builder.context;
        this.adUnitId = builder.adUnitId;
        this.nativeListener = builder.nativeListener;
        this.adListener = builder.adListener;
    }

    /**
     * The request is ignored: on the next main-looper turn this stub hands over a placeholder
     * NativeAd and calls onAdLoaded, where the SDK fetches a real ad and can fail for lack of one.
     */
    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(adUnitId)) {
                    if (adListener != null) adListener.onAdFailedToLoad(LoadAdError.noUnitId());
                    return;
                }
                if (nativeListener != null) nativeListener.onNativeAdLoaded(new NativeAd(context, adUnitId));
                if (adListener != null) adListener.onAdLoaded();
            }
        });
    }

    public static class Builder {
        final Context context;
        final String adUnitId;
        NativeAd.OnNativeAdLoadedListener nativeListener;
        AdListener adListener;

        public Builder(Context context, String adUnitId) {
            this.context = context;
            this.adUnitId = adUnitId;
        }

        public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener listener) {
            this.nativeListener = listener;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            this.adListener = listener;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
