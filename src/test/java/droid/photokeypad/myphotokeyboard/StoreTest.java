/*
 * Tests the sticker and GIF download screens against the stub server. Each screen lists the packs
 * not yet on disk, and a tap downloads, unpacks and removes the row while an overlay shows. The
 * keyboard's pack panel must then show the unpacked items. Further tests cover the serial unzip
 * branch over a stale zip, the server going down, a tap while a download runs, and
 * MPKDotsProgressBar pausing off screen.
 */
package droid.photokeypad.myphotokeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** J20, J21: the sticker and GIF stores list the stub server's packs, download, unpack and drop the row. */
@RunWith(RobolectricTestRunner.class)
public class StoreTest {
    private Application app;

    @Before
    public void setUp() {
        StubServerProcess.ensureRunning();
        app = RuntimeEnvironment.getApplication();
        // The tests build their file paths from AppConfig.stickerPath and storagePath as they
        // stand after loadSettings, and storagePath is cleared just before that call.
        Device.firstRun(app);
        AppConfig.storagePath = null;
        AppConfig.loadSettings(app);
        // All three executor flags on selects the parallel branch. The serial test turns
        // parallelExecution off again.
        AppConfig.parallelExecution = AppConfig.useParallelExecutor = AppConfig.useThreadPool = true;
    }

    private static void await(Callable<Boolean> done) throws Exception {
        // Polls every 50 ms against a 30 s real deadline, idling the main looper each round so
        // posted results reach the views. A miss fails with "timed out".
        for (long end = System.currentTimeMillis() + 30000; !done.call(); Thread.sleep(50)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static void touch(File f) throws Exception {
        // Creates an empty file after making any missing parent folders. An empty file at a
        // category path is enough for the store to leave that pack out.
        f.getParentFile().mkdirs();
        new FileOutputStream(f).close();
    }

    /** Opens the store, waits for its list, checks the names, taps row 0 and waits for the row to go. */
    private ListView listTapAndDownload(Class<? extends Activity> store, String listed, Callable<Boolean> unpacked) throws Exception {
        Activity activity = Robolectric.buildActivity(store).setup().get();
        final ListView list = activity.findViewById(R.id.stickerList);
        // The pack the caller pre-marked is left out, leaving exactly one row whose item is the
        // given name.
        await(() -> list.getAdapter().getCount() > 0);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(listed, list.getAdapter().getItem(0));
        // A row built fresh from the adapter carries the download button's listener, so clicking
        // it acts like a tap in the list.
        list.getAdapter().getView(0, null, list).findViewById(R.id.download).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.flDownloading).getVisibility());
        // The download counts as done when the row is gone and the caller's check of the unpacked
        // file holds.
        await(() -> list.getAdapter().getCount() == 0 && unpacked.call());
        assertEquals(View.GONE, activity.findViewById(R.id.flDownloading).getVisibility());
        return list;
    }

    /** The keyboard's sticker or GIF panel with that pack picked in its strip: the items its grid shows. */
    private static int keyboardPanelItems(boolean gif, String pack) {
        // onCreateInputView runs first, as when the keyboard is shown, and only then is the panel
        // opened for the pack.
        MPKSimpleIME ime = Robolectric.buildService(MPKSimpleIME.class).create().get();
        ime.onCreateInputView();
        ime.showPackPanel(gif, pack);
        return ime.panelItems.size();
    }

    @Test
    public void stickerStoreLeavesOutDownloadedPacksAndUnpacksTheTappedOne() throws Exception {
        final String dir = AppConfig.stickerPath;
        // An empty cats.png in the category folder marks cats as downloaded, so only dogs is
        // listed.
        touch(new File(dir, "category/cats.png"));
        listTapAndDownload(MPKStickerDownloadActivity.class, "dogs",
                () -> new File(dir, "category/dogs.png").length() > 0);
        assertTrue(new File(dir, "dogs/1.png").length() > 0);
        // The zip is deleted once it is unpacked, and the keyboard panel then shows three items
        // for the pack.
        assertFalse(new File(dir, "dogs.zip").exists());
        assertEquals("Sticker Download Successfully!", ShadowToast.getTextOfLatestToast());
        assertEquals(3, keyboardPanelItems(false, "dogs"));
    }

