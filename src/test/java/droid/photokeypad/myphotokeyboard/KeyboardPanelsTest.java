package droid.photokeypad.myphotokeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

/** J6 and J7: the keyboard's panels. */
@RunWith(RobolectricTestRunner.class)
public class KeyboardPanelsTest extends KeyboardTestBase {

    View row(int listId, int position) {
        layout();
        AdapterView<?> list = (AdapterView<?>) inputView.findViewById(listId);
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void artFancyLettersAndTemplatesReachTheField() throws Exception {
        inputView.findViewById(R.id.btn_emoji).performClick();
        row(R.id.panel_list, 0).performClick();
        assertEquals(EmojiArtHolder.artPictures[0], text());
        field.setText("");

        inputView.findViewById(R.id.tab_fancy).performClick();
        row(R.id.panel_list, 0).performClick();
        tap('a');
        assertEquals(new String(Character.toChars(0x1D41A)), text());
        inputView.findViewById(R.id.btn_fancy).performClick();
        field.setText("");

        tap('g', 'o');
        inputView.findViewById(R.id.tab_template).performClick();
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        ListView list = (ListView) inputView.findViewById(R.id.panel_list);
        assertEquals("Good morning!", list.getAdapter().getItem(0));
        row(R.id.panel_list, 0).performClick();
        assertEquals("Good morning!", text());
    }

    @Test
    public void templateWithNoMatchShowsTheResultPanel() throws Exception {
        tap('z', 'q');
        inputView.findViewById(R.id.tab_template).performClick();
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        assertEquals(0, ((ListView) inputView.findViewById(R.id.panel_list)).getAdapter().getCount());
        assertEquals(View.VISIBLE, inputView.findViewById(R.id.panel_empty).getVisibility());
    }

    @Test
    public void layoutChooserSwitchesTheLetterLayout() {
        inputView.findViewById(R.id.tab_layout).performClick();
        row(R.id.panel_grid, 3).findViewById(R.id.GridItemButton).performClick();
        assertEquals(View.VISIBLE, kv.getVisibility());
        assertTrue("right-hand layout starts after a gap", key('q').x > 0);
    }

    @Test
    public void stickerTapSharesItsFileAndSearchOpensWithTheTypedText() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File pack = new File(AppConfig.storagePath + "/sticker/pack1");
        pack.mkdirs();
        new File(AppConfig.storagePath + "/sticker/category").mkdirs();
        new FileOutputStream(new File(AppConfig.storagePath + "/sticker/category/pack1.png")).close();
        new FileOutputStream(new File(pack, "smile.png")).close();
        inputView.findViewById(R.id.tab_sticker).performClick();
        assertEquals(1, ((GridView) inputView.findViewById(R.id.panel_grid)).getAdapter().getCount());
        row(R.id.panel_grid, 0).performClick();
        Intent started = shadowOf(app).getNextStartedActivity();
        Intent share = Intent.ACTION_CHOOSER.equals(started.getAction()) ? (Intent) started.getParcelableExtra(Intent.EXTRA_INTENT) : started;
        assertEquals(Intent.ACTION_SEND, share.getAction());
        Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertTrue(uri.toString(), uri.toString().endsWith("smile.png"));

        tap('c', 'a', 't');
        inputView.findViewById(R.id.btn_search).performClick();
        Intent search = shadowOf(app).getNextStartedActivity();
        assertNotNull(search);
        assertEquals(MPKSearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("cat", search.getStringExtra("query"));
    }
}
