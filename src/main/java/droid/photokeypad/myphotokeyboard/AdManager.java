/*
 * Loads and displays Google Mobile Ads anchored banners, interstitials and native ads in two
 * parallel sets, each set keyed by its own preference entries. Each request goes ahead only when
 * the network is up and a boolean flag in prefs is true. Its ad unit id comes from prefs, with a
 * string resource as the fallback. Banner and native results are placed into a caller's
 * RelativeLayout; when offline, disabled or on failure that layout is hidden and emptied.
 * Interstitials live in static fields filled by FullAdLoadCallback and FullAdxLoadCallback. The
 * loading and reload flags, shared with those callbacks and the content callbacks, stop
 * overlapping loads and trigger a retry after a failure. prepareFullAd must run before
 * scheduleFullRetry, whose runnable ends in showFullInterstitial on the activity's UI thread (the
 * Adx methods pair up the same way).
 */
package droid.photokeypad.myphotokeyboard;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

public class AdManager {
    /**
     * The cached interstitial, written by FullAdLoadCallback on success and set to null when a
     * load fails; it is static, so every AdManager instance shares it.
     */
    static InterstitialAd fullAd;
    /**
     * Set when showFullAd starts a load. A successful load leaves it true, so no second load
     * starts while an ad waits to be shown. It is cleared when the ad shows, fails to show or is
     * dismissed, or when a load fails.
     */
    public static boolean fullLoading;
    /**
     * Set to true only by a failed load; prepareFullAd and showFullInterstitial check it, clear
     * both flags and load again.
     */
    public static boolean fullNeedsReload;
    /**
     * Adx counterparts of the three fields above, driven in the same way by FullAdxLoadCallback
     * and FullAdxContentCallback.
     */
    static InterstitialAd fullAdx;
    public static boolean fullxLoading;
    public static boolean fullxNeedsReload;
    /**
     * Handler and runnable used by scheduleFullRetry; the runnable is assigned in prepareFullAd
     * and is null until that has run.
     */
    private Handler fullHandler;
    private Runnable fullRetryRunnable;
    /**
     * Same pair for the Adx interstitial, set by prepareAdxFullAd and posted by scheduleAdxRetry.
     */
    private Handler fullxHandler;
    private Runnable fullxRetryRunnable;
    /**
     * Container from the latest showNativeFullAd call and the last inflated native view. The load
     * callbacks read these fields when they fire, so a response to an earlier request goes into
     * whichever container was passed last.
     */
    RelativeLayout nativeFullContainer;
    NativeAdView nativeFullView;
    RelativeLayout nativeFullxContainer;
    NativeAdView nativeFullxView;
    /**
     * Both start true and become false after a native load of their set fails. This class never
     * sets them back to true, so later native loads on this instance hide their container instead
     * of adding the ad.
     */
    public boolean nativeFullShown = true;
    public boolean nativeFullxShown = true;
    /**
     * Holds the on/off flags (for example "isABannerShow") and the ad unit ids (for example
     * "ABanner"). Every flag is read with a default of false, so no request is made until a flag
     * is stored as true.
     */
    SharedPreferences prefs;

    public AdManager(Context context) {
        this.prefs = context.getSharedPreferences(AppConfig.PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Sizes an anchored adaptive banner to the full screen width in density-independent pixels;
     * for example, 1080 px at density 2.75 gives 392.7, truncated to 392.
     */
    private AdSize buildBannerSize(Context context) {
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, (int) (outMetrics.widthPixels / outMetrics.density));
    }

    /**
     * Binds a native ad's assets to the ad_* views inside adView. The layout must contain those
     * ids with matching types (TextView headline, Button call to action, ImageView icon, RatingBar
     * stars), or the casts and calls below throw, and nothing here catches that.
     */
    private void populateNativeAd(NativeAd nativeAd, NativeAdView adView, boolean isBanner) {
        // The banner layout has no media view
        if (!isBanner) {
            adView.setMediaView(adView.findViewById(R.id.ad_media));
        }
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setStoreView(adView.findViewById(R.id.ad_store));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));
        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        // A null optional asset hides its view; a present body, call to action, icon or advertiser
        // makes its view visible again after an earlier bind hid it.
        if (nativeAd.getBody() == null) {
            adView.getBodyView().setVisibility(View.GONE);
        } else {
            adView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        }
        if (nativeAd.getCallToAction() == null) {
            adView.getCallToActionView().setVisibility(View.GONE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }
        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }
        if (nativeAd.getPrice() == null) {
            adView.getPriceView().setVisibility(View.GONE);
        } else {
            adView.getPriceView().setVisibility(View.GONE);
            ((TextView) adView.getPriceView()).setText(nativeAd.getPrice());
        }
        if (nativeAd.getStore() == null) {
            adView.getStoreView().setVisibility(View.GONE);
        } else {
            adView.getStoreView().setVisibility(View.GONE);
            ((TextView) adView.getStoreView()).setText(nativeAd.getStore());
        }
        if (nativeAd.getStarRating() != null) {
            ((RatingBar) adView.getStarRatingView()).setRating(nativeAd.getStarRating().floatValue());
        }
        adView.getStarRatingView().setVisibility(View.GONE);
        if (nativeAd.getAdvertiser() == null) {
            adView.getAdvertiserView().setVisibility(View.GONE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }
        // setNativeAd follows the view assignments, so the ad is attached once its asset views are
        // registered.
        adView.setNativeAd(nativeAd);
        nativeAd.getMediaContent().getVideoController();
    }

