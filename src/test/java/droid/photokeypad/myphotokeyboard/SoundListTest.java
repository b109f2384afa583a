/*
 * Walks the sound option from the keypad settings into MPKSoundListActivity and picks the fourth
 * sound in its grid. It checks that the sound is played, stored in AppConfig and preferences, and
 * ticked in the grid, then that the keyboard plays it on a key press.
 */
package droid.photokeypad.myphotokeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.SoundPool;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SoundListTest extends KeyboardTestBase {

    @Test
    public void soundOptionOpensTheListWhoseChoiceIsStoredTickedAndPlayedByTheKeyboard() throws Exception {
        // With sound off, the click on checkBox4 turns it on, and the test expects that click to
        // start the sound list screen.
        AppConfig.soundEnable = false;
        MPKKeypadSettingActivity settings = KeypadSettingTest.open();
        ((CheckBox) settings.findViewById(R.id.checkBox4)).performClick();
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(MPKSoundListActivity.class.getName(), next.getComponent().getClassName());

        MPKSoundListActivity activity = Robolectric.buildActivity(MPKSoundListActivity.class, next).setup().get();
        GridView grid = (GridView) activity.findViewById(R.id.soundGrid);
        grid.performItemClick(grid.getChildAt(3), 3, 3);
        // The activity's SoundPool is private, so reflection reads it to reach its shadow.
        Field f = MPKSoundListActivity.class.getDeclaredField("soundPool");
        f.setAccessible(true);
        SoundPool pool = (SoundPool) f.get(activity);
        // Reporting the load of sound 3 as done runs the pool's load listener, and the play
        // checked next comes after that.
        shadowOf(pool).notifyResourceLoaded(AppConfig.soundResIds[3], true);
        assertTrue(shadowOf(pool).wasResourcePlayed(AppConfig.soundResIds[3]));

        assertEquals(3, AppConfig.selectedSound);
        // The key is read exactly as selectedSountID. The fallback is 0, so a missing value fails
        // the check against 3.
        assertEquals(3, activity.getSharedPreferences(AppConfig.prefsName, Context.MODE_PRIVATE)
                .getInt("selectedSountID", 0));
        // A measure and layout pass binds the grid's rows again, so the tick views show the new
        // choice before they are read.
        grid.measure(480, 800);
        grid.layout(0, 0, 480, 800);
        assertEquals(View.VISIBLE, grid.getChildAt(3).findViewById(R.id.ivSelected).getVisibility());
        assertEquals(View.GONE, grid.getChildAt(0).findViewById(R.id.ivSelected).getVisibility());

        // the keyboard plays the chosen sound on a key press
        tap('a');
        assertTrue(shadowOf(ime.soundPool).wasResourcePlayed(AppConfig.soundResIds[3]));
    }
}
