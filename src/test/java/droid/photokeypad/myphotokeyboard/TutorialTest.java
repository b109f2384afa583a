/*
 * Checks that MPKTutorialActivity's four-page pager turns by itself once every 1600 ms of
 * main-looper time, starting on page 0 and wrapping from the last page back to the first, and that
 * a tap on relativeLayout1 finishes the activity.
 */
package droid.photokeypad.myphotokeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TutorialTest {

    @Test
    public void pagerTurnsItsFourPagesByItselfAndATapCloses() {
        MPKTutorialActivity activity = Robolectric.buildActivity(MPKTutorialActivity.class).setup().get();
        assertEquals(4, activity.viewPager.getAdapter().getCount());
        assertEquals(0, activity.viewPager.getCurrentItem());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        assertEquals(1, activity.viewPager.getCurrentItem());
        // the last page wraps round to the first
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3 * 1600));
        assertEquals(0, activity.viewPager.getCurrentItem());

        activity.findViewById(R.id.relativeLayout1).performClick();
        assertTrue(activity.isFinishing());
    }
}
