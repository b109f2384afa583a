/*
 * Robolectric tests for AdManager's banner and interstitial paths, driven by the SharedPreferences
 * flags and unit ids that AdManager reads. Each test writes the prefs and calls AdManager. It then
 * drains the main looper so that the ads SDK's posted load callbacks run before it checks the
 * container views or AdManager's static fullAd, fullLoading and fullNeedsReload fields. Those
 * fields are static and outlive a test, so the interstitial test resets them first.
 */
package droid.photokeypad.myphotokeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {
    private Activity activity;

    @Before
    public void setUp() {
        // setup() takes a bare Activity through create, start and resume, which is enough of a
        // host for the ads.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Writes the banner's on flag and unit id, with commit() so they are stored before AdManager
     * reads them. It then shows a banner in a new container and drains the looper, so the load
     * result has already set the container's visibility and children.
     */
    private RelativeLayout bannerWith(boolean on, String unitId) {
        activity.getSharedPreferences(AppConfig.PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putBoolean("isABannerShow", on).putString("ABanner", unitId).commit();
        RelativeLayout container = new RelativeLayout(activity);
        new AdManager(activity).showBannerAd(activity, container, AdSize.BANNER, false);
        shadowOf(Looper.getMainLooper()).idle();
        return container;
    }

    @Test
    public void bannerShowsWhenItsPrefIsOnAndIsHiddenWhenOff() {
        RelativeLayout on = bannerWith(true, "unit-1");
        assertEquals(View.VISIBLE, on.getVisibility());
        assertEquals(1, on.getChildCount());
        assertTrue(on.getChildAt(0) instanceof AdView);

        RelativeLayout off = bannerWith(false, "unit-1");
        assertEquals(View.GONE, off.getVisibility());
        // When the flag is off, no AdView is added at all, not merely hidden.
        assertEquals(0, off.getChildCount());

        // A failed load (no unit id) hides the container too.
        RelativeLayout failed = bannerWith(true, "");
        assertEquals(View.GONE, failed.getVisibility());
    }

    @Test
    public void aRefreshedBannerStaysTheOneAdInItsContainer() {
        // No unit ids are written here; the test only counts how many views a repeated load leaves
        // in each container.
        activity.getSharedPreferences(AppConfig.PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putBoolean("isABannerShow", true).putBoolean("isAxBannerShow", true).commit();
        RelativeLayout a = new RelativeLayout(activity), ax = new RelativeLayout(activity);
        new AdManager(activity).showBannerAd(activity, a, AdSize.BANNER, false);
        new AdManager(activity).showAxBannerAd(activity, ax, AdSize.BANNER, false);
        shadowOf(Looper.getMainLooper()).idle();
        // Each container is checked on its own, so a duplicate view from either the A or the Ax
        // banner path is caught.
        for (RelativeLayout container : new RelativeLayout[]{a, ax}) {
            // the SDK's auto-refresh loads again into the same view
            ((AdView) container.getChildAt(0)).loadAd(new AdRequest.Builder().build());
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(1, container.getChildCount());
        }
    }

    @Test
    public void interstitialLoadsOnceAndShowsThroughThePreparedActivity() {
        activity.getSharedPreferences(AppConfig.PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putBoolean("isAFullShow", true).putString("AFull", "unit-2").commit();
        // Both fields are static and keep their values across tests, so they are cleared to make
        // showFullAd start a new load.
        AdManager.fullAd = null;
        AdManager.fullLoading = false;
        AdManager adManager = new AdManager(activity);
        adManager.showFullAd(activity);
        // Checked before the looper runs: showFullAd marks the load as in flight at once, and only
        // the looper delivers the loaded ad.
        assertTrue(AdManager.fullLoading);
        shadowOf(Looper.getMainLooper()).idle();
        InterstitialAd first = AdManager.fullAd;
        assertTrue(first != null);

        // Order matters: prepareFullAd gives the loaded ad its activity before scheduleFullRetry
        // is called. idleFor then moves the looper clock 10 ms, which runs whatever
        // scheduleFullRetry posted within that time.
        adManager.prepareFullAd(activity, activity);
        adManager.scheduleFullRetry();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        // shown, then dismissed: the dismissal turns ads back on and loads the next interstitial
        assertTrue(AppState.adsEnabled);
        assertFalse(AdManager.fullNeedsReload);
        // An instance other than first shows that the dismissal started a new load instead of
        // keeping the shown ad.
        assertTrue(AdManager.fullAd != null && AdManager.fullAd != first);
    }
}
