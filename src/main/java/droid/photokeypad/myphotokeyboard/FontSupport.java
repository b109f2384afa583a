package droid.photokeypad.myphotokeyboard;

import android.content.Context;
import android.graphics.Paint;

/**
 * Whether the device's fonts can draw a piece of text (used for the fancy glyphs on the keys).
 */
public class FontSupport {

    private static final Paint paint = new Paint();

    public static boolean canDisplay(Context context, String text) {
        return text != null && text.length() > 0 && paint.hasGlyph(text);
    }
}
