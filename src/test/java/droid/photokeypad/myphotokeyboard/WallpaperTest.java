/*
 * Tests the wallpaper download screen against a local HTTP server that is started once for the
 * class. The tests cover the order of the grid's entries, downloading a server wallpaper into the
 * cache and setting a bundled one as the system wallpaper, and a failed download. open runs
 * first-run setup, builds MPKDwonloadWallpaperActivity and waits until its list holds enough
 * entries. sources flattens that list to one "SOURCE location, " string, so a single assertion
 * checks both order and origin.
 */
package droid.photokeypad.myphotokeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.widget.GridView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import u4.EvdaLix;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {

    @BeforeClass
    public static void server() {
        // Runs before any test in the class, so every activity below can reach the server.
        StubServerProcess.ensureRunning();
    }

    /**
     * Polls up to 200 times, 50 ms apart, idling the main looper on each round; a final idle and
     * assertion make a timeout fail the test.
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
     * items is a minimum count: open returns as soon as that many entries exist, and later ones
     * may still arrive.
     */
    static MPKDwonloadWallpaperActivity open(final int items) throws Exception {
        Device.firstRun(RuntimeEnvironment.getApplication());
        final MPKDwonloadWallpaperActivity a = Robolectric.buildActivity(MPKDwonloadWallpaperActivity.class).setup().get();
        waitFor(() -> a.wallpapers.size() >= items);
        return a;
    }

    static String sources(ArrayList<EvdaLix> list) {
        StringBuilder s = new StringBuilder();
        for (EvdaLix e : list) s.append(e.source).append(' ').append(e.location).append(", ");
        return s.toString();
    }

    @Test
    public void gridShowsBundledThenDownloadedThenServerWallpapersNotYetDownloaded() throws Exception {
        // The download folder sits under DCIM when external storage is mounted and under the app's
        // files dir otherwise; an empty sky.jpg placed there counts as already downloaded.
        File cache = new File(Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                ? Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
                : RuntimeEnvironment.getApplication().getFilesDir(), "Android/data/droid.photokeypad.myphotokeyboard/Images/Backgrounds");
        cache.mkdirs();
        new FileOutputStream(new File(cache, "sky.jpg")).close();

        MPKDwonloadWallpaperActivity a = open(4);
        // The extra wait and idle give any late server entry time to land, so a second sky.jpg
        // entry would show up in the assertion.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        // the server lists sea.jpg and sky.jpg; sky.jpg is already in the download folder
        assertEquals("ASSET wall_blue.jpg, ASSET wall_sunset.jpg, SD sky.jpg, ONLINE sea.jpg, ", sources(a.wallpapers));
        assertEquals("file://" + new File(cache, "sky.jpg").getAbsolutePath(), a.wallpapers.get(2).fileName);
        assertEquals("http://apps.example/admin/apps/droid.photokeypad.myphotokeyboard/" + Device.TOKEN + "/BgThumb/sea.jpg", a.wallpapers.get(3).thumb);
        assertEquals(4, ((GridView) a.findViewById(R.id.grid)).getAdapter().getCount());
    }

    @Test
    public void serverWallpaperDownloadsAndBundledOneBecomesTheSystemWallpaper() throws Exception {
        final MPKDwonloadWallpaperActivity a = open(4);
        GridView grid = (GridView) a.findViewById(R.id.grid);
        assertEquals("ONLINE sea.jpg, ", sources(new ArrayList<EvdaLix>(a.wallpapers.subList(2, 3))));

        // Clicking an online entry downloads it; the test waits for the entry's local flag, and
        // the byte count must equal the server's copy of sea.jpg.
        grid.performItemClick(null, 2, 2);
        waitFor(() -> a.wallpapers.get(2).local);
        File file = new File(AppConfig2.cachePath, "sea.jpg");
        assertEquals(new File("stubs/server/data/admin/apps/droid.photokeypad.myphotokeyboard/" + Device.TOKEN + "/BgWallpaper/sea.jpg").length(), file.length());
        assertEquals("Wallpaper download successfully!", ShadowToast.getTextOfLatestToast());

        // Position 0 is a bundled asset: clicking it only starts MPKSetWallActivity, so that
        // activity is built here to press its button.
        grid.performItemClick(null, 0, 0);
        assertEquals(MPKSetWallActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        MPKSetWallActivity set = Robolectric.buildActivity(MPKSetWallActivity.class).setup().get();
        set.findViewById(R.id.btnsetwall).performClick();
        Context app = RuntimeEnvironment.getApplication();
        assertNotNull(shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM));
        assertEquals("Set Wallpaper Successfully...!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void failedDownloadIsNotMarkedDownloadedAndLeavesNoFile() throws Exception {
        final MPKDwonloadWallpaperActivity a = open(4);
        // The task is built directly with a URL on another host and a file the server does not
        // have, targeting sea.jpg at position 2, and it is run on the thread pool.
        final MPKDwonloadWallpaperActivity.DownloadWallpaperTask task = a.new DownloadWallpaperTask(
                "http://service.example/admin/apps/droid.photokeypad.myphotokeyboard/" + Device.TOKEN + "/BgWallpaper/gone.jpg", "sea.jpg", 2);
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        waitFor(() -> task.getStatus() == AsyncTask.Status.FINISHED);
        // A failure must leave the entry marked as not local and leave no partial file in the
        // cache.
        assertFalse(a.wallpapers.get(2).local);
        assertFalse(new File(AppConfig2.cachePath, "sea.jpg").exists());
        assertEquals("Wallpaper download failed!", ShadowToast.getTextOfLatestToast());
    }
}
