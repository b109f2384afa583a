/*
 * Robolectric tests of the dictionary screen against the local stub server. They check that the
 * list fills from local files and from the server, that a tapped entry downloads into the
 * dictionaries folder, and that a download cut off part-way leaves no file. setUp starts the
 * server and runs the first launch so the token exists, then loads AppConfig's settings, which the
 * paths use. Loading runs on real threads, so the tests sleep in 50 ms steps and drain the main
 * looper until the state appears.
 */
package droid.photokeypad.myphotokeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import app.evdalix.ImageFileCache;
import app.sticker.data.DownloadItem;

@RunWith(RobolectricTestRunner.class)
public class DictionaryTest {

    /**
     * Polls at most 600 times at 50 ms each, about 30 s, and returns once the adapter has count
     * rows. It never fails on a timeout; the caller's assert reports that.
     */
    static void waitFor(ListView list, int count) throws Exception {
        for (int i = 0; i < 600 && list.getAdapter().getCount() < count; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Before
    public void setUp() {
        StubServerProcess.ensureRunning();
        Device.firstRun(RuntimeEnvironment.getApplication());
        AppConfig.loadSettings(RuntimeEnvironment.getApplication());
    }

    @Test
    public void listsLocalAndServerListsAndADownloadCountsAsAvailable() throws Exception {
        // a new install has no dictionaries folder yet: the screen makes it
        assertFalse(new File(AppConfig.filesDirPath + "/dictionaries").exists());
        MPKDictionaryActivity activity = Robolectric.buildActivity(MPKDictionaryActivity.class).setup().get();
        assertEquals(Device.TOKEN, ImageFileCache.prefix);
        ListView list = activity.findViewById(R.id.listView1);
        waitFor(list, 2);
        // The message carries the token prefix and the latest toast, so a failure shows why the
        // server list did not arrive.
        assertEquals(ImageFileCache.prefix + " " + ShadowToast.getTextOfLatestToast(), 2, list.getAdapter().getCount());
        DownloadItem french = (DownloadItem) list.getAdapter().getItem(0);
        // The URL is built from the server's app path, the token and the Dictionary folder, so a
        // wrong token shows up here.
        assertEquals("http://service.example/admin/apps/droid.photokeypad.myphotokeyboard/" + Device.TOKEN + "/Dictionary/French.txt", french.url);
        assertFalse(french.available);

        // Clicking row 0 starts the download; the loop then waits for the item's available flag,
        // which turns true only after the file has arrived.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        for (int i = 0; i < 600 && !french.available; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(french.available);
        File saved = new File(AppConfig.filesDirPath + "/dictionaries/French.txt");
        assertTrue(saved.length() > 0);
    }

    @Test
    public void aDroppedDownloadLeavesNoFileToListAsDownloaded() throws Exception {
        MPKDictionaryActivity activity = Robolectric.buildActivity(MPKDictionaryActivity.class).setup().get();
        // A URL that the stub server cuts off is put at position 0, so the click below downloads
        // it; the click passes a null view.
        activity.dictionaryList.add(0, new DownloadItem(StubServerProcess.droppingUrl("Cut.txt"), false));
        ListView list = activity.findViewById(R.id.listView1);
        list.performItemClick(null, 0, 0);
        for (int i = 0; i < 600 && ShadowDialog.getLatestDialog().isShowing(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The progress dialog closing shows that the failed download has finished.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(new File(AppConfig.filesDirPath + "/dictionaries/Cut.txt").exists());
    }
}
