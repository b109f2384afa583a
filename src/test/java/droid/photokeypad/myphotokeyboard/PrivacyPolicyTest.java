/*
 * Builds the privacy policy screen with and without a network and reads the address its WebView
 * loaded last. Online it must load the remote page, which the stub server serves with the same
 * content as the bundled asset; offline it must fall back to that asset.
 */
package droid.photokeypad.myphotokeyboard;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PrivacyPolicyTest {

    /**
     * A new activity on every call, so the current connectivity is read when it is created.
     */
    private static String loadedUrl() {
        MPKPrivacyPolicyActivity activity = Robolectric.buildActivity(MPKPrivacyPolicyActivity.class).setup().get();
        return shadowOf((WebView) activity.findViewById(R.id.webView1)).getLastLoadedUrl();
    }

    @Test
    public void offlineShowsTheBundledPageOnlineTheRemoteOne() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        String online = loadedUrl();
        assertEquals("http://www.app-privacy.example/Privacy_Policy.html", online);
        // the host reaches the stub server, which serves the policy page
        StubServerProcess.ensureRunning();
        // The stub server is started first; both streams are closed by try-with-resources.
        try (java.io.InputStream page = new java.net.URL(online).openStream();
             java.io.InputStream bundled = RuntimeEnvironment.getApplication().getAssets().open("Privacypolicy.html")) {
            // Both pages are decoded as UTF-8 and must match exactly.
            assertEquals(new String(bundled.readAllBytes(), "UTF-8"), new String(page.readAllBytes(), "UTF-8"));
        }

        // A null active network is how this suite models being offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals("file:///android_asset/Privacypolicy.html", loadedUrl());
    }
}
