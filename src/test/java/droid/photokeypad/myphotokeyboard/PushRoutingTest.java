/*
 * Simulates the user opening a push notification by feeding a result into
 * OneSignal.handleNotificationOpened, then reads the next activity the application started. open()
 * builds the payload, eachCustomKey walks every customkey form plus the offline case, and the
 * second test opens the online preview against the stub server to check the picture addresses it
 * uses.
 */
package droid.photokeypad.myphotokeyboard;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.onesignal.OSNotification;
import com.onesignal.OSNotificationAction;
import com.onesignal.OSNotificationOpenedResult;
import com.onesignal.OneSignal;

import droid.photokeypad.online.MPKListEvdaLixActivity;
import droid.photokeypad.onlineViewPager.MPKOnlineViewPagerActivity;

import app.evdalix.ImageFileCache;
import w4.ThemeData;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J23: the push service hands MyApplication's registered handler an opened notification; its customkey picks the screen. */
@RunWith(RobolectricTestRunner.class)
public class PushRoutingTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private Intent open(String customKey) throws Exception {
        // With no key the notification carries no data object at all, rather than an empty JSON
        // object.
        JSONObject data = customKey == null ? null : new JSONObject().put("customkey", customKey);
        OneSignal.handleNotificationOpened(new OSNotificationOpenedResult(new OSNotification(data),
                new OSNotificationAction(OSNotificationAction.ActionType.Opened, null)));
        // getNextStartedActivity removes the intent from the queue, so each call sees only the
        // activity its own notification started; if none started it returns null and assertScreen
        // fails with a NullPointerException.
        return shadowOf(app).getNextStartedActivity();
    }

    private void assertScreen(Class<?> screen, Intent started) {
        assertEquals(screen.getName(), started.getComponent().getClassName());
    }

    @Test
    public void eachCustomKeyOpensItsScreen() throws Exception {
        // For "Theme-Rose_pack.rose" the part between "Theme-" and "_" gives the name "Rose Theme"
        // and the part after "_" gives the package name.
        Intent theme = open("Theme-Rose_pack.rose");
        assertScreen(MPKOnlineViewPagerActivity.class, theme);
        assertEquals("Rose Theme", theme.getStringExtra("themeName"));
        assertEquals("pack.rose", theme.getStringExtra("packName"));

        // "Url-" followed by a package name becomes an ACTION_VIEW intent for that app's store
        // page.
        Intent store = open("Url-pack.app");
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("http://play.google.com/store/apps/details?id=pack.app", store.getDataString());

        assertScreen(MPKGifDownloadActivity.class, open("Gif"));

        // "Web?" followed by an address opens exactly that address.
        Intent web = open("Web?https://example.org/page");
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("https://example.org/page", web.getDataString());

        // An unknown key and a missing key both fall back to the splash screen.
        assertScreen(MPKSplashScreenActivity.class, open("other"));
        assertScreen(MPKSplashScreenActivity.class, open(null));
        // A theme key without "_" cannot be cut: the splash opens.
        assertScreen(MPKSplashScreenActivity.class, open("Theme-Rose"));

        // Offline, a theme push opens the theme list instead of the online preview.
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The same theme push is sent again with no active network.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertScreen(MPKListEvdaLixActivity.class, open("Theme-Rose_pack.rose"));
    }

    /** A theme push opening the preview first in its process: the picture addresses carry the stored server token. */
    @Test
    public void aThemePushPreviewUsesTheStoredToken() throws Exception {
        // The stub server and the first-run setup come before the preview is built, so the picture
        // addresses use the token stored by then.
        StubServerProcess.ensureRunning();
        Device.firstRun(app);
        // The prefix and the static pager are reset so the wait below sees this preview's pager
        // and not one left by an earlier test.
        ImageFileCache.prefix = "";
        MPKOnlineViewPagerActivity.pager = null;
        Intent theme = open("Theme-Ocean_" + ThemeBrowserTest.PACK + "ocean");
        Robolectric.buildActivity(MPKOnlineViewPagerActivity.class, theme).setup();
        // The preview fills its pager asynchronously, so the test waits until both the pager and
        // its adapter exist.
        ThemeBrowserTest.waitFor(() -> MPKOnlineViewPagerActivity.pager != null && MPKOnlineViewPagerActivity.pager.getAdapter() != null);
        String picture = ThemeData.previewImageUrls[0];
        // The first picture address must contain Device.TOKEN and the pack name followed by
        // "ocean".
        assertEquals("http://service.example/admin/apps/droid.photokeypad.myphotokeyboard/" + Device.TOKEN + "/OnlineThemes/"
                + ThemeBrowserTest.PACK + "ocean/m1.png", picture);
        // A 200 from the stub server shows the address is really served.
        assertEquals(200, ((java.net.HttpURLConnection) new java.net.URL(picture).openConnection()).getResponseCode());
    }
}
