/*
 * Robolectric tests of theme-pack handling, where a pack is a separate APK that installPack builds
 * with aapt and registers in the shadow package manager before each test, so that its Resources
 * come from that APK. The tests drive the package-added receiver, the add-app dialog, the pack's
 * theme list screen, the "use all" toggle and the theme-change receiver. They check the broadcasts
 * sent, shared preferences, the theme database and a newly bound keyboard. waitFor pumps the main
 * looper until work from other threads lands, and lastThemeBroadcast picks out the newest theme
 * change; builtInTheme resets a static flag afterwards.
 */
package droid.photokeypad.myphotokeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowPackageManager;

import droid.photokeypad.online.MPKOnlineSubThemeActivity;
import droid.photokeypad.receivers.MPKAddAppDialogActivity;

/**
 * A theme pack is another program: built here with aapt from stubs/themepack and installed into
 * Robolectric's package manager, whose Resources for it are loaded from that APK.
 */
@RunWith(RobolectricTestRunner.class)
public class ThemePackTest {
    /**
     * Package name the pack is installed under; every packName extra, preference value and
     * resource lookup below is compared against it.
     */
    static final String PACK = "droid.photokeypad.myphotokeyboard.theme.ocean";
    Application app;

    @Before
    public void installPack() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Records the app's own MPKSimpleIME as the default input method in secure settings, as on
        // a device where this keyboard is active.
        android.provider.Settings.Secure.putString(app.getContentResolver(), android.provider.Settings.Secure.DEFAULT_INPUT_METHOD,
                app.getPackageName() + "/.MPKSimpleIME");
        File apk = new File("target/themepack.apk");
        // Packages the manifest, res and assets under stubs/themepack against the framework
        // resources into target/themepack.apk; inheritIO sends aapt's output to the test log, and
        // any non-zero exit fails the setup at the next assertion.
        Process aapt = new ProcessBuilder("aapt", "package", "-f", "-M", "stubs/themepack/AndroidManifest.xml",
                "-S", "stubs/themepack/res", "-A", "stubs/themepack/assets",
                "-I", "/usr/share/android-framework-res/framework-res.apk", "-F", apk.getPath()).inheritIO().start();
        assertEquals(0, aapt.waitFor());
        // The label "Ocean" is what the add-app dialog later shows as "Ocean Theme Successfully
        // Installed.", and both source dirs point at the freshly built APK.
        PackageInfo info = new PackageInfo();
        info.packageName = PACK;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = PACK;
        info.applicationInfo.nonLocalizedLabel = "Ocean";
        info.applicationInfo.sourceDir = info.applicationInfo.publicSourceDir = apk.getAbsolutePath();
        shadowOf(app.getPackageManager()).installPackage(info);
        // Resources over an AssetManager holding only the pack APK, with the app's display metrics
        // and configuration; storing them in ShadowPackageManager.resources is what makes
        // getResourcesForApplication(PACK) return the pack's drawables in the keyboard checks.
        AssetManager assets = AssetManager.class.newInstance();
        assets.addAssetPath(apk.getAbsolutePath());
        ShadowPackageManager.resources.put(PACK, new Resources(assets, app.getResources().getDisplayMetrics(), app.getResources().getConfiguration()));
    }

    /** The app's statics outlive a test in this JVM: the next test starts on a built-in theme. */
    @After
    public void builtInTheme() {
        AppConfig.isEvdaLix = false;
    }

    /**
     * Polls up to 200 times, 50 ms apart (about 10 s), idling the main looper on each round so
     * callbacks posted by background work run. It idles once more and asserts at the end, so a
     * timeout fails the test instead of returning quietly.
     */
    static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 200 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(done.call());
    }

    /**
     * The system's PACKAGE_ADDED broadcast to the receiver the manifest declares (Robolectric's
     * manifest reader drops the filter's package: data scheme, so the broadcast goes to it by hand).
     */
    Intent added(String pkg, boolean replacing) {
        // EXTRA_REPLACING true marks an update of an already installed package, false a fresh
        // install.
        Intent intent = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + pkg)).putExtra(Intent.EXTRA_REPLACING, replacing);
        // Every registered receiver whose filter has the PACKAGE_ADDED action gets onReceive
        // called directly, on the test thread.
        for (ShadowApplication.Wrapper w : shadowOf(app).getRegisteredReceivers())
            if (w.intentFilter.hasAction(Intent.ACTION_PACKAGE_ADDED)) w.broadcastReceiver.onReceive(app, intent);
        shadowOf(Looper.getMainLooper()).idle();
        // Null means the receiver started nothing, which the tests read as "no offer made".
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void installedPackIsOfferedAndOpened() {
        // An update of the pack and a fresh install of an unrelated package must both start
        // nothing; only the fresh install of the pack opens the dialog.
        assertNull(added(PACK, true));
        assertNull(added("com.example.other", false));
        Intent offer = added(PACK, false);
        assertEquals(MPKAddAppDialogActivity.class.getName(), offer.getComponent().getClassName());
        assertEquals(PACK, offer.getStringExtra("packName"));

        // Built from the offer intent, so the dialog receives the same packName extra the receiver
        // put there.
        MPKAddAppDialogActivity dialog = Robolectric.buildActivity(MPKAddAppDialogActivity.class, offer).setup().get();
        assertTrue(((TextView) dialog.findViewById(R.id.textView1)).getText().toString().startsWith("Ocean Theme Successfully Installed."));
        // The positive button must open the pack's theme screen, passing the package on and
        // marking the start with fromDialog.
        dialog.findViewById(R.id.btn_pos).performClick();
        Intent open = shadowOf(dialog).getNextStartedActivity();
        assertEquals(MPKOnlineSubThemeActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(PACK, open.getStringExtra("packName"));
        assertTrue(open.getBooleanExtra("fromDialog", false));
    }

    MPKOnlineSubThemeActivity openPack() {
        // a process the setup screen never ran in (reminder, push, pack install): the app's database, with the row an earlier setup seeded
        MPKMainActivity.instance = null;
        MPKMainActivity.database.insertDefaultTheme();
        // Clears the photo and colour-change flags, which as statics may still be set by earlier
        // tests in this JVM.
        AppConfig.portraitPhotoSet = AppConfig.landscapePhotoSet = AppConfig.portraitColorChanged = AppConfig.landscapeColorChanged = false;
        return Robolectric.buildActivity(MPKOnlineSubThemeActivity.class,
                new Intent().putExtra("packName", PACK).putExtra("fromDialog", true)).setup().get();
    }

    /**
     * Walks the sent broadcasts from newest to oldest, so when several theme changes were sent the
     * latest one is returned; null if none was sent.
     */
    Intent lastThemeBroadcast() {
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        for (int i = sent.size() - 1; i >= 0; i--)
            if ("KEYBOARD_THEME_CHANGED".equals(sent.get(i).getAction())) return sent.get(i);
        return null;
    }

    @Test
    public void applyingTheSecondThemeOfThePack() throws Exception {
        MPKOnlineSubThemeActivity screen = openPack();
        ListView list = (ListView) screen.findViewById(R.id.gridView1);
        // The pack offers three themes, one list row each.
        assertEquals(3, list.getAdapter().getCount());

        // Clicks position 1, the second row: it comes back as onlineSelectedThemeNo 1 and as
        // themes/theme2.png, so row numbers count from 0 while the pack's image names count from
        // 1.
        list.performItemClick(null, 1, 1);
        waitFor(() -> lastThemeBroadcast() != null);
        Intent changed = lastThemeBroadcast();
        assertTrue(changed.getBooleanExtra("isOnline", false));
        assertEquals(PACK, changed.getStringExtra("onlineSelectedPackageName"));
        assertEquals(1, changed.getIntExtra("onlineSelectedThemeNo", -1));
        assertEquals(0xFFFFEB3B, changed.getIntExtra("textColorCode", 0));
        assertEquals(0xFFFF5722, changed.getIntExtra("swipeColorCode", 0));
        // The choice must reach shared preferences and the first row of the theme database alike,
        // not just the broadcast.
        SharedPreferences prefs = app.getSharedPreferences(AppConfig.prefsName, 0);
        assertEquals("themes/theme2.png", prefs.getString("selectedTheme", null));
        assertEquals(PACK, prefs.getString("folderName", null));
        android.database.Cursor row = MPKMainActivity.database.getAllThemes();
        row.moveToFirst();
        assertEquals("themes/theme2.png", row.getString(row.getColumnIndexOrThrow("selectedTheme")));
        row.close();

        // a newly bound keyboard draws the pack's keys and top bar of that theme
        android.view.View keyboard = PhotoKeyboardTest.keyboard();
        Resources pack = app.getPackageManager().getResourcesForApplication(PACK);
        android.graphics.Bitmap top = ((android.graphics.drawable.BitmapDrawable) keyboard.findViewById(R.id.top_bar).getBackground()).getBitmap();
        // Bitmaps are compared pixel by pixel with sameAs against the pack's top_bg1, while the
        // key drawables are compared only by intrinsic width, with the pressed space key expected
        // to match the normal key.
        assertTrue(top.sameAs(((android.graphics.drawable.BitmapDrawable) pack.getDrawable(pack.getIdentifier("top_bg1", "drawable", PACK))).getBitmap()));
        MPKMyKeyboardView keys = (MPKMyKeyboardView) keyboard.findViewById(R.id.keyboard);
        assertEquals(pack.getDrawable(pack.getIdentifier("key_unpresed1", "drawable", PACK)).getIntrinsicWidth(), keys.keyNormal.getIntrinsicWidth());
        assertEquals(keys.keyNormal.getIntrinsicWidth(), keys.spaceKeyPressed.getIntrinsicWidth());
    }

    /** The pack screen shows its hint popup once it has opened. */
    @Test
    public void packScreenShowsItsHint() {
        openPack();
        // Advances the main looper's clock by 200 ms so that posts delayed up to then run before
        // the popup is checked.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
        assertTrue(shadowOf(app).getLatestPopupWindow().isShowing());
    }

    /** A pack theme chosen with "staticTheme" on draws the pack's background, as a built-in theme does. */
    @Test
    public void packChoiceWithStaticThemeDrawsItsBackground() {
        File image = AppConfig.keyboardImageFile(app, false);
        // The keyboard image is deleted first, so its existence afterwards proves that this
        // synchronous onReceive call wrote it.
        image.delete();
        app.getSharedPreferences(AppConfig.prefsName, 0).edit().putBoolean("staticTheme", true).commit();
        new droid.photokeypad.receivers.MPKMyThemeChangeReceiver().onReceive(app, new Intent("KEYBOARD_THEME_CHANGED")
                .putExtra("isOnline", true).putExtra("onlineSelectedPackageName", PACK).putExtra("onlineSelectedThemeNo", 1));
        assertTrue(image.exists());
    }

    @Test
    public void useAllCyclesThroughThePackAcrossTheThemeBroadcast() throws Exception {
        MPKOnlineSubThemeActivity screen = openPack();
        ((android.widget.ToggleButton) screen.findViewById(R.id.btnkeyboardSetting)).setChecked(true);
        waitFor(() -> new File(app.getFilesDir(), "keyboard_image.png").exists());
        SharedPreferences prefs = app.getSharedPreferences(AppConfig.prefsName, 0);
        assertTrue(prefs.getBoolean("isSelectedAll", false));
        // Both the stored total and AppConfig.evdaLixCount equal the pack's three themes.
        assertEquals(3, prefs.getInt("totalOnlineThemes", 0));
        assertEquals(PACK, prefs.getString("onlineSelectedThemePackageName", null));
        Intent changed = lastThemeBroadcast();
        assertTrue(changed.getBooleanExtra("fromAlarm", false));
        assertTrue(changed.getBooleanExtra("isOnline", false));
        assertEquals(3, AppConfig.evdaLixCount);
        // the theme receiver takes the broadcast as a rotation tick: on to the pack's next theme
        waitFor(() -> AppConfig.onlineSelectedThemeNo == 1);
        // After the tick, the colours are the ones an explicit choice of theme 1 produced in
        // applyingTheSecondThemeOfThePack.
        assertEquals(0xFFFFEB3B, prefs.getInt("textColorCode", 0));
        assertEquals(0xFFFF5722, prefs.getInt("swipeColorCode", 0));
    }
}
