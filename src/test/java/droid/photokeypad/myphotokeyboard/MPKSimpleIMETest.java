/*
 * Types on the keyboard service through real touches on its view and checks the field's text, the
 * shift and caps-lock flags, and the labels drawn on the keys. Each test starts from the field and
 * keyboard that KeyboardTestBase binds.
 */
package droid.photokeypad.myphotokeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J4: typing on the keyboard service. */
@RunWith(RobolectricTestRunner.class)
public class MPKSimpleIMETest extends KeyboardTestBase {

    @Test
    public void typesWordWithShiftSymbolSpaceAndDelete() {
        // The -1 key capitalises only h. The first -2 switches to the symbols where '!' is found,
        // and the second switches back so 'a' is found. The -5 key then removes the 'a' typed
        // after the space, leaving "Hi! ".
        tap(-1, 'h', 'i');
        assertFalse("shift holds for one letter", MPKSimpleIME.isShiftOn);
        tap(-2, '!', -2, 32, 'a', -5);
        assertEquals("Hi! ", text());
    }

    @Test
    public void longPressTypesThePopupCharacterOnly() {
        // A 1000 ms hold outlasts the long-press delay, so each press types q's popup character
        // once and never q itself.
        press('q', 1000);
        press('q', 1000);
        assertEquals("each long press types its hint once, never the key", "11", text());
        press('e', 1000);
        // A long press on e opens the popup grid; clicking its accent button commits that
        // character after the earlier text.
        Button accent = (Button) Settings2.popupGridWindow.getContentView().findViewById(R.id.buttonc);
        assertEquals("é", accent.getText().toString());
        accent.performClick();
        assertEquals("11é", text());
    }

    /** The key labels drawn on the keyboard (Robolectric's canvas keeps the text drawn on it). */
    private java.util.List<String> labels() {
        // The bitmap matches the view's current size, so the view must already be laid out, as
        // bindKeyboard and tap make sure.
        android.graphics.Canvas canvas = new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(kv.getWidth(), kv.getHeight(), android.graphics.Bitmap.Config.ARGB_8888));
        kv.draw(canvas);
        java.util.List<String> drawn = new java.util.ArrayList<>();
        for (int i = 0; i < org.robolectric.Shadows.shadowOf(canvas).getTextHistoryCount(); i++) {
            drawn.add(org.robolectric.Shadows.shadowOf(canvas).getDrawnTextEvent(i).text);
        }
        return drawn;
    }

    @Test
    public void labelsFollowShift() {
        assertTrue(labels().contains("a"));
        tap(-1);
        // After shift, only upper-case labels are drawn; one typed letter turns shift off, and
        // lower case is drawn again.
        assertTrue(labels().contains("A"));
        assertFalse(labels().contains("a"));
        tap('x');
        assertTrue(labels().contains("a"));
    }

    @Test
    public void capsLockStaysUntilShiftAgain() {
        // Two shifts lock caps, so a and b come out upper case; after the -978903 key, c is typed
        // in lower case.
        tap(-1, -1, 'a', 'b');
        assertTrue(MPKSimpleIME.isCapsLocked);
        tap(-978903, 'c');
        assertEquals("ABc", text());
    }
}
