package droid.photokeypad.myphotokeyboard;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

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

    static ListView list(MPKFontSetActivity activity, Class<? extends Fragment> tab) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(f)) return f.getView().findViewById(R.id.fontListView);
        }
        throw new AssertionError("no " + tab.getSimpleName());
    }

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
        assertEquals(Arrays.asList("Default", "DejaVuSansCondensed-Bold", "DejaVuSansMono", "DejaVuSerif-Italic",
                "DejaVuSerif", "NotoMono-Regular"), titles(free));
        assertEquals(Arrays.asList("DroidSans"), titles(list(activity, SystemFontsFragment.class)));

        free.getAdapter().getView(4, null, free).performClick();
        assertEquals(4, AppConfig.fontIndex);
        assertEquals("fonts/DejaVuSerif.ttf", AppConfig.fontPaths.get(AppConfig.fontIndex));
        assertEquals(4, activity.getSharedPreferences(AppConfig.prefsName, 0).getInt("CurrFontStyle", -1));

        ListView system = list(activity, SystemFontsFragment.class);
        system.getAdapter().getView(0, null, system).performClick();
        assertEquals("/system/fonts/DroidSans.ttf", AppConfig.fontPaths.get(AppConfig.fontIndex));

        activity.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }
}
