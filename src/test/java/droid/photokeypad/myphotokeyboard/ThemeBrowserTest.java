/*
 * Tests the theme browser MPKListEvdaLixActivity and its tabs against the stub server. The offline
 * tab opens built-in folders. The online tab lists server themes and opens
 * MPKOnlineViewPagerActivity, whose Download button leads to the store page. The recommended tab
 * filters by the device's time zone. ThemeDataLoader is also called directly for filtering and for
 * answers to a wrong token or folder.
 */
package droid.photokeypad.myphotokeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ListAdapter;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.TimeZone;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import androidx.viewpager.widget.ViewPager;
import app.evdalix.EvdaLixFragment;
import app.evdalix.RecommendedEvdaLixFragment;
import app.evdalix.FontInfo;
import app.evdalix.OfflineThemeFragment;
import app.evdalix.ThemeDataLoader;
import droid.photokeypad.online.MPKListEvdaLixActivity;
import droid.photokeypad.onlineViewPager.MPKOnlineViewPagerActivity;
import w4.ThemeData;

@RunWith(RobolectricTestRunner.class)
public class ThemeBrowserTest {
    /**
     * This is the package prefix of the online themes; a theme's pack name is this plus its short
     * name, e.g. ocean.
     */
    static final String PACK = "droid.photokeypad.myphotokeyboard.theme.";
    /**
     * The default zone is saved before each test and put back after, since one test changes the
     * JVM's default.
     */
    TimeZone zone;

    @BeforeClass
    public static void server() {
        // The server is started once for the class, and ensureRunning reuses one that is already
        // up.
        StubServerProcess.ensureRunning();
    }

