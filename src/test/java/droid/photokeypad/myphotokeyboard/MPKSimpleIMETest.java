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
}
