/*
 * Holds the glyph map of one style, chosen from CharMapping when the class loads and again on each
 * select call. An index out of range leaves the previous map in place.
 */
package droid.photokeypad.myphotokeyboard;

import java.util.HashMap;
import java.util.Map;

/** The fancy glyph of each letter code in the selected fancy style (Settings2.selectedFancyIndex). */
public class FancyTextMap {

    public static Map<Integer, String> chars = new HashMap<Integer, String>();

    static {
        select(Settings2.selectedFancyIndex);
    }

    public static void select(int style) {
        if (CharMapping.fancyList.isEmpty()) {
            CharMapping.load();
        }
        if (style >= 0 && style < CharMapping.fancyList.size()) {
            chars = CharMapping.fancyList.get(style);
        }
    }
}
