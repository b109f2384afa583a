/*
 * Robolectric test of how AppOpenManager handles the app coming to the foreground, using the
 * manager that the application object creates. It turns the app-open ad on through prefs and opens
 * an activity. It then calls foreground three times and compares the cached appOpenAd by identity
 * to tell a preload, a kept ad and a replaced ad apart.
 */
package droid.photokeypad.myphotokeyboard;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;

import com.google.android.gms.ads.appopen.AppOpenAd;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppOpenAdTest {

    @After
    public void tearDown() {
        // premiumUnlocked is static and the test turns it on, so it is reset after every test,
        // pass or fail, so that no later test starts with it on.
        AppState.premiumUnlocked = false;
    }

    /** The process coming to the foreground (Lifecycle ON_START), as ProcessLifecycleOwner reports it. */
    private static void foreground(AppOpenManager manager) {
        manager.onStart();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void foregroundPreloadsThenShowsTheAppOpenAdOnlyWhenResumeAdsAreOn() {
        RuntimeEnvironment.getApplication().getSharedPreferences(AppConfig.PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putBoolean("isShowAppOpen", true).putString("AppOpenId", "unit-open").commit();
        AppOpenManager manager = MyApplication.appOpenManager;
        Robolectric.buildActivity(Activity.class).setup();

        foreground(manager);
        AppOpenAd preloaded = manager.appOpenAd;
        assertNotNull(preloaded);

        // "isLoadOnResume" off (premiumUnlocked false): the cached ad is kept for later
        AppState.premiumUnlocked = false;
        foreground(manager);
        assertSame(preloaded, manager.appOpenAd);

        // on: the cached ad is shown, dismissed, and the next one loaded
        AppState.premiumUnlocked = true;
        foreground(manager);
        assertNotNull(manager.appOpenAd);
        assertNotSame(preloaded, manager.appOpenAd);
    }
}
