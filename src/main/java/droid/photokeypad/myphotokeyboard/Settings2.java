/*
 * Holds the keyboard's shared, mutable state as static fields that sit beside AppConfig's, so
 * every part of the keyboard reads and writes the same values with no instance to pass around. The
 * two helpers derive layout and shift facts from that state at the moment they are called.
 * Defaults set here apply until the keyboard view or IME first overwrites them.
 */
package droid.photokeypad.myphotokeyboard;

import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * The keyboard's view of the settings store. It extends AppConfig, so a member reached as
 * Settings2.x or AppConfig.x is one field; only the keyboard's own state is declared here.
 */
public class Settings2 extends AppConfig {

    // Keyboard view state (written by MPKMyKeyboardView and the IME)
    public static int keyboardMode = 0;
    public static int keyStyle = 0;
    public static boolean popupCommit = true;
    public static boolean smallTextMode = false;
    /**
     * These popups and the label are held statically, so they outlive any single keyboard view
     * that creates them.
     */
    public static PopupWindow keyPreviewPopup;
    public static PopupWindow popupGridWindow;
    public static TextView previewLabel;
    public static boolean longPressActive = false;
    public static boolean longPressHandled = false;
    public static boolean swipeTrailVisible = false;
    public static boolean swipeActive = false;
    public static boolean alternateLayout = false;
    /**
     * Starts as an empty string, not null, so callers can compare or append without a null check.
     */
    public static String lastWord = "";
    public static boolean keyboardShown = false;

    // Fonts and fancy text
    public static int currentTab = 0;
    public static int selectedFancyIndex = 0;
    public static float textSize = 14;

    /**
     * No trailing slash: a path appended to it must begin with "/".
     */
    public static String assetRoot = "file:///android_asset";

    // Themes and notifications
    public static boolean useLocalImages = false;
    public static boolean hideCheckbox = false;
    public static boolean notificationsEnabled = true;
    public static boolean notificationShown = false;

    /** True on the Latin-letter layouts (modes 0-2), where the fancy-glyph letters apply. */
    public static boolean isAltLanguage() {
        // Any other keyboardMode value, for example 3, gives false.
        return keyboardMode == 0 || keyboardMode == 1 || keyboardMode == 2;
    }

    /** The keyboard's shift state: shifted or caps lock (labels follow it where "capsEnable" is on). */
    public static boolean isCapsOn() {
        // Reads MPKSimpleIME's static flags directly each time, keeping no copy here; either flag
        // alone is enough to report caps on.
        return MPKSimpleIME.isShiftOn || MPKSimpleIME.isCapsLocked;
    }
}
