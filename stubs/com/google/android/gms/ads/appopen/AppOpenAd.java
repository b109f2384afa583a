/* Stand-in for the Google Mobile Ads SDK (not served on Maven Central): only the members this app calls.
 * A load succeeds on the main looper with a plain placeholder; an empty ad unit id fails to load. */
package com.google.android.gms.ads.appopen;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenAd;
import com.google.android.gms.ads.LoadAdError;

public class AppOpenAd extends FullScreenAd {
    public static final int APP_OPEN_AD_ORIENTATION_PORTRAIT = 1;

    AppOpenAd() {
    }

    /**
     * The request and orientation are ignored here. The Mobile Ads SDK sends the request to its
     * server, so a real load can also fail for lack of fill.
     */
    public static void load(Context context, final String adUnitId, AdRequest request, int orientation, final AppOpenAdLoadCallback loadCallback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(adUnitId)) loadCallback.onAdFailedToLoad(LoadAdError.noUnitId());
                else loadCallback.onAdLoaded(new AppOpenAd());
            }
        });
    }

    public abstract static class AppOpenAdLoadCallback {
        public void onAdLoaded(AppOpenAd ad) {
        }

        public void onAdFailedToLoad(LoadAdError loadAdError) {
        }
    }
}
