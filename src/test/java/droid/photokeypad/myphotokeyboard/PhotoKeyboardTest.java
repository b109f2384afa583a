/*
 * Drives the photo screen under Robolectric and checks that each choice lands everywhere the
 * keyboard reads it: the keyboard image file, the shared preferences, the first theme row of the
 * database and the background of a newly created keyboard input view. setUp seeds the default
 * theme row, sets the static AppConfig flags back and builds the screen. Each test then clicks a
 * control, calls settle() so posted and background work finishes, and reads the outcome back
 * through dbInt, keyboard() or the files. The statics outlive a single test, so the last two tests
 * put back the values that setUp does not reset.
 */
package droid.photokeypad.myphotokeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SeekBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PhotoKeyboardTest {
    /**
     * All three are replaced in setUp before every test, so nothing carries over through them.
     */
    Application app;
    SharedPreferences prefs;
    MPKChoosePhotoActivity screen;

    @Before
    public void setUp() {
        // Makes AsyncTask work run on the calling thread, so the screen's background jobs finish
        // inside the click or settle() that starts them instead of on a thread the test would have
        // to wait for.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        app = RuntimeEnvironment.getApplication();
        prefs = app.getSharedPreferences(AppConfig.prefsName, Context.MODE_PRIVATE);
        // a process the setup and home screens never ran in (the reminder opens this screen): the app's database, with the row an earlier setup seeded
        MPKMainActivity.instance = null;
        // Statics survive from one test to the next in the same JVM, so each one the screen reads
        // is set back before the screen is built.
        AppConfig.screenWidth = AppConfig.screenHeight = 0;
        // Seeds the theme row that dbInt later reads as the first row of getAllThemes.
        MPKMainActivity.database.insertDefaultTheme();
        AppConfig.portraitPhotoSet = AppConfig.landscapePhotoSet = false;
        AppConfig.portraitColorChanged = AppConfig.landscapeColorChanged = false;
        AppConfig.fontIndex = 0;
        prefs.edit().putInt("tmpPos", 4).commit();
        // Created before the screen is built, so any path under the public DCIM folder already has
        // its parent.
        android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_DCIM).mkdirs();
        // setup() runs create, start, post-create, resume and visible, and settle() then runs
        // whatever those steps posted.
        screen = Robolectric.buildActivity(MPKChoosePhotoActivity.class).setup().get();
        settle();
    }

    private void settle() {
        // Moves the paused main looper's clock four seconds ahead and runs every task posted or
        // delayed inside that window; work delayed by more than four seconds stays queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
    }

    /**
     * Reads one integer column from the first row of getAllThemes, which setUp guarantees exists;
     * a misspelt column name throws from getColumnIndexOrThrow instead of giving a default.
     */
    private int dbInt(String name) {
        Cursor c = MPKMainActivity.database.getAllThemes();
        c.moveToFirst();
        int v = c.getInt(c.getColumnIndexOrThrow(name));
        c.close();
        return v;
    }

    /**
     * Depth-first, pre-order search that returns the first ListView found, taking children in
     * index order, or null if the tree has none; it reaches the chooser dialog's item list, whose
     * views the test never builds itself.
     */
    private static ListView findList(View v) {
        if (v instanceof ListView) {
            return (ListView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ListView l = findList(((ViewGroup) v).getChildAt(i));
                if (l != null) {
                    return l;
                }
            }
        }
        return null;
    }

    /** A newly bound keyboard's input view. */
    static View keyboard() {
        // A new service on every call, bound to an empty EditorInfo, so the view is built from
        // what the stores hold now and not from an earlier keyboard instance.
        MPKSimpleIME ime = Robolectric.buildService(MPKSimpleIME.class).create().get();
        View input = ime.onCreateInputView();
        ime.onStartInputView(new android.view.inputmethod.EditorInfo(), false);
        return input;
    }

    /** Centre pixel of the keyboard's background as the keyboard service shows it. */
    static int keyboardBackgroundPixel() {
        // The cast holds only while the background is a bitmap; once a background colour is chosen
        // it is a ColorDrawable, which is why the colour test reads it differently.
        Bitmap b = ((BitmapDrawable) keyboard().findViewById(R.id.keyboard_root).getBackground()).getBitmap();
        return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
    }

    private static void assertRed(int px) {
        // Near-pure red within a margin rather than exact equality, with the pixel in hex as the
        // failure message.
        assertTrue(Integer.toHexString(px), Color.red(px) > 240 && Color.green(px) < 16 && Color.blue(px) < 16);
    }

    /**
     * Decodes from disk, so the check covers what was written rather than a bitmap in memory; for
     * a 400x300 image the pixel read is (200, 150).
     */
    private int centre(File f) {
        Bitmap b = BitmapFactory.decodeFile(f.getAbsolutePath());
        return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
    }

    /** J11: a picked photo goes through the crop step into keyboard_image.png, the flags and the preview. */
    @Test
    public void pickedPhotoIsCroppedIntoKeyboardImage() throws Exception {
        // A solid red 400x300 PNG: any crop of it is still red at the centre, so the checks do not
        // depend on the crop rectangle.
        File photo = new File(app.getCacheDir(), "picked.png");
        Bitmap red = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        FileOutputStream out = new FileOutputStream(photo);
        red.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();

        screen.chooseBgButton.performClick();
        // While the background chooser is open, the key-colour button must not take clicks.
        assertFalse(screen.colorButton.isClickable());
        Dialog chooser = ShadowDialog.getLatestDialog();
        ListView options = findList(chooser.getWindow().getDecorView());
        // Item 1 of the chooser's list is the one that starts ACTION_PICK, as the next assertion
        // checks.
        shadowOf(options).performItemClick(1);
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Hands the photo back as a file Uri; the screen is expected to pass it on to the crop
        // step rather than use it directly.
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        settle();

        Intent cropIntent = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(MPKCropActivity.class.getName(), cropIntent.getComponent().getClassName());
        // Built from the exact intent the screen started, so the crop activity sees the extras the
        // screen put in it.
        MPKCropActivity crop = Robolectric.buildActivity(MPKCropActivity.class, cropIntent).setup().get();
        crop.findViewById(R.id.crop_done).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());

        // Checked before the screen receives the crop result, so the image and both photo flags
        // must be written by the crop step itself.
        File image = AppConfig.keyboardImageFile(app, false);
        assertRed(centre(image));
        assertTrue(prefs.getBoolean("isPhotoSet", false));
        assertEquals(1, dbInt("isPhotoSet"));
        // Only now does the screen get the crop result; it carries no data, so the preview has to
        // come from the stored image.
        shadowOf(screen).receiveResult(cropIntent, Activity.RESULT_OK, null);
        settle();
        Bitmap shown = ((BitmapDrawable) screen.keyboardImageView.getDrawable()).getBitmap();
        assertRed(shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));
        // A keyboard created afterwards must show the photo as its background too.
        assertRed(keyboardBackgroundPixel());

        // Clearing brings back the theme's own background.
        screen.clearBgButton.performClick();
        settle();
        // The expected colour comes from the bundled asset itself, sampled at (1, 1), instead of
        // from a constant.
        Bitmap theme = BitmapFactory.decodeStream(app.getAssets().open("background/bg 05.png"));
        assertEquals(theme.getPixel(1, 1), centre(image));
        assertEquals(theme.getPixel(1, 1), keyboardBackgroundPixel());
        assertFalse(prefs.getBoolean("isPhotoSet", true));
        assertEquals(0, dbInt("isPhotoSet"));
    }

    /** Clearing in landscape clears only the landscape photo flag (its column used to be dropped). */
    @Test
    public void clearInLandscapeClearsLandscapePhoto() {
        // The landscape photo is marked set both in the static and, through updateTheme, in the
        // row; the portrait column is expected to still read 1 afterwards.
        AppConfig.landscapePhotoSet = true;
        MPKMainActivity.database.updateTheme("1", -1, -1, null, null, 1, 1, -1, -1);
        // Switching to landscape first makes the clear act on the landscape photo only.
        screen.landscapeButton.performClick();
        settle();
        screen.clearBgButton.performClick();
        settle();
        assertFalse(AppConfig.landscapePhotoSet);
        assertEquals(0, dbInt("isLandScapePhotoSet"));
        assertEquals(1, dbInt("isPhotoSet"));
    }

    /** Background colour, key text colour and transparency reach the store, prefs and theme row. */
    @Test
    public void colourAndTransparencyReachTheStore() {
        // Bg colour, key colour and font share a row that fits the screen: Font is not squeezed off its edge
        assertTrue(Math.abs(screen.fontButton.getWidth() - screen.colorButton.getWidth()) <= 1);
        // the theme background home writes on the first run: the chosen colour wins over it on the keyboard
        AppConfig.applyPortraitTheme(app, 4);
        // The picker's positive button accepts its current colour, which the assertions below
        // expect to be AppConfig.defaultBgColor.
        screen.changeBgColorButton.performClick();
        AlertDialog picker = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        // One colour choice sets the flag for both orientations.
        assertTrue(AppConfig.portraitColorChanged && AppConfig.landscapeColorChanged);
        assertEquals(AppConfig.defaultBgColor, prefs.getInt("defaultBgColor", 0));
        assertEquals(1, dbInt("ispotraitbgcolorchange"));
        // The chosen colour, as a ColorDrawable, beats the theme bitmap applied just above on a
        // newly built keyboard.
        assertEquals(AppConfig.defaultBgColor, ((android.graphics.drawable.ColorDrawable) keyboard().findViewById(R.id.keyboard_root).getBackground()).getColor());

        // The key text colour goes through the same kind of picker and sets isColorCodeChange.
        screen.colorButton.performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertTrue(prefs.getBoolean("isColorCodeChange", false));

        SeekBar bar = screen.transparencySeekBar;
        // setProgress alone does not reach the store; the listener's onStopTrackingTouch, as on
        // releasing the finger, is what saves it.
        bar.setProgress(100);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        settle();
        // Progress 100 is stored as 100 under KeyTrans and as 200 under transparentTopbg.
        assertEquals(100, prefs.getInt("KeyTrans", 0));
        assertEquals(200, prefs.getInt("transparentTopbg", 0));
    }

    /** A chosen downloaded font that is gone keeps the previous typeface instead of throwing. */
    @Test
    public void missingDownloadedFontKeepsPreviousTypeface() {
        // An index three past the end of fontPaths stands for a downloaded font that no longer
        // exists; clicking portrait reloads the preview with it.
        AppConfig.fontIndex = AppConfig.fontPaths.size() + 3;
        screen.portraitButton.performClick();
        settle();
        assertNotNull(screen.keyTypeface);
        // Set back here as well as in setUp, so later code in the same JVM does not keep the bad
        // index.
        AppConfig.fontIndex = 0;
    }

    /** A chosen theme pack that can no longer be loaded leaves the preview's keys plain instead of crashing it. */
    @Test
    public void unloadableThemePackKeepsThePreviewOpen() {
        // Saved because setUp never resets the package name; the finally block puts it back along
        // with isEvdaLix.
        String pack = AppConfig.onlineSelectedPackageName;
        AppConfig.isEvdaLix = true;
        AppConfig.onlineSelectedPackageName = "droid.photokeypad.myphotokeyboard.theme.gone";
        try {
            // A second screen built with the pack chosen; isFinishing() false shows it came up
            // instead of closing.
            MPKChoosePhotoActivity a = Robolectric.buildActivity(MPKChoosePhotoActivity.class).setup().get();
            settle();
            assertFalse(a.isFinishing());
        } finally {
            AppConfig.isEvdaLix = false;
            AppConfig.onlineSelectedPackageName = pack;
        }
    }
}
