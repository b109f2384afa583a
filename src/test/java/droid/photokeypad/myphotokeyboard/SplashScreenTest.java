/*
 * Runs MPKSplashScreenActivity against the stub server and checks three paths. On a first run it
 * stores the fetched ad record in preferences, asks for storage access, then opens
 * MPKMainActivity. A back press before the config arrives means no screen opens later. With the
 * server stopped, the splash still moves on and stores nothing. The key isShowAppOpenInSplash
 * serves as the sign that the config has been written.
 */
package droid.photokeypad.myphotokeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {

    /** Runs the main looper (clock moving one second a step) until the splash starts its next screen. */
    private static Intent nextScreen(MPKSplashScreenActivity splash) throws InterruptedException {
        // Runs up to 300 rounds, each moving the virtual clock one second; the short real sleep
        // gives background threads time to post results. If nothing starts, null is returned and
        // the caller's getComponent call fails the test.
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Intent next = shadowOf(splash).getNextStartedActivity();
            if (next != null) return next;
            Thread.sleep(100);
        }
        return null;
    }

    @Test
    public void storesTheFetchedRecordAskForStorageOnFirstRunThenOpensSetup() throws Exception {
        StubServerProcess.ensureRunning();
        Application app = RuntimeEnvironment.getApplication();
        SharedPreferences prefs = app.getSharedPreferences(AppConfig.PREFS_NAME, Context.MODE_PRIVATE);
        Device.prepare(app);
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);

        MPKSplashScreenActivity splash = Robolectric.buildActivity(MPKSplashScreenActivity.class).setup().get();
        // Polls up to 200 times at 100 ms, about 20 s of real time, idling the main looper so the
        // response handling can write preferences.
        for (int i = 0; i < 200 && !prefs.contains("isShowAppOpenInSplash"); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The stub's ad config file is one record split on @. The test picks fields 1, 5, 18 and
        // 40 and checks that each landed under its key.
        String[] record = new String(Files.readAllBytes(Paths.get("stubs/server/data/adconfig.txt")), StandardCharsets.UTF_8).split("@");
        assertEquals(record[1], prefs.getString("ABanner", null));
        // The default is the opposite of the expected value, so a missing key cannot pass by
        // accident.
        assertEquals(Boolean.parseBoolean(record[5]), prefs.getBoolean("isABannerShow", !Boolean.parseBoolean(record[5])));
        assertEquals(record[18], prefs.getString("HomeNative", null));
        // -1 does the same for the int field, since the record's value is compared against it.
        assertEquals(Integer.parseInt(record[40]), prefs.getInt("ClickCount", -1));

        // first run: the storage permission dialog; granting it schedules the setup screen
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent next = nextScreen(splash);
        assertEquals(MPKMainActivity.class.getName(), next.getComponent().getClassName());
        // Granting ends the first run, so the flag must now read false.
        assertFalse(prefs.getBoolean("isFirsttime", true));
    }

    @Test
    public void backBeforeTheConfigArrivesOpensNothingLater() throws Exception {
        StubServerProcess.ensureRunning();
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences(AppConfig.PREFS_NAME, Context.MODE_PRIVATE);
        Device.prepare(RuntimeEnvironment.getApplication());
        // Marking the first run done skips the storage dialog, so only the back press decides
        // whether a screen opens.
        prefs.edit().putBoolean("isFirsttime", false).commit();
        MPKSplashScreenActivity splash = Robolectric.buildActivity(MPKSplashScreenActivity.class).setup().get();
        splash.onBackPressed();
        for (int i = 0; i < 200 && !prefs.contains("isShowAppOpenInSplash"); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(prefs.contains("isShowAppOpenInSplash"));
        // After the config arrives, ten more virtual seconds run before checking that no screen
        // was started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void stillOpensSetupWhenTheServerIsDown() throws Exception {
        // The server is stopped first and restarted in finally, so later tests in the same JVM
        // find it up.
        StubServerProcess.stop();
        try {
            SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences(AppConfig.PREFS_NAME, Context.MODE_PRIVATE);
            Device.prepare(RuntimeEnvironment.getApplication());
            prefs.edit().putBoolean("isFirsttime", false).commit();
            MPKSplashScreenActivity splash = Robolectric.buildActivity(MPKSplashScreenActivity.class).setup().get();
            Intent next = nextScreen(splash);
            assertEquals(MPKMainActivity.class.getName(), next.getComponent().getClassName());
            // No ABanner key shows that the failed fetch wrote nothing from the record.
            assertFalse(prefs.contains("ABanner"));
        } finally {
            StubServerProcess.ensureRunning();
        }
    }
}
