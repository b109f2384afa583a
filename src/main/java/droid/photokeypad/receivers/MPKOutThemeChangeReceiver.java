/*
 * Applies a keyboard theme chosen elsewhere and sent as a broadcast. The extras say whether the
 * theme is bundled (offline) or online, and whether one theme or a whole set is selected.
 * onReceive copies the choice into the static AppConfig fields and into the app's
 * SharedPreferences. For bundled themes it looks up text and swipe colors in static arrays. It
 * then picks which orientation backgrounds to reset so that photos the user set are kept, and asks
 * AppConfig to load the single theme or all themes. All preference writes go through one Editor
 * held in a field and are saved with apply or commit according to AppConfig.useApply.
 */
package droid.photokeypad.receivers;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;

import droid.photokeypad.myphotokeyboard.AppConfig;
import droid.photokeypad.myphotokeyboard.MPKSimpleIME;

public class MPKOutThemeChangeReceiver extends BroadcastReceiver {
    /**
     * These fields hold state for one broadcast and are assigned inside onReceive, except that the
     * online select-all path reads themeIndex without assigning it in that call.
     */
    boolean online, staticTheme;
    SharedPreferences.Editor editor;
    int themeIndex;
    Context context;
    int tmpPos;
    SharedPreferences prefs;


    /**
     * Every extra is read with a default, so a missing extra means false, 0 or null. The photo
     * flags and staticTheme are copied into AppConfig before branching, because each branch below
     * decides which backgrounds to reset by testing AppConfig.portraitPhotoSet and
     * landscapePhotoSet.
     */
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    @Override
    public void onReceive(Context context, Intent intent) {

        // apply() saves asynchronously and commit() blocks until the write finishes. The flag is
        // only ever set to true here, so on older releases it keeps whatever value AppConfig
        // already holds.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            AppConfig.useApply = true;
        }
        prefs = context.getSharedPreferences(AppConfig.prefsName, Context.MODE_PRIVATE);
        AppConfig.portraitPhotoSet = intent.getBooleanExtra("isPhotoSet", false);
        AppConfig.landscapePhotoSet = intent.getBooleanExtra("isLandScapePhotoSet", false);
        editor = prefs.edit();
        // Every theme change resets isColorCodeChange to false, whichever branch runs below.
        editor.putBoolean("isColorCodeChange", false);

        this.context = context;

        online = intent.getBooleanExtra("isOnline", false);

        staticTheme = intent.getBooleanExtra("staticTheme", false);
        boolean isSelectAll = intent.getBooleanExtra("isSelectAll", false);
        int position = intent.getIntExtra("position", 0);
        String selectedTheme = intent.getStringExtra("selectedTheme");

        String folderName = intent.getStringExtra("folderName");

        int folderPosition = intent.getIntExtra("folderPosition", 0);

        editor.putBoolean("staticTheme", staticTheme);
        AppConfig.staticThemeSelected = staticTheme;


