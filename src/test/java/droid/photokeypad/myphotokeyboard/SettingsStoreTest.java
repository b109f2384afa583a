/*
 * Writes preferences the way the settings screen does, under AppConfig.PREF_NAME, loads them with
 * Settings2.loadSettings and checks the static fields on Settings2 and AppConfig. It then changes
 * AppConfig statics, saves through Settings2, reloads through AppConfig and reads the store under
 * AppConfig.prefsName. Passing needs both classes to share one store and one set of fields.
 */
package droid.photokeypad.myphotokeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingsStoreTest {

    /** What the settings screen stores under its keys is what the keyboard reads after a load. */
    @Test
    public void screenPrefsReachKeyboardMembersAndSaveRoundTrips() {
        Context ctx = RuntimeEnvironment.getApplication();
        // Written as MPKKeypadSettingActivity and the font list do, through the screen's own name.
        ctx.getSharedPreferences(AppConfig.PREF_NAME, Context.MODE_PRIVATE).edit()
                .putInt("swipeColorCode", 0xFF00FF00)
                .putInt("textColorCode", 0xFF123456)
                .putInt("hintColorCode", 0xFF654321)
                .putBoolean("capsEnable", false)
                .putBoolean("swipeEnable", false)
                .putInt("keypadtextSize", 9)
                .putInt("suggetiontextsize", 17)
                .putInt("CurrFontStyle", 3)
                .putBoolean("isPhotoSet", true)
                .commit();

        // Loads from the store into the keyboard's static fields.
        Settings2.loadSettings(ctx);

        assertEquals(0xFF00FF00, Settings2.swipeColorCode);
        assertEquals(0xFF123456, Settings2.textColor);
        assertEquals(0xFF654321, Settings2.hintColorCode);
        assertFalse(Settings2.capsEnable);
        assertFalse(Settings2.swipeEnable);
        assertEquals(9, Settings2.keypadTextSize);
        // The suggestion size lands on AppConfig, and isPhotoSet lands on
        // AppConfig.portraitPhotoSet.
        assertEquals(17, AppConfig.suggestionTextSize);
        assertEquals(3, Settings2.fontIndex);
        assertTrue(AppConfig.portraitPhotoSet);

        // The keyboard's changes go back under the same keys and survive a reload.
        AppConfig.swipeColorCode = 0xFFAA0000;
        // Set through AppConfig but saved through Settings2, so both classes must reach the same
        // values.
        AppConfig.capsEnable = true;
        Settings2.saveSettings(ctx);
        // Overwritten before the reload, so the values asserted next can only come from the store.
        AppConfig.swipeColorCode = -1;
        AppConfig.capsEnable = false;
        AppConfig.loadSettings(ctx);
        SharedPreferences prefs = ctx.getSharedPreferences(AppConfig.prefsName, Context.MODE_PRIVATE);
        assertEquals(0xFFAA0000, prefs.getInt("swipeColorCode", 0));
        assertEquals(0xFFAA0000, Settings2.swipeColorCode);
        assertTrue(Settings2.capsEnable);
        // The text colour written at the start is still stored after the save.
        assertEquals(0xFF123456, prefs.getInt("textColorCode", 0));
    }
}
