/*
 * Tests MPKMyNewNotifReceiver, the rotation tick. When AppConfig.skipThemeChange is set, a tick
 * only clears it and broadcasts nothing. The next tick sends one KEYBOARD_THEME_CHANGED broadcast,
 * limited to this app's package and marked fromAlarm and isOnline.
 */
package droid.photokeypad.receivers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import droid.photokeypad.myphotokeyboard.AppConfig;

@RunWith(RobolectricTestRunner.class)
public class ThemeRotationTickTest {

    /** A tick asks this app for the next theme; a pending skip swallows exactly one tick. */
    @Test
    public void tickSendsThemeChangeUnlessOneSkipIsPending() {
        Application app = RuntimeEnvironment.getApplication();
        AppConfig.isEvdaLix = true;
        // Both flags set: rotation is on, and one skip is pending.
        AppConfig.skipThemeChange = true;
        new MPKMyNewNotifReceiver().onReceive(app, new Intent());
        assertFalse(AppConfig.skipThemeChange);
        assertTrue(shadowOf(app).getBroadcastIntents().isEmpty());

        new MPKMyNewNotifReceiver().onReceive(app, new Intent());
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        assertEquals(1, sent.size());
        assertEquals("KEYBOARD_THEME_CHANGED", sent.get(0).getAction());
        // The broadcast carries the app's own package, so only this app's receivers get it.
        assertEquals(app.getPackageName(), sent.get(0).getPackage());
        assertTrue(sent.get(0).getBooleanExtra("fromAlarm", false));
        assertTrue(sent.get(0).getBooleanExtra("isOnline", false));
        AppConfig.isEvdaLix = false;
    }
}
