package droid.photokeypad.myphotokeyboard;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The fancy-letter styles of the keyboard's fancy mode, each shown as its name written in that
 * style. The last entry is the "download" row, which opens the fonts screen.
 */
public class FontStyles {

    public static final String DOWNLOAD = "Download more fonts";

    public static List<String> styleNameList = new ArrayList<String>();

    static {
        for (int i = 0; i < FancyTextMap.STYLE_COUNT; i++) {
            styleNameList.add(FancyTextMap.convert(i, "Fancy Text"));
        }
        styleNameList.add(DOWNLOAD);
    }
}
