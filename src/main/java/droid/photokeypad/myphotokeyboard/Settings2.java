package droid.photokeypad.myphotokeyboard;

import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The keyboard's view of the settings store. It extends AppConfig, so a member reached as
 * Settings2.x or AppConfig.x is one field; only the keyboard's own state is declared here.
 */
public class Settings2 extends AppConfig {

    // Keyboard view state (written by MPKMyKeyboardView and the IME)
    public static int keyboardMode = 0;
    public static int keyStyle = 0;
    public static int keyTextColorSetting = 0xFFFFFFFF;
    public static int previewTextColorSetting = 0xFF000000;
    public static int accentColor = -1;
    public static boolean swipeEnabledSetting = true;
    public static boolean popupEnabled = true;
    public static boolean popupCommit = true;
    public static boolean useNewPopupAnimation = false;
    public static boolean uppercaseLabels = true;
    public static boolean smallTextMode = false;
    public static int textSizeBonus = 0;
    public static PopupWindow keyPreviewPopup;
    public static PopupWindow popupGridWindow;
    public static TextView previewLabel;
    public static boolean longPressActive = false;
    public static boolean longPressHandled = false;
    public static boolean swipeTrailVisible = false;
    public static boolean swipeActive = false;
    public static boolean alternateLayout = false;
    public static String lastWord = "";
    public static boolean keyboardShown = false;

    // Fonts and fancy text
    public static int currentFontStyle = 0;
    public static int currentTab = 0;
    public static int selectedFancyIndex = 0;
    public static float textSize = 14;
    public static String dataDir;
    public static String serverBaseUrl;

    // Paths and URLs
    public static String storePath;
    public static String userDictionaryPath;
    public static String stickerStoragePath;
    public static String baseUrl = "";
    public static String assetRoot = "file:///android_asset";

    // Words and languages
    public static String currentLanguage = "English.0";
    public static List<String> languageNames = selectedLanguages;
    public static ArrayList<String> userWords = new ArrayList<String>();
    public static boolean wordsLoaded = false;
    public static boolean emojiSupported = false;

    // Themes and notifications
    public static boolean useLocalImages = false;
    public static boolean hideCheckbox = false;
    public static boolean selectedAll = false;
    public static boolean notificationsEnabled = true;
    public static boolean fiveMinuteMode = false;
    public static boolean notificationShown = false;
    public static long notificationInterval = 5L * 60 * 1000;
    public static long notificationStartTime = 0;
    public static int notificationHour = reminderHour;
    public static int notificationMinute = reminderMinute;
    public static int notificationFinalMinute = reminderMinuteLast;

    /** True on the Latin-letter layouts (modes 0-2), where the fancy-glyph letters apply. */
    public static boolean isAltLanguage() {
        return keyboardMode == 0 || keyboardMode == 1 || keyboardMode == 2;
    }

    /** True when key labels follow the caps state (the "capsEnable" setting). */
    public static boolean isCapsOn() {
        return capsEnable;
    }

    public static void initialize() {
        initConfig();
    }

    public static void loadOnlineConfig() {
        initConfig();
    }

    public static void initPaths() {
        initConfig();
    }

    public static void loadPreferences(android.content.Context context) {
        loadSettings(context);
    }
}
