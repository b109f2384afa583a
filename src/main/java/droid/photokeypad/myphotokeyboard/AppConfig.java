package droid.photokeypad.myphotokeyboard;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.util.TypedValue;

import org.json.JSONArray;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;

/**
 * The app's settings store: static values shared by the screens, the receivers and the keyboard.
 * Settings2 extends this class, so a member reached through either class name is one field.
 * loadSettings reads the prefs file (PREFS_NAME) into these fields under the keys the screens
 * write; saveSettings writes the keyboard settings back.
 */
public class AppConfig {

    /** The one prefs file of the app; the other names are the same constant. */
    public static final String PREFS_NAME = "MyPhotoKeyboardPrefs";
    public static final String PREF_NAME = PREFS_NAME;
    public static final String prefsName = PREFS_NAME;

    /** True means SharedPreferences.apply() and the thread-pool executor may be used. */
    public static boolean useApply = Build.VERSION.SDK_INT >= 11;
    public static boolean applyPrefsAsync = useApply;
    public static boolean applyAsync = useApply;
    public static boolean preferApply = useApply;
    public static boolean supportsApply = useApply;
    public static boolean isNewApi = useApply;
    public static boolean useThreadPool = useApply;
    public static boolean useParallelExecutor = useApply;
    public static boolean parallelExecution = useApply;
    public static boolean allowMainThreadNetwork = false;

    public static Timer timer = new Timer();

    // Links
    public static String facebookUrl = "https://www.facebook.com/";
    public static String facebookPageUrl = facebookUrl;
    public static String followUrl = facebookUrl;

    // Paths (set by loadSettings/initConfig from the context and the "storePath" pref)
    public static String filesDirPath;
    public static String appFilesDir;
    public static String rootDir;
    public static String storagePath;
    public static String storageDir;
    public static String dictionaryRootPath;
    public static String dictionaryPath;
    public static String wordListPathPrefix;
    public static String BASE_DIR;
    public static String stickerBaseUrl = "";
    public static String stickerTag = "";

    // Keyboard settings (MPKKeypadSettingActivity)
    public static int keyboardHeight = -1;
    public static int heightProgress = 1;
    public static int keyboardHeightLand = -1;
    public static int heightProgressLand = 2;
    public static int suggestionTextSize = 14;
    public static boolean suggestionEnable = true;
    public static boolean swipeEnable = true;
    public static boolean soundEnable = false;
    public static boolean vibEnable = false;
    public static boolean prevEnable = true;
    public static boolean capsEnable = true;
    public static boolean popupAnim = false;
    public static int soundProgress = 50;
    public static float soundLevel = 0.5f;
    public static int keypadTextSize = 0;
    public static int textColorCode = 0xFFFFFFFF;
    public static int textColor = 0xFFFFFFFF;
    public static boolean textColorChanged = false;
    public static int hintColorCode = 0xFFFFFFFF;
    public static int hintColor = 0xFFFFFFFF;
    public static int hintTextColor = 0xFFFFFFFF;
    public static float hintTextSize = 14;
    public static int swipeColorCode = -1;
    public static int swipeColor = -1;
    public static boolean isWordPrediction = true;
    public static boolean isEmojiSuggestion = false;
    public static boolean isAndroidEmoji = false;
    public static boolean isEmojiSupported = false;
    public static boolean isAutoSpellEnable = false;

    /** Swipe-trail colour per built-in theme position (0..20). */
    public static int[] swipeColors = new int[]{
            0xFF226CE0, 0xFFE02222, 0xFF22A045, 0xFFE0A022, 0xFF8E22E0, 0xFF22C5E0, 0xFFE0227A,
            0xFF226CE0, 0xFFE02222, 0xFF22A045, 0xFFE0A022, 0xFF8E22E0, 0xFF22C5E0, 0xFFE0227A,
            0xFF226CE0, 0xFFE02222, 0xFF22A045, 0xFFE0A022, 0xFF8E22E0, 0xFF22C5E0, 0xFFE0227A};
    public static int[] swipeColorCodes = swipeColors;

