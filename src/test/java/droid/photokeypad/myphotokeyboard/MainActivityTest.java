/*
 * Runs the first screen with a freshly prepared device. On a first run it must store the load flag
 * and a token, seed one theme row, and wait while the keyboard is not enabled. Once the keyboard
 * is enabled and selected, it must go on to the start screen and finish.
 */
package droid.photokeypad.myphotokeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import gmac.anyltic.tracker.GAnaylticTraker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void firstRunStoresTheServerTokenAndSeedsTheThemeRowThenWaitsForSetup() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Device.prepare(app);

        MPKMainActivity main = Robolectric.buildActivity(MPKMainActivity.class).setup().get();

        SharedPreferences prefs = app.getSharedPreferences(AppConfig.PREFS_NAME, Context.MODE_PRIVATE);
        assertTrue(prefs.getBoolean("LoadSucess", false));
        // The expected token is computed with the same tracker call on the hash code of
        // Device.SIGNATURE, so the test checks the stored value, not how the token is made.
        assertEquals(new GAnaylticTraker().gmacAnaylticTracker(app, "" + Device.SIGNATURE.hashCode()), prefs.getString("getPackagenamee", null));
        assertEquals(1, main.database.getAllThemes().getCount());
        // keyboard not enabled yet: the setup screen stays
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void goesStraightHomeWhenTheKeyboardIsEnabledAndDefault() {
        Device.prepare(RuntimeEnvironment.getApplication());
        Device.enableAndSelectThisKeyboard(RuntimeEnvironment.getApplication());

        MPKMainActivity main = Robolectric.buildActivity(MPKMainActivity.class).setup().get();

        // With the keyboard enabled and chosen as default, the first screen starts the start
        // screen and finishes itself.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(MPKStartActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(main.isFinishing());
    }
}
