/*
 * Builds one letter-to-glyph map for each entry of STYLES and one sample name per style, in the
 * same order, so index i of fancyList and fancyFontList always describe the same style.
 * FancyTextMap and FontStyles read these shared lists and call load when they find them empty.
 */
package droid.photokeypad.myphotokeyboard;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The fancy-letter styles: for each style, a map from a letter's code (a-z, A-Z) to its fancy
 * glyph, and the style's sample name shown in the fancy-font list.
 */
public class CharMapping {

    public static ArrayList<HashMap<Integer, String>> fancyList = new ArrayList<HashMap<Integer, String>>();
    public static ArrayList<String> fancyFontList = new ArrayList<String>();

    /** Unicode code points of 'A' and 'a' in each style (mathematical alphanumerics, circled, full width). */
    private static final int[][] STYLES = {
            {0x1D400, 0x1D41A}, {0x1D434, 0x1D44E}, {0x1D468, 0x1D482}, {0x1D4D0, 0x1D4EA},
            {0x1D56C, 0x1D586}, {0x1D5A0, 0x1D5BA}, {0x1D5D4, 0x1D5EE}, {0x1D670, 0x1D68A},
            {0x24B6, 0x24D0}, {0xFF21, 0xFF41}};

    public static void load() {
        // Clearing first keeps a repeated load from appending a second copy of every style.
        fancyList.clear();
        fancyFontList.clear();
        for (int[] style : STYLES) {
            HashMap<Integer, String> map = new HashMap<Integer, String>();
            for (int i = 0; i < 26; i++) {
                // Capitals and small letters each run 26 code points up from their base, so 'C' (i
                // = 2) in the first style maps to 0x1D402; Character.toChars gives a surrogate
                // pair for code points above 0xFFFF.
                map.put('A' + i, new String(Character.toChars(style[0] + i)));
                // Italic small h is U+210E (Letterlike Symbols); its place in the italic run is unassigned.
                int lower = style[1] + i == 0x1D455 ? 0x210E : style[1] + i;
                map.put('a' + i, new String(Character.toChars(lower)));
            }
            fancyList.add(map);
            StringBuilder name = new StringBuilder();
            // The sample name is "Fancy" spelled in the style's own glyphs, read from the map just
            // built.
            for (char c : "Fancy".toCharArray()) {
                name.append(map.get((int) c));
            }
            fancyFontList.add(name.toString());
        }
    }
}