    @Test
    public void gifStoreLeavesOutDownloadedPacksAndUnpacksTheTappedOne() throws Exception {
        final String dir = AppConfig.storagePath;
        // For GIFs the marker folder is gifcategory, and packs unpack under gifData.
        touch(new File(dir, "gifcategory/waves.png"));
        listTapAndDownload(MPKGifDownloadActivity.class, "party",
                () -> new File(dir, "gifData/party/2.gif").length() > 0);
        assertTrue(new File(dir, "gifcategory/party.png").length() > 0);
        assertEquals("GIF Download Successfully!", ShadowToast.getTextOfLatestToast());
        assertEquals(2, keyboardPanelItems(true, "party"));
    }

    /** The serial unzip branch, over a partial zip left by an earlier try. */
    @Test
    public void gifDownloadReplacesAStaleZipAndUnpacksOnTheSerialBranch() throws Exception {
        final String dir = AppConfig.storagePath;
        // Turning off parallelExecution alone sends the unzip down the serial branch.
        AppConfig.parallelExecution = false;
        touch(new File(dir, "gifcategory/waves.png"));
        // touch makes gifData first. The zip is then overwritten with seven bytes of text, not a
        // valid archive, which the download must replace before unpacking.
        touch(new File(dir, "gifData/party.zip"));
        FileOutputStream partial = new FileOutputStream(new File(dir, "gifData/party.zip"));
        partial.write("partial".getBytes());
        partial.close();
        listTapAndDownload(MPKGifDownloadActivity.class, "party",
                () -> new File(dir, "gifData/party/1.gif").length() > 0);
    }

    /** With the server gone, a failed download leaves each store usable: overlay hidden, the next tap downloads again. */
    @Test
    public void aFailedDownloadHidesTheOverlay() throws Exception {
        // Each store is opened with the server up so its list loads, and the server is stopped
        // before any tap.
        for (Class<? extends Activity> store : java.util.Arrays.asList(MPKStickerDownloadActivity.class, MPKGifDownloadActivity.class)) {
            StubServerProcess.ensureRunning();
            final Activity activity = Robolectric.buildActivity(store).setup().get();
            final ListView list = activity.findViewById(R.id.stickerList);
            final View overlay = activity.findViewById(R.id.flDownloading);
            await(() -> list.getAdapter().getCount() > 0);
            StubServerProcess.stop();
            // Two taps per store: the second shows that the first failure left the screen able to
            // start a download again.
            for (int tap = 0; tap < 2; tap++) {
                list.getAdapter().getView(0, null, list).findViewById(R.id.download).performClick();
                assertEquals(View.VISIBLE, overlay.getVisibility());
                await(() -> overlay.getVisibility() == View.GONE);
            }
        }
        // The server is restarted so later tests find it up.
        StubServerProcess.ensureRunning();
    }

    @Test
    public void aTapWhileADownloadRunsAsksToWait() {
        MPKGifDownloadActivity activity = Robolectric.buildActivity(MPKGifDownloadActivity.class).setup().get();
        // Setting the overlay visible by hand puts the screen in its downloading state without a
        // download running.
        activity.findViewById(R.id.flDownloading).setVisibility(View.VISIBLE);
        activity.onStickerClicked(0);
        assertEquals("Please Wait...", ShadowToast.getTextOfLatestToast());
    }

    /** The download dots tick only while on screen: detached they stop, attached again they go on. */
    @Test
    public void dotsStopTickingWhenDetached() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final int[] ticks = {0};
        // The subclass counts invalidate calls, one per redraw request, as the ticks.
        MPKDotsProgressBar dots = new MPKDotsProgressBar(activity, null) {
            @Override
            public void invalidate() {
                ticks[0]++;
                super.invalidate();
            }
        };
        FrameLayout root = new FrameLayout(activity);
        activity.setContentView(root);
        root.addView(dots);
        root.removeView(dots);
        // The count is reset after the add and remove, so calls made while attaching or detaching
        // are not counted.
        ticks[0] = 0;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(0, ticks[0]);
        root.addView(dots);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // At least nine ticks over three virtual seconds means one every third of a second or
        // faster.
        assertTrue(ticks[0] >= 9);
    }
}
