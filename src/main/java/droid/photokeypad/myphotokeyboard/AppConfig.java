/*
 * Holds the app's shared settings as static fields, reads them from and writes them to one
 * SharedPreferences file, and renders keyboard background images. loadSettings must run first: it
 * fills the path, keyboard, theme, font and language fields from prefs, then initConfig derives
 * the dictionary and sticker paths from storagePath. The background methods all lead into two
 * renderers, which decode a bundled or theme-pack asset and scale it into one PNG per orientation
 * in the files folder. The refresh methods start or cancel a repeating theme-rotation alarm and
 * set themeChanged. The fields are plain statics without synchronization, shared by every caller
 * in the process.
 */
package droid.photokeypad.myphotokeyboard;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.provider.UserDictionary;
import android.util.TypedValue;

import org.json.JSONArray;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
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
    /**
     * Aliases of PREFS_NAME, so all three names open the same prefs file.
     */
    public static final String PREF_NAME = PREFS_NAME;
    public static final String prefsName = PREFS_NAME;

    /** True means SharedPreferences.apply() and the thread-pool executor may be used. */
    public static boolean useApply = Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    /**
     * These flags copy useApply once when the class loads; changing one later leaves the others as
     * they were.
     */
    public static boolean applyPrefsAsync = useApply;
    public static boolean applyAsync = useApply;
    public static boolean preferApply = useApply;
    public static boolean supportsApply = useApply;
    public static boolean isNewApi = useApply;
    public static boolean useThreadPool = useApply;
    public static boolean useParallelExecutor = useApply;
    public static boolean parallelExecution = useApply;
    public static boolean allowMainThreadNetwork = false;

    /**
     * Created when the class loads; init replaces it only if it has been set to null.
     */
    public static Timer timer = new Timer();

    // Links
    public static String facebookUrl = "https://www.facebook.com/";

    // Paths (set by loadSettings/initConfig from the context and the "storePath" pref)
    /** getFilesDir(): holds dictionaries/, fontFiles/ and keyboard_image.png. */
    public static String filesDirPath;
    /** The ".gifdata" data root (pref "storePath"): gifData/, gifcategory/, art folders. */
    public static String storagePath;
    /** storagePath + "/Dictionary/": the user word lists. */
    public static String dictionaryPath;
    /** storagePath + "/sticker": sticker packs, with their thumbnails in category/. */
    public static String stickerPath;
    /** URL of storagePath: stickers at stickerBaseUrl/sticker/<pack>/, GIFs at baseUrl/gifData/<pack>/. */
    public static String stickerBaseUrl = "";
    /**
     * Both stay empty until initConfig sets them to the same file URL of storagePath.
     */
    public static String baseUrl = "";
    public static String stickerTag = "";

    // Keyboard settings (MPKKeypadSettingActivity)
    public static int keyboardHeight = -1;
    public static int heightProgress = 1;
    /**
     * A value of 0 or less makes the landscape image half the short side, e.g. 540 px for a 1080
     * px short side.
     */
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
    /**
     * Stored separately from soundProgress; loadSettings reads both and derives neither from the
     * other.
     */
    public static float soundLevel = 0.5f;
    public static int keypadTextSize = 0;
    /** Key text colour (pref "textColorCode"). */
    public static int textColor = 0xFFFFFFFF;
    public static boolean textColorChanged = false;
    public static int hintColorCode = 0xFFFFFFFF;
    public static int swipeColorCode = -1;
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

    // Sounds: entry 0 is the system click, the others raw resource ids.
    public static int[] soundResIds = new int[]{0, R.raw.sound1, R.raw.sound2, R.raw.sound3,
            R.raw.sound4, R.raw.sound5, R.raw.sound6};
    /**
     * An index into soundResIds, where 0 selects the system click.
     */
    public static int selectedSound = 0;

    // Screen
    public static int screenWidth;
    public static int screenHeight;

    // Theme and background state
    public static int themeIndex = 0;
    public static int selectedThemeNo = 0;
    public static int lastPosition = 0;
    public static boolean staticThemeSelected = false;
    public static boolean themeChanged = false;
    public static boolean forceUnselect = false;
    public static boolean isOnline = false;
    /** User photo set as the portrait / landscape background (prefs "isPhotoSet", "isLandScapePhotoSet"). */
    public static boolean portraitPhotoSet = false;
    public static boolean landscapePhotoSet = false;
    /** User colour set as the portrait / landscape background (prefs "ispotraitbgcolorchange", "islandscapebgcolorchange"). */
    public static boolean portraitColorChanged = false;
    public static boolean landscapeColorChanged = false;
    public static int defaultBgColor = 0xFF000000;
    public static int keyTransparency = 255;
    /** Top-bar alpha (pref "transparentTopbg"). */
    public static int topTransparency = 255;
    public static boolean blockPrimaryUpdate = false;
    public static boolean blockSecondaryUpdate = false;
    public static boolean skipThemeChange = false;

    // Online theme packs
    public static boolean isEvdaLix = false;
    /**
     * Null until loaded. renderPackBackground reads it, and a null or uninstalled package ends in
     * its catch, so nothing is written.
     */
    public static String onlineSelectedPackageName;
    public static int onlineSelectedThemeNo = 0;
    public static int evdaLixCount = 0;

    // Fonts
    public static int fontIndex = 0;
    /** Default, then asset font paths, then /system font paths; filled by the fonts screen. */
    public static List<String> fontPaths = new ArrayList<String>();

    // Languages and words
    public static ArrayList<String> selectedLanguages = new ArrayList<String>();
    public static int selectedLangIndex = 0;
    public static String selectedLangName = "English";
    public static int currentLang = 0;
    public static int langChangeFlag = 0;
    public static ArrayList<String> wordList = new ArrayList<String>();
    public static HashMap<String, List<String>> wordCache = new HashMap<String, List<String>>();
    public static boolean wordsLoaded = false;

    // Stickers and search
    public static String selectedStickerName = "";
    public static String searchQuery = "";
    public static boolean searchActive = false;

    // Reminder notification
    public static int notificationId = 1001;
    /**
     * One day in milliseconds: 24 * 60 * 60 * 1000 = 86,400,000.
     */
    public static long notificationDelay = 24L * 60 * 60 * 1000;
    public static int notificationHour = 20;
    public static int notificationMinute = 0;
    public static int notificationFinalMinute = 0;
    public static long nextAlarmTime;
    /**
     * Five minutes in milliseconds: 5 * 60 * 1000 = 300,000.
     */
    public static long notificationInterval = 5L * 60 * 1000;
    public static long notificationStartTime = 0;
    public static boolean fiveMinuteMode = false;
    public static boolean selectedAll = false;

    /** First call at launch: the defaults that need no Context. */
    public static void init() {
        // init only ensures the timer exists, so calling it more than once is harmless.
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
        // With storagePath still null nothing is derived, and the derived paths keep their earlier
        // values, which are null at first.
        if (storagePath != null) {
            dictionaryPath = storagePath + "/Dictionary/";
            stickerPath = storagePath + "/sticker";
            stickerBaseUrl = baseUrl = "file://" + storagePath;
        }
    }

    /** Reads the prefs file into the fields. */
    public static void loadSettings(Context context) {
        // Every read below passes the field's current value as the default, so a missing key
        // leaves that field unchanged instead of resetting it.
        SharedPreferences p = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        filesDirPath = context.getFilesDir().getAbsolutePath();
        // Uses the "storePath" pref if present, else the path already held, else
        // filesDir/.gifdata.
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
        textColor = p.getInt("textColorCode", textColor);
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
        selectedThemeNo = p.getInt("theme_no", selectedThemeNo);
        staticThemeSelected = p.getBoolean("staticTheme", staticThemeSelected);
        selectedAll = p.getBoolean("isSelectedAll", selectedAll);
        isOnline = p.getBoolean("isOnline", isOnline);
        portraitPhotoSet = p.getBoolean("isPhotoSet", portraitPhotoSet);
        landscapePhotoSet = p.getBoolean("isLandScapePhotoSet", landscapePhotoSet);
        portraitColorChanged = p.getBoolean("ispotraitbgcolorchange", portraitColorChanged);
        landscapeColorChanged = p.getBoolean("islandscapebgcolorchange", landscapeColorChanged);
        defaultBgColor = p.getInt("defaultBgColor", defaultBgColor);
        keyTransparency = p.getInt("KeyTrans", keyTransparency);
        topTransparency = p.getInt("transparentTopbg", topTransparency);
        onlineSelectedThemeNo = p.getInt("onlineSelectedThemeNo", onlineSelectedThemeNo);
        onlineSelectedPackageName = p.getString("onlineSelectedThemePackageName", onlineSelectedPackageName);
        isEvdaLix = p.getBoolean("evdaLixSelected", isEvdaLix);
        evdaLixCount = p.getInt("totalOnlineThemes", evdaLixCount);
        fiveMinuteMode = p.getBoolean("fiveMinNoti", fiveMinuteMode);
        notificationStartTime = p.getLong("CurrentMiliSeconds", notificationStartTime);

        fontIndex = p.getInt("CurrFontStyle", fontIndex);
        // Rebuilt on every load, so font indexes follow the current assets and system fonts.
        loadFontPaths(context);

        selectedLangName = p.getString("SelectLangName", selectedLangName);
        selectedLangIndex = p.getInt("SelectLang", selectedLangIndex);
        currentLang = p.getInt("CurrLang", currentLang);
        langChangeFlag = p.getInt("flg_lang_change", langChangeFlag);
        // A malformed string throws in the JSONArray constructor before clear runs, so the old
        // list is kept; an empty or missing pref also leaves the list untouched.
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
        // Runs last so the derived paths follow the storagePath just loaded.
        initConfig();
    }

    /**
     * Fills fontPaths, which a font index counts through: [0] the default typeface, then the
     * bundled fonts (assets "fonts/..."), then the device's fonts ("/system/fonts/..."), each
     * group sorted by name; the downloaded fonts come after them.
     */
    public static void loadFontPaths(Context context) {
        // Cleared first so repeated calls do not duplicate entries; "default" always takes index
        // 0.
        fontPaths.clear();
        fontPaths.add("default");
        try {
            String[] bundled = context.getAssets().list("fonts");
            // Sorting makes an index stable across runs whatever order the listing returns.
            Arrays.sort(bundled);
            for (String name : bundled) {
                fontPaths.add("fonts/" + name);
            }
        } catch (IOException ignored) {
        }
        // File.list gives null when the folder is missing or cannot be read; no system fonts are
        // then added. The suffix check is case-sensitive, so "A.TTF" is skipped.
        String[] system = new File("/system/fonts").list();
        if (system != null) {
            Arrays.sort(system);
            for (String name : system) {
                if (name.endsWith(".ttf") || name.endsWith(".otf")) {
                    fontPaths.add("/system/fonts/" + name);
                }
            }
        }
    }

    /** Stores the chosen languages ("Label.position" entries) and the current one. */
    public static void saveSelectedLanguages(Context context) {
        // commit writes synchronously, so the values are on disk when this returns.
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putString("SelectedLanguages", new JSONArray(selectedLanguages).toString())
                .putInt("SelectLang", selectedLangIndex)
                .putInt("CurrLang", currentLang)
                .putString("SelectLangName", selectedLangName)
                .commit();
    }

    /** After a language was added or removed: keeps the current index inside the list, stores both. */
    public static void updateLanguages(Context context) {
        // With three languages left and index 3, the index becomes 2; an empty list makes it -1.
        if (selectedLangIndex >= selectedLanguages.size()) {
            selectedLangIndex = selectedLanguages.size() - 1;
        }
        saveSelectedLanguages(context);
    }

    /** True when the user's own words are merged into each loaded word list (word prediction on). */
    public static boolean hasCachedWords() {
        return isWordPrediction;
    }

    /** Adds the words of the device's user dictionary to the prediction list. */
    public static void loadCachedWords(Context context) {
        Cursor cursor = null;
        try {
            // Reads the WORD column of every user dictionary row and appends to wordList without
            // clearing it, so a second call adds the same words again. Any exception is swallowed,
            // keeping the words added before it.
            cursor = context.getContentResolver().query(UserDictionary.Words.CONTENT_URI,
                    new String[]{UserDictionary.Words.WORD}, null, null, null);
            while (cursor != null && cursor.moveToNext()) {
                wordList.add(cursor.getString(0));
            }
        } catch (Exception ignored) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /** Writes the keyboard settings back under the keys the settings screen uses. */
    public static void saveSettings(Context context) {
        // Only keyboard, sound, colour, word and font fields are written; theme, background and
        // language fields are not, and saveSelectedLanguages covers languages.
        SharedPreferences.Editor e = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        if (storagePath != null) {
            // Skipping a null path keeps the one already stored.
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
        e.putInt("textColorCode", textColor);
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
        // Rounds to the nearest pixel: 10 dp at density 2.625 is 26.25, which gives 26.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()));
    }

    /**
     * Same as dpToPx; the float is rounded the same way.
     */
    public static int floatDpToPx(Context context, float dp) {
        return dpToPx(context, dp);
    }

    /**
     * Same as dpToPx for a whole number of dp.
     */
    public static int prepareDimensions(Context context, int dp) {
        return dpToPx(context, dp);
    }

    public static float toPixels(Resources resources, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.getDisplayMetrics());
    }

    /**
     * Same as toPixels and returns the unrounded float.
     */
    public static float textSizeScale(Resources resources, float dp) {
        return toPixels(resources, dp);
    }

    /** The method, or null when the class has none of that name (any parameter list). */
    public static Method findMethod(Class<?> cls, String name) {
        // getMethods covers public methods only, inherited ones included; with overloads,
        // whichever it lists first is returned.
        for (Method m : cls.getMethods()) {
            if (m.getName().equals(name)) {
                return m;
            }
        }
        return null;
    }

    /** The largest power of two that keeps both sides at least the requested size. */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // For a 2000x1000 image with 500x250 requested, the halves are 1000x500: 1 passes and
        // doubles to 2, 2 passes (500 >= 500, 250 >= 250) and doubles to 4, and 4 fails, so the
        // result 4 gives exactly 500x250.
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
        // A file Uri already carries its path, so no query is needed.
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
            // The cursor is closed on both the normal return and the throw for a missing path.
            cursor.close();
        }
    }

    /** Copies the Uri's content into the cache folder and returns that file's path. */
    public static String getPathFromUriFallback(Context context, Uri uri) throws Exception {
        // The copy always has the same name, so each call overwrites the previous picked image.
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

    // ---- Theme backgrounds and keyboard refresh (built-in themes, theme packs, photo keyboard) ----

    /** Folder of bundled background images, one per built-in theme position (tmpPos 0..20). */
    public static final String BACKGROUND_ASSET_DIR = "background";
    /** How often the "use all" rotation asks for the next theme (MPKMyNewNotifReceiver). */
    public static long themeRotationInterval = android.app.AlarmManager.INTERVAL_HOUR;

    /** Width and height in px of the keyboard background image for one orientation. */
    public static int[] keyboardImageSize(Context context, boolean landscape) {
        android.util.DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // For a 1080x2340 screen with no custom heights, portrait gives {1080, 648} and landscape
        // {2340, 540}, whichever way the device is held.
        int shortSide = Math.min(dm.widthPixels, dm.heightPixels);
        int longSide = Math.max(dm.widthPixels, dm.heightPixels);
        if (!landscape) {
            return new int[]{shortSide, keyboardHeight > 0 ? keyboardHeight : shortSide * 3 / 5};
        }
        return new int[]{longSide, keyboardHeightLand > 0 ? keyboardHeightLand : shortSide / 2};
    }

    public static File keyboardImageFile(Context context, boolean landscape) {
        // Portrait and landscape keep separate files, so one orientation can be rewritten without
        // touching the other.
        return new File(context.getFilesDir(), landscape ? "keyboard_image_land.png" : "keyboard_image.png");
    }

    /** Scales the image to the keyboard's shape for that orientation and writes it as its PNG. */
    public static boolean writeKeyboardImage(Context context, android.graphics.Bitmap source, boolean landscape) {
        int[] size = keyboardImageSize(context, landscape);
        // Scales to exactly the target size, stretching when the aspect ratios differ.
        android.graphics.Bitmap scaled = android.graphics.Bitmap.createScaledBitmap(source, size[0], size[1], true);
        File file = keyboardImageFile(context, landscape);
        try {
            FileOutputStream out = new FileOutputStream(file);
            try {
                // The result is compress's own success flag; an IOException from opening or
                // closing the file is logged and returns false.
                return scaled.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
            } finally {
                out.close();
            }
        } catch (java.io.IOException e) {
            android.util.Log.e("AppConfig", "cannot write " + file, e);
            return false;
        }
    }

    /** Renders the bundled background of built-in theme position pos into the chosen orientations. */
    static void renderOfflineBackground(Context context, int pos, boolean portrait, boolean landscape) {
        try {
            String[] names = context.getAssets().list(BACKGROUND_ASSET_DIR);
            java.util.Arrays.sort(names);
            // Names are sorted so that a position always maps to the same file, and it wraps
            // around the image count: with 5 images, pos 7 picks names[2] and pos -3 picks
            // names[3]. An empty folder divides by zero, which the catch logs.
            InputStream in = context.getAssets().open(BACKGROUND_ASSET_DIR + "/" + names[Math.abs(pos) % names.length]);
            android.graphics.Bitmap bitmap;
            try {
                // A null decode makes the scaling throw, and the catch below logs it with nothing
                // written.
                bitmap = BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
            if (portrait) {
                // The landscape write still runs if the portrait write returns false.
                writeKeyboardImage(context, bitmap, false);
            }
            if (landscape) {
                writeKeyboardImage(context, bitmap, true);
            }
        } catch (Exception e) {
            android.util.Log.e("AppConfig", "theme background " + pos, e);
        }
    }

    /**
     * Renders the selected theme pack's own background (its assets/themes/ image of the selected
     * theme number) into the chosen orientations.
     */
    static void renderPackBackground(Context context, boolean portrait, boolean landscape) {
        // The package and theme number are read when called, so they must be set before the call.
        String pack = onlineSelectedPackageName;
        try {
            // Opens the assets of another installed package; a package that is not installed
            // throws NameNotFoundException, which the catch logs.
            android.content.res.AssetManager assets = context.getPackageManager().getResourcesForApplication(pack).getAssets();
            String[] names = assets.list("themes");
            java.util.Arrays.sort(names);
            // Uses the same sorted, wrapping choice as the offline renderer, with the selected
            // online theme number as the position.
            InputStream in = assets.open("themes/" + names[Math.abs(onlineSelectedThemeNo) % names.length]);
            android.graphics.Bitmap bitmap;
            try {
                bitmap = BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
            if (portrait) {
                writeKeyboardImage(context, bitmap, false);
            }
            if (landscape) {
                writeKeyboardImage(context, bitmap, true);
            }
        } catch (Exception e) {
            android.util.Log.e("AppConfig", "theme pack background " + pack, e);
        }
    }

    /** Both orientations take the built-in theme's background. */
    public static void applyPortraitTheme(Context context, int pos) {
        // Several public names below forward to the same two renderers and differ only in which
        // orientations they write.
        renderOfflineBackground(context, pos, true, true);
    }

    /** Only the portrait background (the landscape one keeps the user's photo or colour). */
    public static void applyPhotoTheme(Context context, int pos) {
        renderOfflineBackground(context, pos, true, false);
    }

    /** Only the landscape background (the portrait one keeps the user's photo or colour). */
    public static void applyLandscapeTheme(Context context, int pos) {
        renderOfflineBackground(context, pos, false, true);
    }

    /**
     * Same call as applyPhotoTheme and setPortraitBackground: portrait only.
     */
    public static void applyPortraitBackground(Context context, int pos) {
        renderOfflineBackground(context, pos, true, false);
    }

    /**
     * Same call as applyLandscapeTheme and setLandscapeBackground: landscape only.
     */
    public static void applyLandscapeBackground(Context context, int pos) {
        renderOfflineBackground(context, pos, false, true);
    }

    public static void setBothBackgrounds(Context context, int pos) {
        renderOfflineBackground(context, pos, true, true);
    }

    public static void setPortraitBackground(Context context, int pos) {
        renderOfflineBackground(context, pos, true, false);
    }

    public static void setLandscapeBackground(Context context, int pos) {
        renderOfflineBackground(context, pos, false, true);
    }

    public static void applyCombinedOfflineTheme(Context context, int pos) {
        renderOfflineBackground(context, pos, true, true);
    }

    public static void applyPrimaryOfflineTheme(Context context, int pos) {
        renderOfflineBackground(context, pos, true, false);
    }

    public static void applySecondaryOfflineTheme(Context context, int pos) {
        renderOfflineBackground(context, pos, false, true);
    }

    /** Writes the first built-in theme's background for a new install. */
    public static void createDefaultKeyboardImage(Context context, int pos) {
        // Writes both orientations for whatever position the caller passes.
        renderOfflineBackground(context, pos, true, true);
    }

    public static void resetAllBackgrounds(Context context) {
        // The reset methods render the selected theme pack's background, not a built-in one.
        renderPackBackground(context, true, true);
    }

    public static void resetPortraitBackground(Context context) {
        renderPackBackground(context, true, false);
    }

    public static void resetLandscapeBackground(Context context) {
        renderPackBackground(context, false, true);
    }

    public static void setOnlineBothBackgrounds(Context context) {
        renderPackBackground(context, true, true);
    }

    public static void setOnlinePortraitBackground(Context context) {
        renderPackBackground(context, true, false);
    }

    public static void setOnlineLandscapeBackground(Context context) {
        renderPackBackground(context, false, true);
    }

    public static void applyCombinedEvdaLix(Context context) {
        renderPackBackground(context, true, true);
    }

    public static void applyPrimaryEvdaLix(Context context) {
        renderPackBackground(context, true, false);
    }

    public static void applySecondaryEvdaLix(Context context) {
        renderPackBackground(context, false, true);
    }

    /**
     * The same explicit intent and request code 0 make every call match the same alarm, which is
     * how refreshKeyboardNotify cancels the one set by refreshAllThemes.
     */
    private static android.app.PendingIntent themeRotationIntent(Context context) {
        Intent tick = new Intent(context, droid.photokeypad.receivers.MPKMyNewNotifReceiver.class);
        return android.app.PendingIntent.getBroadcast(context, 0, tick,
                android.app.PendingIntent.FLAG_UPDATE_CURRENT | android.app.PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * One theme is selected: the "use all" rotation stops, and the keyboard reloads the theme
     * (prefs, colours and keyboard_image files) the next time it is shown.
     */
    public static void refreshKeyboardNotify(Context context) {
        android.app.AlarmManager alarms = (android.app.AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Cancelling when no alarm is set does nothing, so this is also harmless on first use.
        alarms.cancel(themeRotationIntent(context));
        // Only the flag is set here; the reload happens wherever themeChanged is read.
        themeChanged = true;
    }

    public static void refreshSelectedTheme(Context context) {
        refreshKeyboardNotify(context);
    }

    public static void loadSingleTheme(Context context) {
        refreshKeyboardNotify(context);
    }

    /**
     * "Use all": the rotation tick (MPKMyNewNotifReceiver, which sends KEYBOARD_THEME_CHANGED)
     * runs every themeRotationInterval, and the keyboard reloads the theme when next shown.
     */
    public static void refreshAllThemes(Context context) {
        android.app.AlarmManager alarms = (android.app.AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // RTC does not wake the device, and the first tick comes one interval from now, an hour by
        // default; being inexact, the system may shift the ticks.
        alarms.setInexactRepeating(android.app.AlarmManager.RTC, System.currentTimeMillis() + themeRotationInterval,
                themeRotationInterval, themeRotationIntent(context));
        themeChanged = true;
    }

    public static void refreshKeyboard(android.app.Activity activity) {
        refreshAllThemes(activity.getApplicationContext());
    }

    public static void loadAllThemes(Context context) {
        refreshAllThemes(context);
    }

    public static void applySelectAll(Context context) {
        refreshAllThemes(context);
    }

    /** After the reminder is posted and re-armed: reads its state (prefs "fiveMinNoti", "tomorrowMili") back into the fields. */
    public static void updateNotificationState(Context context) {
        SharedPreferences p = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        fiveMinuteMode = p.getBoolean("fiveMinNoti", fiveMinuteMode);
        // Both reads default to the current values, so a missing pref leaves a field as it was.
        nextAlarmTime = p.getLong("tomorrowMili", nextAlarmTime);
    }
}