    // Sounds: entry 0 is the system click, the others raw resource ids.
    public static int[] soundResIds = new int[]{0};
    public static int selectedSound = 0;
    public static int selectedSoundIndex = 0;

    // Screen
    public static int screenWidth;
    public static int screenHeight;

    // Theme and background state
    public static int themeIndex = 0;
    public static int themeNo = 0;
    public static int selectedThemeNo = 0;
    public static int lastPosition = 0;
    public static boolean staticTheme = false;
    public static boolean staticThemeSelected = false;
    public static boolean themeChanged = false;
    public static boolean forceUnselect = false;
    public static boolean isOnline = false;
    public static boolean externalTheme = false;
    public static String themePackage;
    public static boolean isPhotoSet = false;
    public static boolean portraitPhotoSet = false;
    public static boolean isLandScapePhotoSet = false;
    public static boolean isLandscapePhotoSet = false;
    public static boolean landscapePhotoSet = false;
    public static boolean isPotraitBgColorChange = false;
    public static boolean portraitBgColorChange = false;
    public static boolean portraitBgColorSet = false;
    public static boolean portraitColorChanged = false;
    public static boolean isLandscapeBgColorChange = false;
    public static boolean landscapeBgColorChange = false;
    public static boolean landscapeBgColorSet = false;
    public static boolean landscapeColorChanged = false;
    public static int defaultBgColor = 0xFF000000;
    public static int keyTransparency = 255;
    public static int topBgAlpha = 255;
    public static int topTransparency = 255;
    public static int topbgTransparency = 255;
    public static boolean blockPrimaryUpdate = false;
    public static boolean blockSecondaryUpdate = false;
    public static boolean skipThemeChange = false;

    // Online theme packs
    public static boolean isEvdaLix = false;
    public static String onlineSelectedPackageName;
    public static String evdaLixPackageName;
    public static String onlinePackageName;
    public static int onlineSelectedThemeNo = 0;
    public static int evdaLixNo = 0;
    public static int evdaLixCount = 0;
    public static int totalOnlineThemes = 0;

    // Fonts
    public static int fontIndex = 0;
    public static int currFontStyle = 0;
    public static List<String> fontPaths = new ArrayList<String>();
    public static List<String> fontList = fontPaths;

    // Languages and words
    public static ArrayList<String> selectedLanguages = new ArrayList<String>();
    public static int selectedLangIndex = 0;
    public static int selectedLanguageIndex = 0;
    public static String selectedLangName = "English";
    public static int currentLang = 0;
    public static int langChangeFlag = 0;
    public static ArrayList<String> wordList = new ArrayList<String>();
    public static HashMap<String, List<String>> wordCache = new HashMap<String, List<String>>();
    public static boolean wordsReady = false;

    // Stickers and search
    public static String selectedStickerName = "";
    public static String searchQuery = "";
    public static boolean searchActive = false;

    // Reminder notification
    public static int notificationId = 1001;
    public static long notificationDelay = 24L * 60 * 60 * 1000;
    public static long reminderIntervalMs = notificationDelay;
    public static int reminderHour = 20;
    public static int reminderMinute = 0;
    public static int reminderMinuteLast = 0;
    public static long nextAlarmTime;

    /** First call at launch: the defaults that need no Context. */
    public static void init() {
        if (timer == null) {
            timer = new Timer();
        }
    }

    /**
     * Called once the server token is in ImageFileCache.prefix: derives the folder and URL values
     * from storagePath (the ".gifdata" data root).
     */
    public static void initConfig() {
        init();
        if (storagePath != null) {
            dictionaryPath = storagePath + "/Dictionary/";
            wordListPathPrefix = dictionaryPath;
            BASE_DIR = storagePath + "/sticker";
            stickerBaseUrl = "file://" + storagePath;
        }
    }

