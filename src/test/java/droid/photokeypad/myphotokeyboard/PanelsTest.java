/*
 * Opens each of the keyboard's panels from its tab bar and taps rows the way a user would, then
 * checks the text, settings, started activities or committed content that result. NATIVE graphics
 * mode draws real pixels, so every panel snapshot written to target/panels is a true picture. open
 * returns whichever of panelList or panelGrid is visible, and tap builds and clicks a row from
 * that panel's adapter. connect rebinds the field with an InputConnection that records
 * commitContent calls in committed, so GIF commits can be checked.
 */
package droid.photokeypad.myphotokeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.view.inputmethod.InputContentInfo;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;

/** The keyboard's panels, opened from its tab bar and tapped as a user would; each is drawn to target/panels/. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PanelsTest extends KeyboardTestBase {

    /**
     * Holds the last content the wrapped connection received; it stays null until connect has run
     * and something is committed.
     */
    InputContentInfo committed;

    Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Opens a panel with its tab and draws the keyboard to target/panels/<name>.png. */
    AdapterView<?> open(int tab, String name) throws Exception {
        inputView.findViewById(tab).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        snap(name);
        // Each panel shows as either the list or the grid, and the visible one is the one the tab
        // opened.
        return ime.panelList.getVisibility() == View.VISIBLE ? ime.panelList : ime.panelGrid;
    }

    void snap(String name) throws Exception {
        layout();
        // Uses the laid-out size, with a height of at least 1 because a zero-height bitmap is
        // rejected.
        Bitmap png = Bitmap.createBitmap(inputView.getWidth(), Math.max(1, inputView.getHeight()), Bitmap.Config.ARGB_8888);
        inputView.draw(new Canvas(png));
        new File("target/panels").mkdirs();
        FileOutputStream out = new FileOutputStream("target/panels/" + name + ".png");
        png.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
    }

    /** Taps row position of the panel (the row's own click, else the list's item click). */
    void tap(AdapterView<?> panel, int position) {
        ListAdapter a = (ListAdapter) panel.getAdapter();
        // A fresh row from getView is not attached to the panel. Its GridItemButton is clicked if
        // present, else llItem, else the row. performClick returns false when no click listener is
        // set, and the panel's item click is used in that case.
        View row = a.getView(position, null, panel);
        View button = row.findViewById(R.id.GridItemButton);
        View item = row.findViewById(R.id.llItem);
        if (!(button != null ? button : item != null ? item : row).performClick()) {
            panel.performItemClick(row, position, position);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    void waitFilter() throws InterruptedException {
        // Idles the main looper 50 times at 20 ms, about one second, so filter results computed
        // off the main thread are applied to the adapter.
        for (int i = 0; i < 50; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The field's app (re)connects; accepts lists the content types it takes. */
    void connect(String... accepts) throws Exception {
        EditorInfo ei = new EditorInfo();
        // Wraps the field's real connection so ordinary text still reaches the field, while
        // commitContent is captured and reported as accepted.
        InputConnection ic = new InputConnectionWrapper(field.onCreateInputConnection(ei), true) {
            @Override
            public boolean commitContent(InputContentInfo info, int flags, Bundle opts) {
                committed = info;
                return true;
            }
        };
        ei.packageName = "com.example.chat";
        ei.contentMimeTypes = accepts;
        Method start = android.inputmethodservice.InputMethodService.class.getDeclaredMethod("doStartInput", InputConnection.class, EditorInfo.class, boolean.class);
        start.setAccessible(true);
        // Passing true makes this a restart of input on the same service; the new EditorInfo
        // carries the MIME types the field accepts.
        start.invoke(ime, ic, ei, true);
    }

    @Test
    public void artPanelTapCommitsTheArt() throws Exception {
        // The cursor sits after "Hi ", so the art is expected to be appended right there.
        field.setText("Hi ");
        field.setSelection(3);
        AdapterView<?> panel = open(R.id.tab_art, "art");
        assertEquals(EmojiArtHolder.artPictures.length, panel.getAdapter().getCount());
        tap(panel, 2);
        assertEquals("Hi " + EmojiArtHolder.artPictures[2], text());
    }

    @Test
    public void artHasNoBrokenCharacters() {
        for (String art : EmojiArtHolder.artList) {
            for (int i = 0; i < art.length(); i++) {
                char c = art.charAt(i);
                if (Character.isHighSurrogate(c)) {
                    // A high surrogate must be followed by a low one; ++i then skips the pair, so
                    // a lone low surrogate anywhere fails the else branch.
                    assertTrue(Character.isLowSurrogate(art.charAt(++i)));
                } else {
                    assertFalse("lone surrogate in " + art, Character.isLowSurrogate(c));
                }
            }
        }
    }

    @Test
    public void fancyStyleTurnsLettersIntoItsGlyphsAndLastRowOpensFonts() throws Exception {
        AdapterView<?> panel = open(R.id.tab_fancy, "fancy");
        // The row count is kept because the panel is opened again below, and its last row is the
        // one that opens the fonts screen.
        int rows = panel.getAdapter().getCount();
        tap(panel, 1);
        assertEquals(1, Settings2.selectedFancyIndex);
        assertTrue(Settings2.alternateLayout);
        tap('h', 'i');
        // italic: h is U+210E, outside the run of the other letters
        assertEquals("\u210E\uD835\uDC56", text());
        assertFalse("hi".equals(text()));

        panel = open(R.id.tab_fancy, "fancy");
        tap(panel, rows - 1);
        assertEquals("droid.photokeypad.myphotokeyboard.MPKFontSetActivity",
                shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void layoutChooserSwitchesTheKeys() throws Exception {
        AdapterView<?> panel = open(R.id.tab_layout, "layouts");
        assertEquals(5, panel.getAdapter().getCount());
        // Row 3 is expected to move the first key right of x = 0; layout() gives the new keyboard
        // its key positions first.
        tap(panel, 3);
        layout();
        // the "right" variant leaves room on the left of the first key
        assertTrue(kv.getKeyboard().getKeys().get(0).x > 0);
    }

    @Test
    public void templatesFilterByTheTypedTextAndCommit() throws Exception {
        field.setText("Go");
        field.setSelection(2);
        AdapterView<?> panel = open(R.id.tab_template, "templates");
        waitFilter();
        // Typing "Go" leaves two templates. Tapping the first gives "Good morning!" and not
        // "GoGood morning!", so the typed prefix is replaced.
        assertEquals(2, panel.getAdapter().getCount());
        tap(panel, 0);
        assertEquals("Good morning!", text());

        field.setText("zzz");
        field.setSelection(3);
        open(R.id.tab_template, "templates-none");
        waitFilter();
        // Text that matches no template empties the list and shows the panel's empty view.
        assertEquals(0, ime.panelList.getAdapter().getCount());
        assertEquals(View.VISIBLE, ime.panelEmpty.getVisibility());
    }

    @Test
    public void languageTapSwitchesTheKeyboardLanguage() throws Exception {
        // Entries have the form name.index, so tapping row 1 (French.3) is expected to set
        // currentLang to 3 and store it under CurrLang.
        AppConfig.selectedLanguages = new ArrayList<String>();
        AppConfig.selectedLanguages.add("English.0");
        AppConfig.selectedLanguages.add("French.3");
        AdapterView<?> panel = open(R.id.tab_lang, "languages");
        tap(panel, 1);
        assertEquals(3, AppConfig.currentLang);
        assertEquals("French", AppConfig.selectedLangName);
        assertEquals(3, app().getSharedPreferences(AppConfig.prefsName, 0).getInt("CurrLang", -1));
        assertEquals(View.VISIBLE, kv.getVisibility());
    }

    @Test
    public void stickerTapIsSharedAndGifTapIsCommitted() throws Exception {
        // Resetting the static path first makes loadSettings resolve this run's data root, so the
        // files polled below are the ones this run copies.
        AppConfig.storagePath = null; // the data root of this run's app, not an earlier test's
        AppConfig.loadSettings(app());
        // home's first run copies the bundled sticker and GIF packs
        Device.prepare(app());
        org.robolectric.Robolectric.buildActivity(MPKStartActivity.class).setup();
        File sticker = new File(AppConfig.storagePath, "sticker/smile/2.png");
        File gif = new File(AppConfig.storagePath, "gifData/hello/2.gif");
        // The copies run off the main thread; this polls up to 100 times at 50 ms, about five
        // seconds, until both files exist.
        for (int i = 0; i < 100 && !(sticker.exists() && gif.exists()); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        AdapterView<?> panel = open(R.id.tab_sticker, "stickers");
        assertEquals(2, panel.getAdapter().getCount());
        snap("stickers");
        tap(panel, 1);
        Intent share = shadowOf(app()).getNextStartedActivity();
        // The share may be wrapped in a chooser, so the inner intent is unwrapped before its
        // action, type and stream are checked.
        if (Intent.ACTION_CHOOSER.equals(share.getAction())) {
            share = share.getParcelableExtra(Intent.EXTRA_INTENT);
        }
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("image/png", share.getType());
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream must be a content URI from the app's file provider that ends in the sticker's
        // relative path, the same pack and file this loop waited for.
        assertTrue(stream.toString(), stream.toString().startsWith("content://droid.photokeypad.myphotokeyboard.fileprovider/")
                && stream.toString().endsWith("/sticker/smile/2.png"));

        // The field must advertise image/gif before the GIF panel can commit content instead of
        // sharing it.
        connect("image/gif");
        panel = open(R.id.tab_gif, "gifs");
        tap(panel, 0);
        // Row 0 of the GIF panel maps to 1.gif, while row 1 of the sticker panel mapped to 2.png.
        assertTrue(committed.getContentUri().toString().endsWith("/gifData/hello/1.gif"));
        assertEquals("image/gif", committed.getDescription().getMimeType(0));
    }

    @Test
    public void searchOpensWithTheTypedText() {
        // The search button passes the field's text to the search screen as the query extra.
        field.setText("weather");
        field.setSelection(7);
        inputView.findViewById(R.id.btn_search).performClick();
        Intent i = shadowOf(app()).getNextStartedActivity();
        assertEquals(MPKSearchActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("weather", i.getStringExtra("query"));
    }
}
