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
        tap(-1, 'h', 'i');
        assertFalse("shift holds for one letter", MPKSimpleIME.isLandscape);
        tap(-2, '!', -2, 32, 'a', -5);
        assertEquals("Hi! ", text());
    }

    @Test
    public void longPressTypesThePopupCharacterOnly() {
        press('q', 1000);
        press('q', 1000);
        assertEquals("each long press types its hint once, never the key", "11", text());
        press('e', 1000);
        Button accent = (Button) Settings2.popupGridWindow.getContentView().findViewById(R.id.buttonc);
        assertEquals("é", accent.getText().toString());
        accent.performClick();
        assertEquals("11é", text());
    }

    @Test
    public void capsLockStaysUntilShiftAgain() {
        tap(-1, -1, 'a', 'b');
        assertTrue(MPKSimpleIME.isCapsLocked);
        tap(-978903, 'c');
        assertEquals("ABc", text());
    }
}
