package droid.photokeypad.myphotokeyboard;

import java.util.HashMap;
import java.util.Map;

/**
 * Fancy glyphs for the letters a-z and A-Z, by key code. The styles are Unicode letter blocks
 * (mathematical bold, italic, script, fraktur, sans-serif, monospace; circled; full-width);
 * chars holds the style chosen with select().
 */
public class FancyTextMap {

    /** First code point of 'A' and of 'a' in each style. */
    private static final int[][] STYLE_BASES = new int[][]{
            {0x1D400, 0x1D41A}, // bold
            {0x1D468, 0x1D482}, // bold italic
            {0x1D4D0, 0x1D4EA}, // bold script
            {0x1D56C, 0x1D586}, // bold fraktur
            {0x1D5D4, 0x1D5EE}, // sans-serif bold
            {0x1D608, 0x1D622}, // sans-serif italic
            {0x1D670, 0x1D68A}, // monospace
            {0x24B6, 0x24D0},   // circled
            {0xFF21, 0xFF41},   // full-width
    };

    public static final int STYLE_COUNT = STYLE_BASES.length;

    public static Map<Integer, String> chars = build(0);

    /** Makes style index the one the keyboard draws and types; an index past the styles is ignored. */
    public static void select(int style) {
        if (style >= 0 && style < STYLE_COUNT) {
            chars = build(style);
        }
    }

    private static Map<Integer, String> build(int style) {
        Map<Integer, String> map = new HashMap<Integer, String>();
        for (int i = 0; i < 26; i++) {
            map.put('A' + i, new String(Character.toChars(STYLE_BASES[style][0] + i)));
            map.put('a' + i, new String(Character.toChars(STYLE_BASES[style][1] + i)));
        }
        return map;
    }

    /** The text with its letters written in the given style. */
    public static String convert(int style, String text) {
        Map<Integer, String> map = build(style);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            String glyph = map.get((int) text.charAt(i));
            sb.append(glyph != null ? glyph : String.valueOf(text.charAt(i)));
        }
        return sb.toString();
    }
}