    public static void initAppState() {
        initConfig();
    }

    public static void applyPackageName() {
        initConfig();
    }

    public static void loadSettings() {
        initConfig();
    }

    /** Reads the prefs file into the fields. */
    public static void loadSettings(Context context) {
        SharedPreferences p = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        filesDirPath = context.getFilesDir().getAbsolutePath();
        appFilesDir = rootDir = storageDir = dictionaryRootPath = filesDirPath;
        storagePath = p.getString("storePath", storagePath == null ? filesDirPath + "/.gifdata" : storagePath);

        keyboardHeight = p.getInt("keyboardHeight", keyboardHeight);
        heightProgress = p.getInt("progressDefault", heightProgress);
        keyboardHeightLand = p.getInt("keyboardHeightLand", keyboardHeightLand);
        heightProgressLand = p.getInt("progressDefaultLand", heightProgressLand);
        suggestionTextSize = p.getInt("suggetiontextsize", suggestionTextSize);
        suggestionEnable = p.getBoolean("suggestionEnable", suggestionEnable);
        swipeEnable = p.getBoolean("swipeEnable", swipeEnable);
        soundEnable = p.getBoolean("soundEnable", soundEnable);
        vibEnable = p.getBoolean("vibEnable", vibEnable);
        prevEnable = p.getBoolean("prevEnable", prevEnable);
        capsEnable = p.getBoolean("capsEnable", capsEnable);
        popupAnim = p.getBoolean("popupAnim", popupAnim);
        soundProgress = p.getInt("progress", soundProgress);
        soundLevel = p.getFloat("soundLevel", soundLevel);
        keypadTextSize = p.getInt("keypadtextSize", keypadTextSize);
        textColorCode = p.getInt("textColorCode", textColorCode);
        textColorChanged = p.getBoolean("isColorCodeChange", textColorChanged);
        hintColorCode = p.getInt("hintColorCode", hintColorCode);
        swipeColorCode = p.getInt("swipeColorCode", swipeColorCode);
        isWordPrediction = p.getBoolean("isWordPrediction", isWordPrediction);
        isEmojiSuggestion = p.getBoolean("isEmojiSuggestion", isEmojiSuggestion);
        isAndroidEmoji = p.getBoolean("isAndroidEmoji", isAndroidEmoji);
        isEmojiSupported = p.getBoolean("emojisupport", isEmojiSupported);
        isAutoSpellEnable = p.getBoolean("isAutoSpellEnable", isAutoSpellEnable);
        selectedSound = p.getInt("selectedSountID", selectedSound);

        themeIndex = p.getInt("tmpPos", themeIndex);
        themeNo = p.getInt("theme_no", themeNo);
        staticTheme = p.getBoolean("staticTheme", staticTheme);
        isOnline = p.getBoolean("isOnline", isOnline);
        isPhotoSet = p.getBoolean("isPhotoSet", isPhotoSet);
        isLandScapePhotoSet = p.getBoolean("isLandScapePhotoSet", isLandScapePhotoSet);
        isPotraitBgColorChange = p.getBoolean("ispotraitbgcolorchange", isPotraitBgColorChange);
        isLandscapeBgColorChange = p.getBoolean("islandscapebgcolorchange", isLandscapeBgColorChange);
        defaultBgColor = p.getInt("defaultBgColor", defaultBgColor);
        keyTransparency = p.getInt("KeyTrans", keyTransparency);
        topBgAlpha = p.getInt("transparentTopbg", topBgAlpha);
        onlineSelectedThemeNo = p.getInt("onlineSelectedThemeNo", onlineSelectedThemeNo);
        onlineSelectedPackageName = p.getString("onlineSelectedThemePackageName", onlineSelectedPackageName);
        totalOnlineThemes = p.getInt("totalOnlineThemes", totalOnlineThemes);

        fontIndex = p.getInt("CurrFontStyle", fontIndex);

        selectedLangName = p.getString("SelectLangName", selectedLangName);
        selectedLangIndex = p.getInt("SelectLang", selectedLangIndex);
        currentLang = p.getInt("CurrLang", currentLang);
        langChangeFlag = p.getInt("flg_lang_change", langChangeFlag);
        String langs = p.getString("SelectedLanguages", null);
        if (langs != null) {
            try {
                JSONArray array = new JSONArray(langs);
                selectedLanguages.clear();
                for (int i = 0; i < array.length(); i++) {
                    selectedLanguages.add(array.getString(i));
                }
            } catch (Exception ignored) {
            }
        }
        initConfig();
    }

