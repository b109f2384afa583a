/*
 * Checks that a keyboard height and key-text colour stored in the shared preferences are read when
 * the service starts its next input view, then puts the static AppConfig copies of those values
 * back.
 */
package droid.photokeypad.myphotokeyboard;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.inputmethod.EditorInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Settings written by the settings and theme screens reach the next keyboard. */
@RunWith(RobolectricTestRunner.class)
public class KeyboardLookTest extends KeyboardTestBase {

    /**
     * AppConfig fields are static and outlive this test, so they go back to -1 and opaque white
     * before the next test runs.
     */
    @After
    public void restoreStore() {
        AppConfig.keyboardHeight = -1;
        AppConfig.textColor = 0xFFFFFFFF;
    }

    @Test
    public void changedHeightAndTextColourShowOnTheNextKeyboard() {
        // commit() writes synchronously, so onStartInputView below already sees 300 and the new
        // colour; layout() then measures the view at that height.
        ime.getSharedPreferences(AppConfig.PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putInt("keyboardHeight", 300).putInt("textColorCode", 0xFFFFEB3B).commit();
        ime.onStartInputView(new EditorInfo(), false);
        layout();
        assertEquals(300, kv.getKeyboard().getHeight());
        assertEquals(300, kv.getHeight());
        assertEquals(0xFFFFEB3B, kv.labelPaint.getColor());
    }
}
