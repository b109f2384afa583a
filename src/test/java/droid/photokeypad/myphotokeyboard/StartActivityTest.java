/*
 * Drives MPKStartActivity, the home screen, built fresh after Device.prepare in each test. Every
 * home button and drawer row must start its screen. The banner container follows the isABannerShow
 * preference. A dictionary copy that cannot create its file shows a toast.
 */
package droid.photokeypad.myphotokeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdView;

import java.io.File;

import droid.photokeypad.online.MPKListEvdaLixActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        Device.prepare(app);
    }

    /**
     * Idling the main looper after setup runs whatever the activity posted while being created,
     * before its views are checked.
     */
    private MPKStartActivity start() {
        MPKStartActivity start = Robolectric.buildActivity(MPKStartActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return start;
    }

    private void assertOpens(MPKStartActivity start, int viewId, Class<?> screen) throws Exception {
        start.findViewById(viewId).performClick();
        // getNextStartedActivity takes the intent off the shadow's queue, so each check sees only
        // the start caused by this click.
        Intent next = shadowOf(start).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
    }

    @Test
    public void eachHomeButtonAndDrawerRowOpensItsScreen() throws Exception {
        MPKStartActivity start = start();
        assertOpens(start, R.id.choose_image, MPKChoosePhotoActivity.class);
        assertOpens(start, R.id.change_style_btn, MPKListEvdaLixActivity.class);
        assertOpens(start, R.id.btnLang, MPKLangActivity.class);
        assertOpens(start, R.id.btnSetting, MPKKeypadSettingActivity.class);
        assertOpens(start, R.id.btnFont, MPKFontSetActivity.class);
        assertOpens(start, R.id.btnDictionary, MPKDictionaryActivity.class);

        // The drawer rows lead to the same screens as the home buttons. Wallpaper and tutorial are
        // reached here only through the drawer.
        assertOpens(start, R.id.llThemes, MPKListEvdaLixActivity.class);
        assertOpens(start, R.id.llImages, MPKChoosePhotoActivity.class);
        assertOpens(start, R.id.llFonts, MPKFontSetActivity.class);
        assertOpens(start, R.id.llLang, MPKLangActivity.class);
        assertOpens(start, R.id.llDict, MPKDictionaryActivity.class);
        assertOpens(start, R.id.llWallpaper, MPKDwonloadWallpaperActivity.class);
        assertOpens(start, R.id.llSetting, MPKKeypadSettingActivity.class);
        assertOpens(start, R.id.llTutorial, MPKTutorialActivity.class);
    }

    @Test
    public void homeBannerShowsWhenItsPrefIsOnAndIsHiddenWhenOff() {
        // HomeNative set to admob with the banner pref on should give a visible container whose
        // first child is an AdView.
        app.getSharedPreferences(AppConfig.PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putString("HomeNative", "admob").putBoolean("isABannerShow", true).commit();
        RelativeLayout banner = start().findViewById(R.id.ad_container);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertTrue(banner.getChildAt(0) instanceof AdView);

        // The pref is changed before a second screen is built. That new screen must leave the
        // container hidden and empty.
        app.getSharedPreferences(AppConfig.PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putBoolean("isABannerShow", false).commit();
        banner = start().findViewById(R.id.ad_container);
        assertEquals(View.GONE, banner.getVisibility());
        assertEquals(0, banner.getChildCount());
    }

    @Test
    public void aFailedDictionaryCopyIsReportedWithAToast() throws Exception {
        // a file where the dictionaries folder belongs: English.txt cannot be created
        new File(app.getFilesDir(), "dictionaries").createNewFile();
        start();
        // Polls up to 50 times at 100 ms, about 5 s, since the toast may come after setup has
        // returned.
        for (int i = 0; i < 50 && !ShadowToast.showedToast("Failed to copy english dictionary"); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(ShadowToast.showedToast("Failed to copy english dictionary"));
    }
}
