/*
 * Loads and shows full-screen app open ads, keeping at most one loaded ad in appOpenAd, where null
 * means no ad is cached. The constructor registers the object for every activity's lifecycle
 * callbacks, which keep currentActivity up to date, and for the process lifecycle, whose ON_START
 * reaches onStart when the app comes to the foreground. onStart either shows the cached ad or
 * loads one, and after a dismissal a new load starts. showAdThenCallback lets a caller wait on an
 * ad: it loads and shows an ad, or shows the cached one, and then calls the listener. The ad unit
 * id comes from the shared prefs key "AppOpenId", falling back to the appOpen string resource.
 */
package droid.photokeypad.myphotokeyboard;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import java.util.Date;

/** Prefetches App Open Ads. */
public class AppOpenManager implements LifecycleObserver, Application.ActivityLifecycleCallbacks {

    /**
     * Static, so every instance shares it; show callbacks set it to true and dismissal callbacks
     * set it back to false.
     */
    public static boolean isShowingAd = false;

    /** Time at which an app open ad was loaded. */
    public long loadTime;

    /**
     * Read again on every call, so changing "isShowAppOpen" or "AppOpenId" takes effect at the
     * next load or show.
     */
    SharedPreferences prefs;

    public AppOpenManager(MyApplication myApplication) {
        application = myApplication;
        // These prefs supply the "AppOpenId" and "isShowAppOpen" keys.
        prefs = application.getSharedPreferences(Settings2.PREFS_NAME, Context.MODE_PRIVATE);
        application.registerActivityLifecycleCallbacks(this);
        // After this line, onStart below runs each time the whole app process moves to the
        // foreground.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    private final Application application;

    public AppOpenAd appOpenAd = null;
    /**
     * Replaced on every load request; the field keeps the newest callback referenced while the ad
     * loads.
     */
    private AppOpenAd.AppOpenAdLoadCallback loadCallback;
    /**
     * Set by the started and resumed callbacks and set to null when any activity is destroyed.
     */
    public Activity currentActivity;

    /** Request an ad. */
    public void loadAd() {
        // Do not load ad if there is an unused ad.
        if (isAdAvailable()) {
            // Only one ad is cached. A loaded ad is never replaced until a dismissal or a failed show
            // clears it.
            return;
        }

        // A failed load leaves appOpenAd null, so the next call to loadAd or showAdIfAvailable
        // requests again.
        loadCallback =
                new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAdLoaded(AppOpenAd ad) {
                        appOpenAd = ad;
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {}
                };
        AdRequest request = buildAdRequest();

        // With no known activity nothing is requested; for example, onStart with currentActivity
        // null falls through to loadAd, which then returns without loading.
        if (currentActivity != null) {
            AppOpenAd.load(
                    application,
                    prefs.getString("AppOpenId", application.getResources().getString(R.string.appOpen)),
                    request,
                    AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT,
                    loadCallback);
        }
    }

    /** Check if ad exists and can be shown. */
    public boolean isAdAvailable() {
        return appOpenAd != null;
    }

    /** Show the ad if one isn't already showing. */
    public void showAdIfAvailable() {

        // When an ad is already on screen or none is cached, the else branch starts a load so that
        // a later foreground can show one.
        if (!isShowingAd && isAdAvailable()) {
            Log.d("AppOpenManager", "Will show ad.");

            FullScreenContentCallback fullScreenContentCallback =
                    new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            // Set the reference to null so isAdAvailable() returns false.
                            AppOpenManager.this.appOpenAd = null;
                            isShowingAd = false;
                            // Loads the next ad right after dismissal, so one is ready for the
                            // next foreground.
                            loadAd();
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            // An ad that cannot show, for example an expired one, is dropped so
                            // that isAdAvailable() lets the next ad load.
                            AppOpenManager.this.appOpenAd = null;
                            Log.d(
                                    "AppOpenManager",
                                    "Error display show ad." + adError.getMessage());
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            AppOpenManager.isShowingAd = true;
                        }
                    };
            Log.d("AppOpenManager", String.valueOf(currentActivity));
            appOpenAd.setFullScreenContentCallback(fullScreenContentCallback);
            // The ad appears on whichever activity last started or resumed.
            appOpenAd.show(currentActivity);

        } else {
            Log.d("AppOpenManager", "Can not show ad.");
            loadAd();
        }
    }

    /**
     * Calls the listener once an ad is dismissed or fails to load or show, or at once when
     * "isShowAppOpen" is false; callers can continue their flow from there.
     */
    public void showAdThenCallback(Activity context, MyApplication.OnCompleteListener listener) {

        // Trace: with the flag true and an ad showing or none cached, a fresh ad is loaded and
        // shown; with the flag true, an ad cached and none showing, the cached ad is shown; with
        // the flag false, the listener runs at once.
        if ((isShowingAd || !isAdAvailable()) && prefs.getBoolean("isShowAppOpen", false)) {
            loadCallback =
                    new AppOpenAd.AppOpenAdLoadCallback() {
                        @Override
                        public void onAdLoaded(AppOpenAd ad) {
                            appOpenAd = ad;
                            // Only this path records loadTime; loadAd does not set it.
                            loadTime = (new Date()).getTime();

                            FullScreenContentCallback fullScreenContentCallback =
                                    new FullScreenContentCallback() {
                                        @Override
                                        public void onAdDismissedFullScreenContent() {
                                            // Set the reference to null so isAdAvailable() returns false.
                                            appOpenAd = null;
                                            isShowingAd = false;
                                            loadAd();
                                            listener.onComplete();
                                        }

                                        @Override
                                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                                            appOpenAd = null;
                                            listener.onComplete();
                                        }

                                        @Override
                                        public void onAdShowedFullScreenContent() {
                                            isShowingAd = true;
                                        }
                                    };
                            appOpenAd.setFullScreenContentCallback(fullScreenContentCallback);
                            // Shown on the context argument, as the cached ad below.
                            appOpenAd.show(context);
                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            listener.onComplete();
                        }
                    };
            AdRequest request = buildAdRequest();

                // Unlike loadAd, this path does not require currentActivity, because the ad is
                // shown on the context argument.
                AppOpenAd.load(
                        application, prefs.getString("AppOpenId", application.getResources().getString(R.string.appOpen)),request,
                      AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT,
                        loadCallback);

        } else {
            if (prefs.getBoolean("isShowAppOpen", false)) {
                // Replaces any callback that showAdIfAvailable set earlier, so dismissal now also
                // reaches this listener.
                appOpenAd.setFullScreenContentCallback(
                        new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // Set the reference to null so isAdAvailable() returns false.
                                appOpenAd = null;
                                isShowingAd = false;
                                loadAd();
                                listener.onComplete();
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                appOpenAd = null;
                                listener.onComplete();
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                isShowingAd = true;
                            }
                        });
                appOpenAd.show(context);
            } else {
                // The flag is off, so no ad is shown and the caller continues at once.
                listener.onComplete();
            }
        }
    }

    /** LifecycleObserver methods */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        // Nothing happens unless both the "isShowAppOpen" pref and AppState.adsEnabled are true.
        if (prefs.getBoolean("isShowAppOpen", false) && AppState.adsEnabled){
            // Shows only when an activity is known and AppState.premiumUnlocked is true; in every
            // other case it only loads.
            if (currentActivity!=null && AppState.premiumUnlocked) {
                showAdIfAvailable();
            } else {
                loadAd();
            }
        }
        Log.d("AppOpenManager", "onStart");
    }

    /** ActivityLifecycleCallback methods. */
    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        Log.d("Data", "onActivityCreated: ====> create");
    }

    @Override
    public void onActivityStarted(Activity activity) {
        Log.d("Data", "onActivityCreated: ====> started");
        // Started and resumed both record the activity, so the field follows the activity that
        // most recently came to the front.
        currentActivity = activity;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        Log.d("Data", "onActivityCreated: ====> resume");
            currentActivity = activity;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        Log.d("Data", "onActivityCreated: ====> stopped");
    }

    @Override
    public void onActivityPaused(Activity activity) {
        Log.d("Data", "onActivityCreated: ====> pause");
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        Log.d("Data", "onActivityCreated: ====> save");
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        Log.d("Data", "onActivityCreated: ====> destroy");
        // Clears the field for any destroyed activity, even when another activity is still on
        // screen; loadAd then skips requests until the next start or resume sets it again.
        currentActivity = null;
    }

    /** Creates and returns ad request. */
    private AdRequest buildAdRequest() {
        // A plain request with no extras or targeting; both load paths use it.
        return new AdRequest.Builder().build();
    }
}