        // Offline path: the theme is addressed by a position inside a folder, and for a single
        // theme packName is this app's own package.
        if (!online) {
            if (!isSelectAll) {
                // A single theme stores its position as theme_no and then calls
                // AppConfig.loadSingleTheme while these edits are still unsaved.
                editor.putInt("theme_no", position);
                editor.putBoolean("isSelectedAll", false);
                editor.putBoolean("isOnline", false);
                editor.putString("selectedTheme", selectedTheme);
                editor.putString("folderName", folderName);
                editor.putInt("folderPosition", folderPosition);
                editor.putBoolean("evdaLixSelected", false);
                editor.putString("packName", context.getPackageName());
                AppConfig.loadSingleTheme(this.context);


            } else {
                // Select-all stores theme_no 0 and isSelectedAll true, and does not write
                // packName, so the earlier stored value stays.
                editor.putInt("theme_no", 0);
                editor.putBoolean("isSelectedAll", true);
                editor.putBoolean("isOnline", false);
                editor.putString("selectedTheme", selectedTheme);
                editor.putString("folderName", folderName);
                editor.putInt("folderPosition", folderPosition);
                editor.putBoolean("evdaLixSelected", false);
                AppConfig.loadAllThemes(this.context);
            }
            AppConfig.isEvdaLix = false;

            // Themes are numbered across folders in groups of seven, so themeIndex = position + 7
            // × folderPosition for folders 0 to 2. For example, folderPosition 1 and position 3
            // give 10. Any other folderPosition falls to default and keeps position unchanged.
            themeIndex = position;

            switch (folderPosition) {
                case 0:
                    break;
                case 1:
                    themeIndex = position + 7;//for second folder
                    break;
                case 2:
                    themeIndex = position + 14;//for third folder
                    break;
                default:
                    break;
            }

            // The array is checked for null and the index against its length before use. A missing
            // array, or an index past its end, leaves the text and hint colors and their stored
            // codes unchanged; for example, index 17 needs at least 18 entries. Text and hint
            // always get the same color here.
            if (MPKSimpleIME.themeTextColors != null && themeIndex >= 0 && MPKSimpleIME.themeTextColors.length > themeIndex) {
                AppConfig.textColor = AppConfig.hintColorCode = MPKSimpleIME.themeTextColors[themeIndex];
                editor.putInt("textColorCode", MPKSimpleIME.themeTextColors[themeIndex]);
                editor.putInt("hintColorCode", MPKSimpleIME.themeTextColors[themeIndex]);

            }

            // Same bounds rule for the swipe color: when the array is missing or too short,
            // swipeColorCode keeps its previous value and is not written.
            if (AppConfig.swipeColors != null && themeIndex >= 0 && AppConfig.swipeColors.length > themeIndex) {
                AppConfig.swipeColorCode = AppConfig.swipeColors[themeIndex];
                editor.putInt("swipeColorCode", AppConfig.swipeColorCode);
            }

            // tmpPos is what the background setters receive, so bundled backgrounds follow the
            // same cross-folder index as the colors.
            editor.putInt("tmpPos", themeIndex);
            tmpPos = themeIndex;
            editor.putBoolean("photochange", intent.getBooleanExtra("photochange", false));
            // Either photochange or photochange1 being true sends control to the else branch
            // below.
            boolean isPhotoChange = intent.getBooleanExtra("photochange1", false);
            editor.putBoolean("photochange", intent.getBooleanExtra("photochange", false));


            // Background choice never replaces a user photo. With neither orientation photo set,
            // both backgrounds come from theme tmpPos; otherwise only the orientation without a
            // photo is reset; with both set, none is touched. Each reset also clears that
            // orientation's photo flag and background-color flag in AppConfig and in preferences.
            // The else branch applies the same rules.
            if (!intent.getBooleanExtra("photochange", false) && !isPhotoChange) {
                if (!AppConfig.portraitPhotoSet && !AppConfig.landscapePhotoSet) {
                    AppConfig.setBothBackgrounds(this.context, tmpPos);
                    editor.putBoolean("isPhotoSet", false);
                    editor.putBoolean("isLandScapePhotoSet", false);
                    AppConfig.portraitColorChanged = false;
                    editor.putBoolean("ispotraitbgcolorchange", false);
                    AppConfig.landscapeColorChanged = false;
                    editor.putBoolean("islandscapebgcolorchange", false);
                } else if (!AppConfig.portraitPhotoSet) {
                    AppConfig.setPortraitBackground(this.context, tmpPos);
                    editor.putBoolean("isPhotoSet", false);
                    AppConfig.portraitColorChanged = false;
                    editor.putBoolean("ispotraitbgcolorchange", false);
                } else if (!AppConfig.landscapePhotoSet) {
                    AppConfig.setLandscapeBackground(this.context, tmpPos);
                    editor.putBoolean("isLandScapePhotoSet", false);
                    AppConfig.landscapeColorChanged = false;
                    editor.putBoolean("islandscapebgcolorchange", false);
                }

                if (!AppConfig.useApply) {
                    editor.commit();
                } else {
                    editor.apply();
                }

            } else {

                if (!AppConfig.portraitPhotoSet && !AppConfig.landscapePhotoSet) {
                    AppConfig.setBothBackgrounds(this.context, tmpPos);
                    editor.putBoolean("isPhotoSet", false);
                    editor.putBoolean("isLandScapePhotoSet", false);
                    AppConfig.portraitColorChanged = false;
                    editor.putBoolean("ispotraitbgcolorchange", false);
                    AppConfig.landscapeColorChanged = false;
                    editor.putBoolean("islandscapebgcolorchange", false);

                } else if (!AppConfig.portraitPhotoSet) {
                    AppConfig.setPortraitBackground(this.context, tmpPos);
                    editor.putBoolean("isPhotoSet", false);
                    AppConfig.portraitColorChanged = false;
                    editor.putBoolean("ispotraitbgcolorchange", false);

                } else if (!AppConfig.landscapePhotoSet) {
                    AppConfig.setLandscapeBackground(this.context, tmpPos);
                    editor.putBoolean("isLandScapePhotoSet", false);
                    AppConfig.landscapeColorChanged = false;
                    editor.putBoolean("islandscapebgcolorchange", false);

                }

                if (!AppConfig.useApply) {
                    editor.commit();
                } else {
                    editor.apply();
                }
            }

            // selectedThemeNo keeps the position within its folder, not the cross-folder
            // themeIndex.
            AppConfig.selectedThemeNo = position;
        } else {
            // Online single theme: folderName is stored as packName, folderName and
            // onlineSelectedThemePackageName. Colors come from the intent instead of the bundled
            // arrays.
            if (!isSelectAll) {
                editor.putBoolean("evdaLixSelected", true);
                editor.putBoolean("isSelectAll", isSelectAll);
                editor.putBoolean("isSelectedAll", isSelectAll);
                editor.putString("packName", folderName);
                editor.putString("folderName", folderName);
                AppConfig.onlineSelectedPackageName = folderName;

                editor.putString("selectedTheme", selectedTheme);
                // Color.WHITE is the int -1, so a missing swipe color and a missing text color
                // both default to opaque white.
                AppConfig.swipeColorCode = intent.getIntExtra("swipeColorCode", -1);

                AppConfig.textColor = AppConfig.hintColorCode = intent.getIntExtra("textColorCode", Color.WHITE);

                AppConfig.isEvdaLix = true;
                AppConfig.onlineSelectedThemeNo = position;

                editor.putInt("swipeColorCode", AppConfig.swipeColorCode);
                editor.putInt("textColorCode", AppConfig.textColor);
                editor.putInt("hintColorCode", AppConfig.textColor);

                editor.putInt("onlineSelectedThemeNo", AppConfig.onlineSelectedThemeNo);
                // theme_no takes the online position here, the same key the offline path uses for
                // its own position.
                editor.putInt("theme_no", AppConfig.onlineSelectedThemeNo);
                editor.putString("onlineSelectedThemePackageName", AppConfig.onlineSelectedPackageName);

                editor.putBoolean("photochange", intent.getBooleanExtra("photochange", false));


                // Both photochange branches follow the same background rules as the offline path,
                // but use the online setters, which take no index.
                if (intent.getBooleanExtra("photochange", false)) {
                    if (!AppConfig.portraitPhotoSet && !AppConfig.landscapePhotoSet) {
                        AppConfig.setOnlineBothBackgrounds(this.context);
                        editor.putBoolean("isPhotoSet", false);
                        editor.putBoolean("isLandScapePhotoSet", false);
                        AppConfig.portraitColorChanged = false;
                        editor.putBoolean("ispotraitbgcolorchange", false);
                        AppConfig.landscapeColorChanged = false;
                        editor.putBoolean("islandscapebgcolorchange", false);

                    } else if (!AppConfig.portraitPhotoSet) {
                        AppConfig.setOnlinePortraitBackground(this.context);
                        editor.putBoolean("isPhotoSet", false);
                        AppConfig.portraitColorChanged = false;
                        editor.putBoolean("ispotraitbgcolorchange", false);

                    } else if (!AppConfig.landscapePhotoSet) {
                        AppConfig.setOnlineLandscapeBackground(this.context);
                        editor.putBoolean("isLandScapePhotoSet", false);
                        AppConfig.landscapeColorChanged = false;
                        editor.putBoolean("islandscapebgcolorchange", false);

                    }
                    if (!AppConfig.useApply) {
                        editor.commit();
                    } else {
                        editor.apply();
                    }
                } else {
                    if (!AppConfig.portraitPhotoSet && !AppConfig.landscapePhotoSet) {
                        AppConfig.setOnlineBothBackgrounds(this.context);
                        editor.putBoolean("isPhotoSet", false);
                        editor.putBoolean("isLandScapePhotoSet", false);
                        AppConfig.portraitColorChanged = false;
                        editor.putBoolean("ispotraitbgcolorchange", false);

                        AppConfig.landscapeColorChanged = false;
                        editor.putBoolean("islandscapebgcolorchange", false);
                    } else if (!AppConfig.portraitPhotoSet) {
                        AppConfig.setOnlinePortraitBackground(this.context);
                        editor.putBoolean("isPhotoSet", false);
                        AppConfig.portraitColorChanged = false;
                        editor.putBoolean("ispotraitbgcolorchange", false);

                    } else if (!AppConfig.landscapePhotoSet) {
                        AppConfig.setOnlineLandscapeBackground(this.context);
                        editor.putBoolean("isLandScapePhotoSet", false);
                        AppConfig.landscapeColorChanged = false;
                        editor.putBoolean("islandscapebgcolorchange", false);

                    }

                    if (!AppConfig.useApply) {
                        editor.commit();
                    } else {
                        editor.apply();
                    }

                }

                // On this path the theme is loaded only after the editor has been saved, unlike
                // the offline single case.
                AppConfig.loadSingleTheme(this.context);

            } else {
                // Online select-all: the package name stored and kept in AppConfig comes from
                // selectedTheme, not folderName. totalOnlineThemes, defaulting to 5, becomes
                // AppConfig.evdaLixCount, and selectedThemeNo restarts at 0.
                AppConfig.swipeColorCode = intent.getIntExtra("swipeColorCode", -1);
                AppConfig.textColor = AppConfig.hintColorCode = intent.getIntExtra("textColorCode", Color.WHITE);

                editor.putInt("swipeColorCode", AppConfig.swipeColorCode);
                editor.putInt("textColorCode", AppConfig.textColor);
                editor.putInt("hintColorCode", AppConfig.hintColorCode);

                editor.putBoolean("isSelectedAll", true);
                editor.putBoolean("evdaLixSelected", true);
                editor.putString("packName", folderName);
                editor.putString("selectedTheme", selectedTheme);
                editor.putString("folderName", folderName);

                editor.putString("onlineSelectedThemePackageName", selectedTheme);

                int totalThemes = intent.getIntExtra("totalOnlineThemes", 5);
                editor.putInt("totalOnlineThemes", totalThemes);
                AppConfig.onlineSelectedPackageName = selectedTheme;

                AppConfig.selectedThemeNo = 0;
                AppConfig.evdaLixCount = totalThemes;

                AppConfig.isEvdaLix = true;

                // themeIndex is not assigned on the online path, so this stores whatever it last
                // held in this receiver instance, which is 0 on a new instance.
                editor.putInt("tmpPos", themeIndex);
                tmpPos = themeIndex;

                boolean allRepeat = intent.getBooleanExtra("isAllRepeat", false);

                editor.putBoolean("isAllRepeat", allRepeat);

                // isAllRepeat is only stored here; both branches run the same background rules.
                if (allRepeat) {


                    if (!AppConfig.portraitPhotoSet && !AppConfig.landscapePhotoSet) {
                        AppConfig.setOnlineBothBackgrounds(this.context);
                        editor.putBoolean("isPhotoSet", false);
                        editor.putBoolean("isLandScapePhotoSet", false);
                        AppConfig.portraitColorChanged = false;
                        editor.putBoolean("ispotraitbgcolorchange", false);
                        AppConfig.landscapeColorChanged = false;
                        editor.putBoolean("islandscapebgcolorchange", false);


                    } else if (!AppConfig.portraitPhotoSet) {
                        AppConfig.setOnlinePortraitBackground(this.context);
                        editor.putBoolean("isPhotoSet", false);
                        AppConfig.portraitColorChanged = false;
                        editor.putBoolean("ispotraitbgcolorchange", false);


                    } else if (!AppConfig.landscapePhotoSet) {
                        AppConfig.setOnlineLandscapeBackground(this.context);
                        editor.putBoolean("isLandScapePhotoSet", false);
                        AppConfig.landscapeColorChanged = false;
                        editor.putBoolean("islandscapebgcolorchange", false);

                    }

                    if (!AppConfig.useApply) {
                        editor.commit();
                    } else {
                        editor.apply();
                    }
                } else {

                    if (!AppConfig.portraitPhotoSet && !AppConfig.landscapePhotoSet) {
                        AppConfig.setOnlineBothBackgrounds(this.context);
                        editor.putBoolean("isPhotoSet", false);
                        editor.putBoolean("isLandScapePhotoSet", false);
                        AppConfig.portraitColorChanged = false;
                        editor.putBoolean("ispotraitbgcolorchange", false);
                        AppConfig.landscapeColorChanged = false;
                        editor.putBoolean("islandscapebgcolorchange", false);
                    } else if (!AppConfig.portraitPhotoSet) {
                        AppConfig.setOnlinePortraitBackground(this.context);
                        editor.putBoolean("isPhotoSet", false);
                        AppConfig.portraitColorChanged = false;
                        editor.putBoolean("ispotraitbgcolorchange", false);
                    } else if (!AppConfig.landscapePhotoSet) {
                        AppConfig.setOnlineLandscapeBackground(this.context);
                        editor.putBoolean("isLandScapePhotoSet", false);
                        AppConfig.landscapeColorChanged = false;
                        editor.putBoolean("islandscapebgcolorchange", false);
                    }
                    if (!AppConfig.useApply) {
                        editor.commit();
                    } else {
                        editor.apply();
                    }
                }

                AppConfig.loadAllThemes(this.context);
            }
        }

        // Saves the shared editor once more on every path, choosing apply or commit by the same
        // flag as the branches above.
        if (AppConfig.useApply) {
            editor.apply();
        } else {
            editor.commit();
        }
    }

}
