/*
 * Robolectric tests for the theme folder screen, MPKSubThemeActivity: tapping one theme, choosing
 * "use all", and showing its hint. Each test opens the screen with folder extras, clicks a grid
 * item and drains the main looper. It then checks the result in three places: prefs, the first row
 * of the theme table, and the written keyboard images, whose centre pixel is compared with the
 * bundled background asset.
 */
package droid.photokeypad.myphotokeyboard;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class BuiltInThemesTest {
    Application app;
    SharedPreferences prefs;

    @Before
    public void setUp() {
        // Runnable::run executes each AsyncTask body at once on the calling thread, so its work is
        // done before the click call returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        app = RuntimeEnvironment.getApplication();
        prefs = app.getSharedPreferences(AppConfig.prefsName, Context.MODE_PRIVATE);
        // a process the setup screen never ran in (reminder, push, pack install): the app's database, with the row an earlier setup seeded
        MPKMainActivity.instance = null;
        // dbColumn reads the table's first row, so that row must exist before any test runs.
        MPKMainActivity.database.insertDefaultTheme();
        // These static flags persist between tests in the same process; clearing them leaves both
        // orientations untouched, so a tap writes both keyboard images.
        AppConfig.portraitPhotoSet = AppConfig.landscapePhotoSet = false;
        AppConfig.portraitColorChanged = AppConfig.landscapeColorChanged = false;
    }

    private MPKSubThemeActivity openFolder(String folder, int position) {
        // The screen receives the folder name with ".png" added, for example "1glass.png".
        Intent intent = new Intent(app, MPKSubThemeActivity.class).putExtra("folderName", folder + ".png").putExtra("folderPosition", position);
        return Robolectric.buildActivity(MPKSubThemeActivity.class, intent).setup().get();
    }

    /** Centre pixel of the written keyboard background. */
    private int keyboardPixel(boolean landscape) {
        // A single centre pixel of the written file is compared, which is enough to tell the
        // backgrounds apart without comparing whole bitmaps.
        Bitmap b = BitmapFactory.decodeFile(AppConfig.keyboardImageFile(app, landscape).getAbsolutePath());
        return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
    }

    private int backgroundPixel(int pos) throws Exception {
        // Asset names are one-based and zero-padded: pos 9 reads "background/bg 10.png" and pos 7
        // reads "background/bg 08.png".
        Bitmap b = BitmapFactory.decodeStream(app.getAssets().open(String.format("background/bg %02d.png", pos + 1)));
        return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
    }

    private String dbColumn(String name) {
        // Only the first row is read, and the cursor is closed before the string is returned.
        Cursor c = MPKMainActivity.database.getAllThemes();
        c.moveToFirst();
        String v = c.getString(c.getColumnIndexOrThrow(name));
        c.close();
        return v;
    }

    /**
     * J12: a tapped theme is stored in prefs and theme row 1, and its background is rendered. In native
     * graphics, as the start command draws: decoding the background file needs java.io opened (pom's argLine).
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void tapThemeStoresItAndRendersItsBackground() throws Exception {
        MPKSubThemeActivity a = openFolder("1glass", 1);
        assertEquals(7, a.gridView.getAdapter().getCount());
        // rows are inflated without a parent: the picture keeps its own height, or Picasso's fit() never loads it
        assertTrue(a.gridView.getChildAt(0).findViewById(R.id.imageView1).getHeight() > 0);
        // Item 2 of folder position 1 becomes global theme 9 in the checks below, which makes the
        // folder's first item theme 7.
        shadowOf(a.gridView).performItemClick(2);
        shadowOf(Looper.getMainLooper()).idle();

        // The global index, 9, also selects the entry in themeTextColors and the background asset.
        assertEquals(9, prefs.getInt("tmpPos", -1));
        assertEquals("1glass/glass 3.png", prefs.getString("selectedTheme", null));
        assertEquals(MPKSimpleIME.themeTextColors[9], prefs.getInt("textColorCode", 0));
        assertEquals("1glass/glass 3.png", dbColumn("selectedTheme"));
        // "0" marks a single chosen theme; "use all" writes "1" in the next test.
        assertEquals("0", dbColumn("isSelectedAll"));
        assertEquals(backgroundPixel(9), keyboardPixel(false));
        assertEquals(backgroundPixel(9), keyboardPixel(true));
        // The third check reads the running keyboard view through PhotoKeyboardTest's helper
        // instead of the files.
        assertEquals(backgroundPixel(9), PhotoKeyboardTest.keyboardBackgroundPixel());
        assertEquals(9, Settings2.themeIndex);
    }

    /**
     * J12/J13: "use all", keeping the user's landscape photo, starts at the folder's first theme,
     * themes only the untouched portrait side and starts the rotation; each theme broadcast then
     * moves the keyboard to the next theme.
     */
    @Test
    public void useAllKeepsPhotoAndBroadcastsRotateThemes() throws Exception {
        MPKSubThemeActivity a = openFolder("1glass", 1);
        shadowOf(a.gridView).performItemClick(3);
        shadowOf(Looper.getMainLooper()).idle();
        // Stands in for a user's photo on the landscape side; its bytes are saved first so the
        // test can show that "use all" leaves the file unchanged.
        AppConfig.landscapePhotoSet = true;
        byte[] landscape = Files.readAllBytes(AppConfig.keyboardImageFile(app, true).toPath());

        a.keyboardSettingToggle.performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // The toggle asks in a dialog, and the test picks the negative button, which by the checks
        // below keeps the photo and starts the rotation.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Portrait now shows the folder's first theme, 7, even though item 3 was the last one
        // tapped.
        assertEquals(backgroundPixel(7), keyboardPixel(false));
        assertArrayEquals(landscape, Files.readAllBytes(AppConfig.keyboardImageFile(app, true).toPath()));
        assertEquals("1", dbColumn("isSelectedAll"));
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // Any scheduled alarm passes; its time is not checked.
        assertNotNull(shadowOf(alarms).getNextScheduledAlarm());
        // The toggle's own broadcast has moved from the first theme to the second.
        assertEquals(8, prefs.getInt("tmpPos", -1));

        // setPackage limits delivery to this app's receivers, and fromAlarm marks the broadcast as
        // the timer firing.
        app.sendBroadcast(new Intent("KEYBOARD_THEME_CHANGED").setPackage(app.getPackageName()).putExtra("fromAlarm", true));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(9, prefs.getInt("tmpPos", -1));
        // The swipe and text colours follow the same index, 9, as the theme.
        assertEquals(AppConfig.swipeColors[9], prefs.getInt("swipeColorCode", 0));
        assertEquals(MPKSimpleIME.themeTextColors[9], prefs.getInt("textColorCode", 0));
    }

    /** The folder screen shows its hint popup once it has opened. */
    @Test
    public void folderScreenShowsItsHint() {
        openFolder("1glass", 1);
        // idleFor advances the looper clock 200 ms, so the popup's delayed show runs; a plain
        // idle() runs only tasks that are already due.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
        assertTrue(shadowOf(app).getLatestPopupWindow().isShowing());
    }
}