    /**
     * Builds a new AdView on each call, with the "ABanner" unit id or the Ad_banner string when
     * none is stored, and adds it to container only once it loads. When offline, or when
     * "isABannerShow" is not true, the container is hidden and emptied instead.
     */
    public void showBannerAd(Context context, final RelativeLayout container, AdSize adSize, boolean isTop) {
        if (ConnectivityChecker.getInstance(context).isNetworkAvailable(context) && prefs.getBoolean("isABannerShow", false)) {
            final AdView adView = new AdView(context);
            adView.setAdUnitId(this.prefs.getString("ABanner", context.getResources().getString(R.string.Ad_banner)));
            adView.setAdSize(buildBannerSize(context));
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    super.onAdFailedToLoad(loadAdError);
                    // A failed load hides and empties the container, the same result as when
                    // banners are off.
                    container.setVisibility(View.GONE);
                    container.setBackgroundColor(Color.TRANSPARENT);
                    container.removeAllViews();
                }

                @Override
                public void onAdImpression() {
                    super.onAdImpression();
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    container.setBackgroundColor(Color.TRANSPARENT);
                    // A refresh loads again into the same view, which is then already added.
                    if (adView.getParent() == null) container.addView(adView);
                }
            });
            adView.loadAd(adRequest);
            // Loading is asynchronous, so these params are in place before onAdLoaded adds the
            // view.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(isTop ? RelativeLayout.ALIGN_PARENT_TOP : RelativeLayout.ALIGN_PARENT_BOTTOM);
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            adView.setLayoutParams(layoutParams);
            return;
        }
        container.setVisibility(View.GONE);
        container.setBackgroundColor(Color.TRANSPARENT);
        container.removeAllViews();
    }

    /**
     * Starts an interstitial load unless the device is offline, "isAFullShow" is off, or a load is
     * already running. fullLoading is set before the asynchronous call, so a repeat call made
     * before the callback fires does nothing.
     */
    public void showFullAd(Context context) {
        if (ConnectivityChecker.getInstance(context).isNetworkAvailable(context) && prefs.getBoolean("isAFullShow", false) && !fullLoading) {
            fullLoading = true;
            InterstitialAd.load(context,
                    this.prefs.getString("AFull", context.getResources().getString(R.string.Ad_full)),
                    new AdRequest.Builder().build(),
                    new FullAdLoadCallback(this, context));
        }
    }

    /**
     * Must run before scheduleFullRetry, because it stores the FullAdUiPoster, bound to this
     * activity and context, that the handler posts. If the last load failed, it resets the flags
     * and loads again; any exception is swallowed.
     */
    public void prepareFullAd(Activity activity, Context context) {
        try {
            this.fullRetryRunnable = new FullAdUiPoster(this, activity, context);
            if (fullNeedsReload) {
                fullLoading = false;
                fullNeedsReload = false;
                showFullAd(context);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Requests one native ad for container and inflates the full layout, or the banner layout when
     * isBanner is true. The container's children are replaced with that view. When offline, with
     * "isANativeShow" off or on failure, the container is made transparent, emptied and hidden.
     */
    public void showNativeFullAd(Context context, final Activity activity, RelativeLayout container, final boolean isBanner) {
        this.nativeFullContainer = container;
        if (ConnectivityChecker.getInstance(context).isNetworkAvailable(context) && this.prefs.getBoolean("isANativeShow", false)) {
            AdLoader.Builder builder = new AdLoader.Builder(context, this.prefs.getString("ANative", context.getResources().getString(R.string.Ad_native)));
            NativeAd.OnNativeAdLoadedListener adLoadedListener = new NativeAd.OnNativeAdLoadedListener() {
                @Override
                public void onNativeAdLoaded(NativeAd nativeAd) {
                    if (!isBanner) {
                        nativeFullView = (NativeAdView) activity.getLayoutInflater().inflate(R.layout.native_full_ads, null);
                    } else {
                        nativeFullView = (NativeAdView) activity.getLayoutInflater().inflate(R.layout.native_banner_ads, null);
                    }
                    AdManager.this.populateNativeAd(nativeAd, nativeFullView, isBanner);
                    // Old children are removed first, so repeated loads never stack native views
                    // in the container.
                    nativeFullContainer.removeAllViews();
                    if (nativeFullShown) {
                        nativeFullContainer.addView(nativeFullView);
                        return;
                    }
                    nativeFullContainer.setBackgroundColor(Color.TRANSPARENT);
                    nativeFullContainer.removeAllViews();
                    nativeFullContainer.setVisibility(View.GONE);
                }
            };
            builder.forNativeAd(adLoadedListener);
            AdListener adListener = new AdListener() {
                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    super.onAdFailedToLoad(loadAdError);
                    nativeFullShown = false;
                    nativeFullContainer.setBackgroundColor(Color.TRANSPARENT);
                    nativeFullContainer.removeAllViews();
                    nativeFullContainer.setVisibility(View.GONE);
                }
            };
            // loadAd returns at once; the two listeners registered above fire later on success or
            // failure.
            builder.withAdListener(adListener).build().loadAd(new AdRequest.Builder().build());
            return;
        }
        nativeFullContainer.setBackgroundColor(Color.TRANSPARENT);
        nativeFullContainer.removeAllViews();
        nativeFullContainer.setVisibility(View.GONE);
    }

    /**
     * Mirrors showBannerAd but reads the "isAxBannerShow" flag and the "AxBanner" unit id, falling
     * back to the Axbanner string.
     */
    public void showAxBannerAd(Context context, final RelativeLayout container, AdSize adSize, boolean isTop) {
        if (ConnectivityChecker.getInstance(context).isNetworkAvailable(context) && prefs.getBoolean("isAxBannerShow", false)) {
            final AdView adView = new AdView(context);
            adView.setAdUnitId(this.prefs.getString("AxBanner", context.getResources().getString(R.string.Axbanner)));
            adView.setAdSize(buildBannerSize(context));
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    super.onAdFailedToLoad(loadAdError);
                    container.setVisibility(View.GONE);
                    container.setBackgroundColor(Color.TRANSPARENT);
                    container.removeAllViews();
                }

                @Override
                public void onAdImpression() {
                    super.onAdImpression();
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    container.setBackgroundColor(Color.TRANSPARENT);
                    if (adView.getParent() == null) container.addView(adView);
                }
            });
            adView.loadAd(adRequest);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(isTop ? RelativeLayout.ALIGN_PARENT_TOP : RelativeLayout.ALIGN_PARENT_BOTTOM);
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            adView.setLayoutParams(layoutParams);
            return;
        }
        container.setVisibility(View.GONE);
        container.setBackgroundColor(Color.TRANSPARENT);
        container.removeAllViews();
    }

    /**
     * Adx twin of showFullAd: gated by "isShowAdxFull" and fullxLoading, with the unit id from
     * "AdXFull" or the AdXfull string, and the result delivered to FullAdxLoadCallback.
     */
    public void showAdxFullAd(Context context) {
        if (ConnectivityChecker.getInstance(context).isNetworkAvailable(context) && prefs.getBoolean("isShowAdxFull", false) && !fullxLoading) {
            fullxLoading = true;
            InterstitialAd.load(context,
                    this.prefs.getString("AdXFull", context.getResources().getString(R.string.AdXfull)),
                    new AdRequest.Builder().build(),
                    new FullAdxLoadCallback(this, context));
        }
    }

    /**
     * Adx twin of prepareFullAd; it must run before scheduleAdxRetry, which posts the
     * FullAdxUiPoster stored here.
     */
    public void prepareAdxFullAd(Activity activity, Context context) {
        try {
            this.fullxRetryRunnable = new FullAdxUiPoster(this, activity, context);
            if (fullxNeedsReload) {
                fullxLoading = false;
                fullxNeedsReload = false;
                showAdxFullAd(context);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Mirrors showNativeFullAd with the "isAxNativeShow" flag, the "AxNative" unit id and its own
     * container, view and shown flag, so the two native sets do not share state.
     */
    public void showNativeAdxAd(Context context, final Activity activity, RelativeLayout container, final boolean isBanner) {
        this.nativeFullxContainer = container;
        if (ConnectivityChecker.getInstance(context).isNetworkAvailable(context) && this.prefs.getBoolean("isAxNativeShow", false)) {
            AdLoader.Builder builder = new AdLoader.Builder(context, this.prefs.getString("AxNative", context.getResources().getString(R.string.Axnative)));
            NativeAd.OnNativeAdLoadedListener adLoadedListener = new NativeAd.OnNativeAdLoadedListener() {
                @Override
                public void onNativeAdLoaded(NativeAd nativeAd) {
                    if (!isBanner) {
                        nativeFullxView = (NativeAdView) activity.getLayoutInflater().inflate(R.layout.native_full_ads, null);
                    } else {
                        nativeFullxView = (NativeAdView) activity.getLayoutInflater().inflate(R.layout.native_banner_ads, null);
                    }
                    AdManager.this.populateNativeAd(nativeAd, nativeFullxView, isBanner);
                    nativeFullxContainer.removeAllViews();
                    if (nativeFullxShown) {
                        nativeFullxContainer.addView(nativeFullxView);
                        return;
                    }
                    nativeFullxContainer.setBackgroundColor(Color.TRANSPARENT);
                    nativeFullxContainer.removeAllViews();
                    nativeFullxContainer.setVisibility(View.GONE);
                }
            };
            builder.forNativeAd(adLoadedListener);
            AdListener adListener = new AdListener() {
                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    super.onAdFailedToLoad(loadAdError);
                    nativeFullxShown = false;
                    nativeFullxContainer.setBackgroundColor(Color.TRANSPARENT);
                    nativeFullxContainer.removeAllViews();
                    nativeFullxContainer.setVisibility(View.GONE);
                }
            };
            builder.withAdListener(adListener).build().loadAd(new AdRequest.Builder().build());
            return;
        }
        nativeFullxContainer.setBackgroundColor(Color.TRANSPARENT);
        nativeFullxContainer.removeAllViews();
        nativeFullxContainer.setVisibility(View.GONE);
    }

    /**
     * Shows the loaded interstitial, if any. If the last load failed, it starts a new load.
     * Exceptions are swallowed.
     */
    public void showFullInterstitial(Activity activity, Context context) {
        try {
            // fullAd is not cleared after show(); it is replaced when the next load succeeds or
            // set to null when one fails. With no ad loaded yet, only the reload check below runs.
            if (fullAd != null) {
                fullAd.show(activity);
            }
            // A reload happens only after a failed load; a load still in flight keeps
            // fullNeedsReload false and is left alone.
            if (fullNeedsReload) {
                fullLoading = false;
                fullNeedsReload = false;
                showFullAd(context);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Posts the runnable stored by prepareFullAd to the main looper after 1 ms. That
     * FullAdUiPoster forwards to the activity's UI thread, where FullAdShowRunnable calls
     * showFullInterstitial; a new Handler is made on each call.
     */
    public void scheduleFullRetry() {
        try {
            this.fullHandler = new Handler(Looper.getMainLooper());
            fullHandler.postDelayed(fullRetryRunnable, 1);
        } catch (Exception ignored) {
        }
    }

    /**
     * Adx counterpart of showFullInterstitial, using fullAdx and the fullx flags.
     */
    public void showAdxInterstitial(Activity activity, Context context) {
        try {
            if (fullAdx != null) {
                fullAdx.show(activity);
            }
            if (fullxNeedsReload) {
                fullxLoading = false;
                fullxNeedsReload = false;
                showAdxFullAd(context);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Adx counterpart of scheduleFullRetry; its chain ends in showAdxInterstitial.
     */
    public void scheduleAdxRetry() {
        try {
            this.fullxHandler = new Handler(Looper.getMainLooper());
            fullxHandler.postDelayed(fullxRetryRunnable, 1);
        } catch (Exception ignored) {
        }
    }
}
