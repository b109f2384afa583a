/*
 * Rebuilds the shared styleNameList on every call, so row i matches fancy style i and the last
 * row, at index fancyFontList.size(), holds the download label.
 */
package droid.photokeypad.myphotokeyboard;

import java.util.ArrayList;
import java.util.List;

/** The rows of the fancy-font list: one sample per fancy style, then the download row. */
public class FontStyles {

    public static List<String> styleNameList = new ArrayList<String>();

    public static List<String> load(String downloadLabel) {
        if (CharMapping.fancyFontList.isEmpty()) {
            CharMapping.load();
        }
        styleNameList.clear();
        styleNameList.addAll(CharMapping.fancyFontList);
        styleNameList.add(downloadLabel);
        return styleNameList;
    }
}
