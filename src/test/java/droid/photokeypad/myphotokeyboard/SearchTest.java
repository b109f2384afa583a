/*
 * Opens the search screen with a "query" extra and checks what its WebView loads, that the web
 * view and navigation bar are visible, how AppConfig.searchActive follows pause and window focus,
 * and that offline it only shows a toast.
 */
package droid.photokeypad.myphotokeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    private MPKSearchActivity open(String query) {
        // The query travels as an extra, so it is read when the activity is created.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), MPKSearchActivity.class).putExtra("query", query);
        return Robolectric.buildActivity(MPKSearchActivity.class, i).setup().get();
    }

    @Test
    public void typedTextIsSearchedInTheWebViewAsUtf8() {
        MPKSearchActivity a = open("café");
        WebView web = (WebView) a.findViewById(R.id.webView);
        // The é is sent as its two UTF-8 bytes, C3 A9, percent-encoded.
        assertEquals("https://www.google.co.in/search?hl=en&ie=UTF-8&q=caf%C3%A9", shadowOf(web).getLastLoadedUrl());
        assertEquals(View.VISIBLE, web.getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.navigationLay).getVisibility());
    }

    @Test
    public void thePausedWindowLosingFocusIsNoLongerTheActiveSearch() {
        // Opened with no query; setup alone must mark the search as active.
        ActivityController<MPKSearchActivity> c = Robolectric.buildActivity(MPKSearchActivity.class).setup();
        assertTrue(AppConfig.searchActive);
        // Losing focus while paused clears the flag, and regaining focus after resume sets it
        // again.
        c.pause();
        c.get().onWindowFocusChanged(false);
        assertFalse(AppConfig.searchActive);
        c.resume();
        c.get().onWindowFocusChanged(true);
        assertTrue(AppConfig.searchActive);
        // Cleared by hand because the static outlives this test.
        AppConfig.searchActive = false;
    }

    @Test
    public void offlineSearchOnlyTellsTheUser() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Offline before the screen opens, so its first load attempt already sees no network.
        shadowOf(cm).setActiveNetworkInfo(null);
        MPKSearchActivity a = open("news");
        // Nothing may be loaded; the toast is the only reaction.
        assertNull(shadowOf((WebView) a.findViewById(R.id.webView)).getLastLoadedUrl());
        assertEquals("Please Connect to Internet!", ShadowToast.getTextOfLatestToast());
    }
}
