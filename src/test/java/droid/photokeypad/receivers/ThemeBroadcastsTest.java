/*
 * Tests the receivers for theme broadcasts. The external OUT_THEME_CHANGED action is sent through
 * the application so it reaches the manifest-declared receiver; the other cases call onReceive
 * directly and check shared preferences right after. Most tests reset AppConfig.isEvdaLix and
 * other statics at the end, because static state outlives a test in this JVM.
 */
package droid.photokeypad.receivers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import droid.photokeypad.myphotokeyboard.AppConfig;
import droid.photokeypad.myphotokeyboard.MPKSimpleIME;

@RunWith(RobolectricTestRunner.class)
public class ThemeBroadcastsTest {

    /** J13: an external sender's offline theme is stored and its background rendered. */
    @Test
    public void externalOfflineThemeIsStoredAndApplied() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Clears the photo flags, which earlier tests in this JVM may have left set.
        AppConfig.portraitPhotoSet = AppConfig.landscapePhotoSet = false;
        app.sendBroadcast(new Intent("droid.photokeypad.myphotokeyboard.OUT_THEME_CHANGED")
                .putExtra("position", 2).putExtra("folderName", "2neon").putExtra("folderPosition", 2)
                .putExtra("selectedTheme", "2neon/neon 3.png"));
        // Runs the receiver, which sendBroadcast only queues on the main looper.
        shadowOf(Looper.getMainLooper()).idle();

        SharedPreferences prefs = app.getSharedPreferences(AppConfig.prefsName, Context.MODE_PRIVATE);
        // Folder position 2 with position 2 becomes index 16: the text colour is
        // themeTextColors[16] and the background is the asset "bg 17.png", the index plus one.
        assertEquals(16, prefs.getInt("tmpPos", -1));
        assertEquals("2neon/neon 3.png", prefs.getString("selectedTheme", null));
        assertEquals(MPKSimpleIME.themeTextColors[16], prefs.getInt("textColorCode", 0));
        Bitmap written = BitmapFactory.decodeFile(AppConfig.keyboardImageFile(app, false).getAbsolutePath());
        Bitmap asset = BitmapFactory.decodeStream(app.getAssets().open("background/bg 17.png"));
        // A single pixel of the decoded keyboard image is compared with the same pixel of the
        // asset.
        assertEquals(asset.getPixel(1, 1), written.getPixel(1, 1));
    }

    /** "Use all" of a theme pack keeps the colours the sender put in its extras. */
    @Test
    public void externalPackUseAllKeepsSentColours() {
        Application app = RuntimeEnvironment.getApplication();
        // The sender's "isSelectAll" extra must land under the preference key "isSelectedAll", and
        // the colour extras must be stored unchanged.
        new MPKOutThemeChangeReceiver().onReceive(app, new Intent().putExtra("isOnline", true).putExtra("isSelectAll", true)
                .putExtra("folderName", "some.theme.pack").putExtra("textColorCode", 0xFF112233).putExtra("swipeColorCode", 0xFF445566));
        SharedPreferences prefs = app.getSharedPreferences(AppConfig.prefsName, Context.MODE_PRIVATE);
        assertEquals(0xFF112233, prefs.getInt("textColorCode", 0));
        assertEquals(0xFF445566, prefs.getInt("swipeColorCode", 0));
        assertTrue(prefs.getBoolean("isSelectedAll", false));
        AppConfig.isEvdaLix = false;
    }

    /** The online theme choice is stored under "isSelectedAll", the key its readers use. */
    @Test
    public void onlineChoiceWritesIsSelectedAll() {
        Application app = RuntimeEnvironment.getApplication();
        SharedPreferences prefs = app.getSharedPreferences(AppConfig.prefsName, Context.MODE_PRIVATE);
        // Preset to true so that reading false afterwards proves the receiver wrote the value
        // rather than leaving it unset.
        prefs.edit().putBoolean("isSelectedAll", true).commit();
        new MPKMyThemeChangeReceiver().onReceive(app, new Intent("KEYBOARD_THEME_CHANGED").putExtra("isOnline", true)
                .putExtra("isSelectAll", false).putExtra("onlineSelectedPackageName", "some.theme.pack"));
        assertEquals(false, prefs.getBoolean("isSelectedAll", true));
        AppConfig.isEvdaLix = false;
    }

    /** A rotation tick while the chosen theme pack is gone leaves the stored colours and does not crash. */
    @Test
    public void tickForAGonePackKeepsTheColours() {
        Application app = RuntimeEnvironment.getApplication();
        SharedPreferences prefs = app.getSharedPreferences(AppConfig.prefsName, Context.MODE_PRIVATE);
        // The stored colour and a count of 3 are set up for a pack that is not installed here, so
        // the tick has no Resources to read colours from.
        prefs.edit().putInt("textColorCode", 0xFF112233).commit();
        AppConfig.onlineSelectedPackageName = "some.theme.pack";
        AppConfig.evdaLixCount = 3;
        new MPKMyThemeChangeReceiver().onReceive(app, new Intent("KEYBOARD_THEME_CHANGED").putExtra("isOnline", true).putExtra("fromAlarm", true));
        assertEquals(0xFF112233, prefs.getInt("textColorCode", 0));
        AppConfig.isEvdaLix = false;
        // Resets the statics this test changed so that later tests start from zero.
        AppConfig.onlineSelectedThemeNo = AppConfig.evdaLixCount = 0;
    }
}