    @Before
    public void token() {
        zone = TimeZone.getDefault();
        // firstRun resets the app state before each test.
        Device.firstRun(RuntimeEnvironment.getApplication());
        // the banner is on, as the stub's ad config has it
        RuntimeEnvironment.getApplication().getSharedPreferences(AppConfig.PREFS_NAME, 0).edit()
                .putString("AllBanner", "admob").putBoolean("isABannerShow", true).commit();
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    static void waitFor(Callable<Boolean> done) throws Exception {
        // Runs up to 200 rounds, each moving the virtual clock 50 ms and sleeping 50 ms of real
        // time, about 10 s of each. A last idle and check fail the test if the condition still
        // does not hold.
        for (int i = 0; i < 200 && !done.call(); i++) {
            // the clock moves on too: image loaders hand results over after a short delay
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(done.call());
    }

    static GridView grid(MPKListEvdaLixActivity a, Class<? extends Fragment> tab) {
        // Each tab is a fragment whose root view is its GridView. A tab not yet created fails with
        // an AssertionError.
        for (Fragment f : a.getSupportFragmentManager().getFragments())
            if (tab.isInstance(f)) return (GridView) f.getView();
        throw new AssertionError("no tab " + tab);
    }

    static int thumbnails(GridView g) {
        int n = 0;
        // Only laid-out children are counted, and a row counts once its image view holds a
        // BitmapDrawable, meaning its thumbnail has been set.
        for (int i = 0; i < g.getChildCount(); i++)
            if (((android.widget.ImageView) g.getChildAt(i).findViewById(R.id.imageView1)).getDrawable() instanceof android.graphics.drawable.BitmapDrawable) n++;
        return n;
    }

    static String titles(final GridView g) {
        ListAdapter adapter = g.getAdapter();
        StringBuilder s = new StringBuilder();
        // Builds each row from the adapter without a recycled view and joins the titles with ", ",
        // including after the last. For example, three rows give "Candy Theme, Forest Theme, Ocean
        // Theme, ", and a missing adapter gives an empty result.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            android.view.View row = adapter.getView(i, null, g);
            s.append(((android.widget.TextView) row.findViewById(R.id.textView1)).getText()).append(", ");
        }
        return s.toString();
    }

    @Test
    public void offlineTabOpensTheBuiltInThemeFolder() {
        MPKListEvdaLixActivity a = Robolectric.buildActivity(MPKListEvdaLixActivity.class).setup().get();
        GridView offline = grid(a, OfflineThemeFragment.class);
        // Three built-in theme folders are expected.
        assertEquals(3, offline.getAdapter().getCount());
        // the banner's container keeps to its height, and rows inflated without a parent keep their picture's
        assertTrue(a.findViewById(R.id.viewPager).getHeight() > 0);
        assertTrue(offline.getChildAt(0).findViewById(R.id.btnAlbum).getHeight() > 0);
        // Position and id 1 pick the second folder, and the intent must carry its folder name, its
        // position and staticTheme false.
        offline.performItemClick(null, 1, 1);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(MPKSubThemeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1glass", next.getStringExtra("folderName"));
        assertFalse(next.getBooleanExtra("staticTheme", true));
        assertEquals(1, next.getIntExtra("folderPosition", -1));
    }

    @Test
    public void onlineTabListsTheServerThemesAndOpensThePreview() throws Exception {
        final MPKListEvdaLixActivity a = Robolectric.buildActivity(MPKListEvdaLixActivity.class).setup().get();
        final GridView online = grid(a, EvdaLixFragment.class);
        waitFor(() -> online.getAdapter() != null);
        assertEquals("Candy Theme, Forest Theme, Ocean Theme, ", titles(online));
        ((ViewPager) a.findViewById(R.id.viewPager)).setCurrentItem(1, false);
        waitFor(() -> thumbnails(online) == 3);
        ScreenPng.write(a.getWindow().getDecorView(), "themes-online");

        // Position 2 is Ocean Theme, third in the titles checked above.
        online.performItemClick(null, 2, 2);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(MPKOnlineViewPagerActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(PACK + "ocean", next.getStringExtra("packName"));
        assertEquals("Ocean Theme", next.getStringExtra("themeName"));

        final MPKOnlineViewPagerActivity preview = Robolectric.buildActivity(MPKOnlineViewPagerActivity.class, next).setup().get();
        // The pager is a static of the preview activity, filled once its data has loaded.
        waitFor(() -> MPKOnlineViewPagerActivity.pager != null && MPKOnlineViewPagerActivity.pager.getAdapter() != null);
        assertEquals(7, MPKOnlineViewPagerActivity.pager.getAdapter().getCount());
        assertTrue(MPKOnlineViewPagerActivity.pager.getHeight() > 0);
        // without a banner its container is gone: the Download button moves to the bottom, under the pager
        preview.findViewById(R.id.ad_container).setVisibility(android.view.View.GONE);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(MPKOnlineViewPagerActivity.pager.getBottom() < preview.findViewById(R.id.button2).getTop());
        // The first preview image URL is built from the service base, the app package,
        // Device.TOKEN, the OnlineThemes folder, the pack name and m1.png.
        assertEquals("http://service.example/admin/apps/droid.photokeypad.myphotokeyboard/" + Device.TOKEN + "/OnlineThemes/"
                + PACK + "ocean/m1.png", ThemeData.previewImageUrls[0]);
        preview.findViewById(R.id.button2).performClick();
        // Download opens the market details page of the theme's pack.
        assertEquals("market://details?id=" + PACK + "ocean", shadowOf(preview).getNextStartedActivity().getDataString());
    }

    /** Closing the preview while it loads closes its loading dialog, and no static keeps the closed screen. */
    @Test
    public void closedPreviewLetsGoOfItsDialogAndScreen() throws Exception {
        // Runs AsyncTask work inline on the calling thread instead of on a background executor.
        org.robolectric.shadows.ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        org.robolectric.android.controller.ActivityController<MPKOnlineViewPagerActivity> preview = Robolectric.buildActivity(
                MPKOnlineViewPagerActivity.class, new Intent().putExtra("packName", PACK + "ocean")).create();
        android.app.Dialog loading = MPKOnlineViewPagerActivity.loadingDialog;
        preview.destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(loading.isShowing());
        assertEquals(null, MPKOnlineViewPagerActivity.pager);
        assertEquals(null, MPKOnlineViewPagerActivity.instance);
    }

    @Test
    public void recommendedTabListsThemesForTheDeviceTimeZone() throws Exception {
        // The stub's answer for this zone, Night and Sunrise, differs from the Tokyo and Paris
        // lists checked below.
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
        MPKListEvdaLixActivity a = Robolectric.buildActivity(MPKListEvdaLixActivity.class).setup().get();
        ((ViewPager) a.findViewById(R.id.viewPager)).setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        final GridView recommended = grid(a, RecommendedEvdaLixFragment.class);
        waitFor(() -> recommended.getAdapter() != null);
        assertEquals("Night Theme, Sunrise Theme, ", titles(recommended));
    }

    @Test
    public void recommendedFilterAndInvalidAnswers() {
        // The activity serves only as the Context for the loader calls.
        MPKListEvdaLixActivity a = Robolectric.buildActivity(MPKListEvdaLixActivity.class).setup().get();
        ThemeDataLoader loader = new ThemeDataLoader();
        // Each zone has its own list: Tokyo gives Night and Sakura, Paris only Night.
        assertEquals("Night Theme, Sakura Theme, ", names(loader.getRecommendedThemes(a, "Asia/Tokyo", Device.TOKEN)));
        assertEquals("Night Theme, ", names(loader.getRecommendedThemes(a, "Europe/Paris", Device.TOKEN)));
        // a wrong token or folder is answered "Invalid ...": no themes, no names
        assertEquals("", names(loader.getRecommendedThemes(a, "Asia/Tokyo", "other")));
        assertEquals("", names(loader.getFolderThemes(a, "other")));
        // An unknown folder gives an empty array, not null, while BgThumb holds two names.
        assertEquals(0, loader.fetchItemNamesFiltered(AppConfig2.packageName, "NoSuchFolder", Device.TOKEN, "Url").length);
        assertEquals(2, loader.fetchItemNamesFiltered(AppConfig2.packageName, "BgThumb", Device.TOKEN, "Url").length);
    }

    static String names(ArrayList<FontInfo> themes) {
        StringBuilder s = new StringBuilder();
        // Uses the same format as titles: every name followed by ", ".
        for (FontInfo f : themes) s.append(f.name).append(", ");
        return s.toString();
    }
}
