/*
 * Robolectric tests of the font screen, MPKFontSetActivity, across its free, system and online
 * tabs. setUp loads settings, resets the chosen index and adds one /system path. The first test
 * checks the titles and that a click stores one index into AppConfig.fontPaths and prefs. The
 * online test downloads from the stub server into fontFiles and checks that each row selects its
 * own file. The last test checks that a dropped download leaves no file.
 */
package droid.photokeypad.myphotokeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import fonts.FreeFontsFragment;
import fonts.OnlineFontsFragment;
import fonts.SystemFontsFragment;

@RunWith(RobolectricTestRunner.class)
public class FontsTest {

    @Before
    public void setUp() {
        AppConfig.loadSettings(RuntimeEnvironment.getApplication());
        AppConfig.fontIndex = 0;
        // Robolectric has no /system/fonts: the device's font list gets one entry by hand
        AppConfig.fontPaths.add("/system/fonts/DroidSans.ttf");
    }

    /**
     * Finds the tab's fragment among those the fragment manager holds; the tab's view must already
     * exist, so the pager must have created that page.
     */
    static ListView list(MPKFontSetActivity activity, Class<? extends Fragment> tab) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(f)) return f.getView().findViewById(R.id.fontListView);
        }
        throw new AssertionError("no " + tab.getSimpleName());
    }

    /**
     * Builds a new row view for each position and reads its title TextView, so the titles are the
     * ones the adapter renders, not the raw items.
     */
    static List<String> titles(ListView list) {
        List<String> titles = new ArrayList<String>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            titles.add(((TextView) adapter.getView(i, null, list).findViewById(R.id.textlang)).getText().toString());
        }
        return titles;
    }

    @Test
    public void tabsListTheFontsAndAChoiceIsStoredUnderOneIndex() {
        ActivityController<MPKFontSetActivity> controller = Robolectric.buildActivity(MPKFontSetActivity.class).setup();
        MPKFontSetActivity activity = controller.get();
        LinearLayout tabs = activity.findViewById(R.id.tabHost);
        assertEquals(3, tabs.getChildCount());

        ListView free = list(activity, FreeFontsFragment.class);
        // Row 0 is the "Default" entry; the bundled asset fonts follow in this order.
        assertEquals(Arrays.asList("Default", "DejaVuSansCondensed-Bold", "DejaVuSansMono", "DejaVuSerif-Italic",
                "DejaVuSerif", "NotoMono-Regular"), titles(free));
        assertEquals(Arrays.asList("DroidSans"), titles(list(activity, SystemFontsFragment.class)));

        free.getAdapter().getView(4, null, free).performClick();
        // Row 4 gives index 4 and the DejaVuSerif path, so free-tab rows map directly to the start
        // of fontPaths.
        assertEquals(4, AppConfig.fontIndex);
        assertEquals("fonts/DejaVuSerif.ttf", AppConfig.fontPaths.get(AppConfig.fontIndex));
        assertEquals(4, activity.getSharedPreferences(AppConfig.prefsName, 0).getInt("CurrFontStyle", -1));

        ListView system = list(activity, SystemFontsFragment.class);
        system.getAdapter().getView(0, null, system).performClick();
        // The system row's index lies past the asset fonts but still looks up its own path in the
        // same fontPaths list.
        assertEquals("/system/fonts/DroidSans.ttf", AppConfig.fontPaths.get(AppConfig.fontIndex));

        activity.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    /** Runs the main looper (its clock too) until the condition holds, for up to 30 s of real time. */
    static void waitUntil(BooleanSupplier condition) throws Exception {
        for (int i = 0; i < 600 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            // Each pass moves the looper clock 200 ms, so delayed posts, such as the online tab's
            // 200 ms adapter poll, get to run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        }
    }

    @Test
    public void anOnlineFontDownloadsAndItsRowSelectsThatFile() throws Exception {
        StubServerProcess.ensureRunning();
        Device.firstRun(RuntimeEnvironment.getApplication());
        File dir = new File(AppConfig.filesDirPath + "/fontFiles");
        dir.mkdirs();
        // two fonts left after the user deleted one: the folder lists a new file where it finds room
        for (String name : new String[]{"Deleted-Font-With-A-Long-File-Name.ttf", "Alpha.ttf", "Omega.ttf"}) {
            // Each file is a byte copy of a bundled font.
            Files.copy(new File("src/main/assets/fonts/NotoMono-Regular.ttf").toPath(), new File(dir, name).toPath());
        }
        new File(dir, "Deleted-Font-With-A-Long-File-Name.ttf").delete();
        MPKFontSetActivity activity = Robolectric.buildActivity(MPKFontSetActivity.class).setup().get();
        ((ViewPager) activity.findViewById(R.id.viewPager)).setCurrentItem(2);
        waitUntil(() -> MPKFontSetActivity.fontNames.size() == 4);
        ListView online = list(activity, OnlineFontsFragment.class);
        assertEquals(4, online.getAdapter().getCount());
        // Online rows carry the server URL with an ":online" suffix instead of a local file name.
        assertEquals("http://service.example/admin/apps/droid.photokeypad.myphotokeyboard/" + Device.TOKEN + "/Fonts/DejaVuSansMono-Oblique.ttf:online",
                online.getAdapter().getItem(2));

        online.getAdapter().getView(2, null, online).performClick();
        File font = new File(dir, "DejaVuSansMono-Oblique.ttf");
        waitUntil(() -> MPKFontSetActivity.localFontCount == 4);
        // The exact byte count matches the server file, which shows the whole file arrived.
        assertEquals(253448, font.length());
        // The count stays at 4: the downloaded font takes the place of its online row instead of
        // adding a row.
        assertEquals(4, MPKFontSetActivity.fontNames.size());

        // each downloaded row selects its own file in the order the keyboard lists the folder
        List<String> listing = Arrays.asList(dir.list());
        for (int row = 0; row < 3; row++) {
            View view = online.getAdapter().getView(row, null, online);
            view.performClick();
            String title = ((TextView) view.findViewById(R.id.textlang)).getText().toString();
            // fontIndex minus fontPaths.size() gives the row's place in the folder listing,
            // because downloaded fonts are indexed after every fontPaths entry. Comparing with
            // dir.list() instead of sorted names checks that rows follow the folder's own order.
            assertEquals(title + ".ttf", listing.get(AppConfig.fontIndex - AppConfig.fontPaths.size()));
        }
    }

    @Test
    public void aDroppedFontDownloadLeavesNoFileToCountAsInstalled() throws Exception {
        Device.firstRun(RuntimeEnvironment.getApplication());
        MPKFontSetActivity activity = Robolectric.buildActivity(MPKFontSetActivity.class).setup().get();
        // Replaces the server list with a single URL that the stub server cuts off.
        MPKFontSetActivity.onlineFontUrls = new ArrayList<String>(Arrays.asList(StubServerProcess.droppingUrl("Cut.ttf")));
        activity.downloadFont(MPKFontSetActivity.localFontCount - 1);
        for (int i = 0; i < 600 && ShadowDialog.getLatestDialog().isShowing(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // No partial Cut.ttf may remain, or the folder listing would count it as an installed
        // font.
        assertFalse(new File(AppConfig.filesDirPath + "/fontFiles/Cut.ttf").exists());
    }
}