    /** Writes the keyboard settings back under the keys the settings screen uses. */
    public static void saveSettings(Context context) {
        SharedPreferences.Editor e = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        if (storagePath != null) {
            e.putString("storePath", storagePath);
        }
        e.putInt("keyboardHeight", keyboardHeight);
        e.putInt("progressDefault", heightProgress);
        e.putInt("keyboardHeightLand", keyboardHeightLand);
        e.putInt("progressDefaultLand", heightProgressLand);
        e.putInt("suggetiontextsize", suggestionTextSize);
        e.putBoolean("suggestionEnable", suggestionEnable);
        e.putBoolean("swipeEnable", swipeEnable);
        e.putBoolean("soundEnable", soundEnable);
        e.putBoolean("vibEnable", vibEnable);
        e.putBoolean("prevEnable", prevEnable);
        e.putBoolean("capsEnable", capsEnable);
        e.putBoolean("popupAnim", popupAnim);
        e.putInt("progress", soundProgress);
        e.putFloat("soundLevel", soundLevel);
        e.putInt("keypadtextSize", keypadTextSize);
        e.putInt("textColorCode", textColorCode);
        e.putInt("hintColorCode", hintColorCode);
        e.putInt("swipeColorCode", swipeColorCode);
        e.putBoolean("isWordPrediction", isWordPrediction);
        e.putBoolean("isEmojiSuggestion", isEmojiSuggestion);
        e.putBoolean("isAndroidEmoji", isAndroidEmoji);
        e.putBoolean("emojisupport", isEmojiSupported);
        e.putInt("selectedSountID", selectedSound);
        e.putInt("CurrFontStyle", fontIndex);
        e.commit();
    }

    public static int dpToPx(Context context, float dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()));
    }

    public static int floatDpToPx(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int prepareDimensions(Context context, int dp) {
        return dpToPx(context, dp);
    }

    public static float toPixels(Resources resources, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.getDisplayMetrics());
    }

    public static float textSizeScale(Resources resources, float dp) {
        return toPixels(resources, dp);
    }

    /** The method, or null when the class has none of that name (any parameter list). */
    public static Method findMethod(Class<?> cls, String name) {
        for (Method m : cls.getMethods()) {
            if (m.getName().equals(name)) {
                return m;
            }
        }
        return null;
    }

    /** The largest power of two that keeps both sides at least the requested size. */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            int halfHeight = height / 2;
            int halfWidth = width / 2;
            while ((halfHeight / inSampleSize) >= reqHeight && (halfWidth / inSampleSize) >= reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    /** The file path the media store gives for a content Uri; throws when it has none. */
    public static String getPathFromUri(Context context, Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        try {
            int column = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            String path = cursor.getString(column);
            if (path == null) {
                throw new IllegalArgumentException("no path for " + uri);
            }
            return path;
        } finally {
            cursor.close();
        }
    }

    /** Copies the Uri's content into the cache folder and returns that file's path. */
    public static String getPathFromUriFallback(Context context, Uri uri) throws Exception {
        File out = new File(context.getCacheDir(), "picked_image");
        InputStream in = context.getContentResolver().openInputStream(uri);
        OutputStream os = new FileOutputStream(out);
        try {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                os.write(buffer, 0, n);
            }
        } finally {
            in.close();
            os.close();
        }
        return out.getAbsolutePath();
    }
}
