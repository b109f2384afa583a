/* Stand-in for the Google Mobile Ads SDK (not served on Maven Central): only the members this app calls.
 * A load succeeds on the main looper with a plain placeholder; an empty ad unit id fails to load. */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/** A banner: once loaded it holds one placeholder view of its ad size, labelled "Ad". */
public class AdView extends FrameLayout {
    private String adUnitId;
    private AdSize adSize = AdSize.BANNER;
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Unlike the SDK, which throws IllegalStateException when the unit id or size is unset, this
     * stub reports a missing id through onAdFailedToLoad, ignores the request and fires
     * onAdImpression straight after onAdLoaded.
     */
    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(adUnitId)) {
                    if (adListener != null) adListener.onAdFailedToLoad(LoadAdError.noUnitId());
                    return;
                }
                removeAllViews();
                TextView placeholder = new TextView(getContext());
                placeholder.setText("Ad");
                placeholder.setGravity(Gravity.CENTER);
                placeholder.setTextColor(Color.BLACK);
                placeholder.setBackgroundColor(Color.rgb(255, 224, 130));
                addView(placeholder, new LayoutParams(adSize.getWidthInPixels(getContext()), adSize.getHeightInPixels(getContext())));
                if (adListener != null) {
                    adListener.onAdLoaded();
                    adListener.onAdImpression();
                }
            }
        });
    }
}
