/*
 * Asks a new default Paint whether its typeface has a glyph for the text.
 */
package droid.photokeypad.myphotokeyboard;

import android.content.Context;
import android.graphics.Paint;

/** Whether the device's default font has glyphs for a text. */
public class FontSupport {

    public static boolean canDisplay(Context context, String text) {
        return new Paint().hasGlyph(text);
    }
}
