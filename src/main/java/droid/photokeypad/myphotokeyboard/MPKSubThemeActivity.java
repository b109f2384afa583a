/*
 * Lists the theme images of one asset folder and records the user's choice, either a single row or
 * the whole folder through the toggle. The choice goes to shared preferences, to the database
 * reached through MPKMainActivity.instance, and to static fields of AppConfig. onCreate takes the
 * folder name, folder position and static flag from the launching intent and builds the rows for
 * SubThemeAdapter. onItemClick and onCheckedChanged both derive themePosition and store colors for
 * it. They then apply the theme in a background task behind a progress dialog, or first show an
 * alert whose Yes resets photo and color customizations and whose No keeps them.
 */
package droid.photokeypad.myphotokeyboard;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ToggleButton;

import app.sticker.data.StringPair;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public class MPKSubThemeActivity extends Activity implements AdapterView.OnItemClickListener, CompoundButton.OnCheckedChangeListener {
    /**
     * Receives selection changes: setSelectAll on the toggle path, and setSelectedName with a
     * row's asset URI on the single-row paths.
     */
    SubThemeAdapter adapter;
    /**
     * True while the whole folder is applied. onCreate starts it from the saved "isSelectedAll"
     * but drops it when the saved folderName differs from this screen's folder, so the toggle
     * shows on only for the folder that was applied.
     */
    boolean allSelected;
    /**
     * Names in the "background" asset folder. For static themes, entry i is the preview background
     * of image i, so this folder must have at least as many entries as imageNames.
     */
    String[] backgroundNames;
    String folderName;
    /**
     * Taken from the intent extra, 0 when absent, and saved as "folderPosition". Values 1 and 2
     * move themePosition into the second and third block of 7 entries.
     */
    int folderPosition;
    ToggleButton keyboardSettingToggle;
    /**
     * Set in onCreate only when keyboard_image.png exists in the app's files directory; it stays
     * null otherwise.
     */
    String keyboardImagePath = null;
    String[] imageNames;
    ListView gridView;
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    PopupWindow popupWindow;
    /**
     * Read from the intent extra, default false. It is saved as "staticTheme", copied to
     * AppConfig.staticThemeSelected and passed to the database as 1 or 0. For static themes each
     * row also gets a background preview.
     */
    boolean staticTheme;
    /**
     * Index into AppConfig.swipeColors and MPKSimpleIME.themeTextColors. It is the row position
     * plus 7 for folder 1 or 14 for folder 2, so these arrays must cover every folder's themes.
     */
    int themePosition;
    ArrayList<StringPair> themeItems;
    /**
     * Set in onCreate to the most recently created screen; two alert paths use it as their dialog
     * context.
     */
    static Activity instance;
    // Set while the toggle is changed from code so onCheckedChanged skips its work
    boolean ignoreCheckChange;

    /**
     * Returns the entry names inside the given asset folder through the AssetManager, without the
     * folder prefix.
     */
    private String[] listAssets(String path) throws IOException {
        return getAssets().list(path);
    }

    /**
     * No popup exists until showPopup runs, so the code that dismisses it either checks for null
     * or catches the failure.
     */
    public MPKSubThemeActivity() {
        this.popupWindow = null;
        this.themeItems = new ArrayList<>();
    }

    /**
     * Builds the hint popup from spopupwindowscreen and shows it under the toggle. It is not
     * focusable, so the activity keeps key events, including Back. Its close button dismisses it.
     */
    private void showPopup() {
        LayoutInflater layoutInflater = (LayoutInflater) getApplicationContext().getSystemService(LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.spopupwindowscreen, null);
        // The focusable flag passed here is turned off on the next line.
        this.popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.popupWindow.setFocusable(false);
        this.popupWindow.setOutsideTouchable(true);
        this.popupWindow.setAnimationStyle(R.style.PausePopupAnimation);
        view.findViewById(R.id.imageButton1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MPKSubThemeActivity.this.popupWindow.dismiss();
            }
        });
        this.popupWindow.showAsDropDown(this.keyboardSettingToggle);
    }

    /**
     * Dismisses the hint popup first so its window is not left attached after the activity
     * finishes, then returns result code 125 to the caller. Exceptions from the first step are
     * swallowed. If the second step fails, the catch just repeats setResult and finish.
     */
    @Override
    public void onBackPressed() {
        try {
            if (this.popupWindow != null) {
                this.popupWindow.dismiss();
            }
        } catch (Exception e) {
        }
        try {
            setResult(125);
            finish();
        } catch (Exception e) {
            setResult(125);
            finish();
        }
    }

    /**
     * Runs when the apply-to-all toggle changes. When checked, it saves row 0 of this folder with
     * the all flag, points themePosition at the folder's first entry, stores its text, hint and
     * swipe colors, applies the theme and broadcasts KEYBOARD_THEME_CHANGED. When unchecked, it
     * selects row 0 as a single theme instead. In both cases the theme itself is applied off the
     * UI thread, sometimes behind a Yes/No alert.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Cleared before the guard, so it also changes when onItemClick flips the toggle from
        // code. The broadcast further down sends this false value.
        AppConfig.isOnline = false;
        if (this.ignoreCheckChange) {
            return;
        }
        // Reset on both toggle directions, as onItemClick does for row clicks.
        this.prefsEditor.putBoolean("isColorCodeChange", false);
        this.allSelected = isChecked;
        this.prefsEditor.putBoolean("staticTheme", this.staticTheme);
        AppConfig.staticThemeSelected = this.staticTheme;
        if (isChecked) {
            this.prefsEditor.putBoolean("isSelectedAll", true);
            // Row 0 stands for the folder when everything is selected.
            this.prefsEditor.putString("selectedTheme", this.themeItems.get(0).first);
            this.prefsEditor.putString("folderName", this.folderName);
            this.prefsEditor.putInt("folderPosition", this.folderPosition);
            // The second argument is 1 on this folder-wide path and 0 on the single-row paths. The
            // four trailing -1 values are written now. The background task rewrites them, putting
            // 0 in the slots paired with the orientation whose customization it clears.
            MPKMainActivity.instance.database.updateTheme("1", 1, this.staticTheme ? 1 : 0, this.themeItems.get(0).first, this.folderName, -1, -1, -1, -1);
            // lastPosition tracks the raw row index; on the folder-wide path that is always row 0.
            AppConfig.lastPosition = 0;
            // Points at row 0 of this folder's block: folder 0 gives 0, folder 1 gives 7, folder 2
            // gives 14. It is set before any task starts because the tasks and dialog buttons read
            // the field when they run.
            this.themePosition = 7 * this.folderPosition;
            this.prefsEditor.putInt("theme_no", 0);
            this.adapter.setSelectAll(true);
            // Because && binds tighter than ||, the alert appears when a non-static theme has a
            // portrait or landscape photo, or when either color flag is set, whether the theme is
            // static or not. Example: a static theme with portraitColorChanged true gets the
            // alert, while a static theme with only a photo set skips it.
            if (!this.staticTheme && (AppConfig.portraitPhotoSet || AppConfig.landscapePhotoSet) || AppConfig.portraitColorChanged || AppConfig.landscapeColorChanged) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                // Back and outside taps don't close the alert, so the user has to choose Yes or
                // No.
                builder.setCancelable(false);
                builder.setMessage(R.string.Alert_string).setPositiveButton("Yes", new DialogInterface.OnClickListener() {

                    // Yes drops every customization. It sets both transparencies to 255, applies
                    // the portrait theme for themePosition, and clears both photo flags and both
                    // color flags in AppConfig and prefs. It then marks isAllRepeat, rewrites the
                    // database row with four zeros, flushes prefs and refreshes the keyboard.
                    class ApplyAllResetTask extends AsyncTask<Void, Void, Void> {
                        ProgressDialog dialog;

                        @Override
                        protected void onPreExecute() {
                            super.onPreExecute();
                            // Built on the UI thread before doInBackground starts. Back and
                            // outside taps can't cancel it, so it stays until onPostExecute
                            // dismisses it.
                            this.dialog = new ProgressDialog(MPKSubThemeActivity.this, ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
                            this.dialog.setMessage("Please Wait");
                            this.dialog.setCancelable(false);
                            this.dialog.setCanceledOnTouchOutside(false);
                            this.dialog.show();
                        }

                        @Override
                        protected Void doInBackground(Void... params) {
                            AppConfig.keyTransparency = 255;
                            AppConfig.topTransparency = 255;
                            MPKSubThemeActivity.this.prefsEditor.putInt("KeyTrans", 255);
                            MPKSubThemeActivity.this.prefsEditor.putInt("transparentTopbg", 255);
                            // Runs on the worker thread with the application context.
                            // themePosition is read here, when the task runs.
                            AppConfig.applyPortraitTheme(MPKSubThemeActivity.this.getApplicationContext(), MPKSubThemeActivity.this.themePosition);
                            AppConfig.portraitPhotoSet = false;
                            AppConfig.landscapePhotoSet = false;
                            MPKSubThemeActivity.this.prefsEditor.putBoolean("isPhotoSet", false);
                            MPKSubThemeActivity.this.prefsEditor.putBoolean("isLandScapePhotoSet", false);
                            MPKSubThemeActivity.this.prefsEditor.putBoolean("isAllRepeat", true);
                            AppConfig.portraitColorChanged = false;
                            MPKSubThemeActivity.this.prefsEditor.putBoolean("ispotraitbgcolorchange", false);
                            AppConfig.landscapeColorChanged = false;
                            MPKSubThemeActivity.this.prefsEditor.putBoolean("islandscapebgcolorchange", false);
                            MPKMainActivity.instance.database.updateTheme("1", 1, MPKSubThemeActivity.this.staticTheme ? 1 : 0, MPKSubThemeActivity.this.themeItems.get(0).first, MPKSubThemeActivity.this.folderName, 0, 0, 0, 0);
                            // apply writes the shared editor's pending changes asynchronously and
                            // commit writes them synchronously. Either way, puts made on the
                            // shared editor before this point are included.
                            if (AppConfig.isNewApi) {
                                MPKSubThemeActivity.this.prefsEditor.apply();
                            } else {
                                MPKSubThemeActivity.this.prefsEditor.commit();
                            }
                            // Runs after the flush; apply updates the in-memory preferences at
                            // once, so the refresh reads the new values.
                            AppConfig.refreshKeyboard(MPKSubThemeActivity.this);
                            return null;
                        }

                        @Override
                        protected void onPostExecute(Void aVoid) {
                            super.onPostExecute(aVoid);
                            // Runs on the UI thread after doInBackground returns and closes the
                            // dialog opened in onPreExecute.
                            this.dialog.dismiss();
                        }
                    }

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (AppConfig.isNewApi) {
                            // executeOnExecutor lets this task run in parallel with other
                            // AsyncTasks. Plain execute is used when isNewApi is false.
                            new ApplyAllResetTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        } else {
                            new ApplyAllResetTask().execute();
                        }
                    }
                }).setNegativeButton("No", new DialogInterface.OnClickListener() {

                    // No keeps the customized orientation and applies the theme to the other one.
                    // Unlike Yes, it leaves transparency as it is and stores isAllRepeat as false.
                    class ApplyAllKeepTask extends AsyncTask<Void, Void, Void> {
                        ProgressDialog dialog;

                        @Override
                        protected void onPreExecute() {
                            super.onPreExecute();
                            this.dialog = new ProgressDialog(MPKSubThemeActivity.this, ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
                            this.dialog.setMessage("Please Wait");
                            this.dialog.setCancelable(false);
                            this.dialog.setCanceledOnTouchOutside(false);
                            this.dialog.show();
                        }

                        @Override
                        protected Void doInBackground(Void... params) {
                            MPKSubThemeActivity.this.prefsEditor.putBoolean("isAllRepeat", false);
                            // Nothing customized: applies the portrait theme and clears every
                            // flag, as Yes would.
                            if (!AppConfig.portraitPhotoSet && !AppConfig.landscapePhotoSet && !AppConfig.portraitColorChanged && !AppConfig.landscapeColorChanged) {
                                AppConfig.applyPortraitTheme(MPKSubThemeActivity.this.getApplicationContext(), MPKSubThemeActivity.this.themePosition);
                                AppConfig.portraitPhotoSet = false;
                                AppConfig.landscapePhotoSet = false;
                                MPKSubThemeActivity.this.prefsEditor.putBoolean("isPhotoSet", false);
                                MPKSubThemeActivity.this.prefsEditor.putBoolean("isLandScapePhotoSet", false);
                                AppConfig.portraitColorChanged = false;
                                MPKSubThemeActivity.this.prefsEditor.putBoolean("ispotraitbgcolorchange", false);
                                AppConfig.landscapeColorChanged = false;
                                MPKSubThemeActivity.this.prefsEditor.putBoolean("islandscapebgcolorchange", false);
                                MPKMainActivity.instance.database.updateTheme("1", 1, MPKSubThemeActivity.this.staticTheme ? 1 : 0, MPKSubThemeActivity.this.themeItems.get(0).first, MPKSubThemeActivity.this.folderName, 0, 0, 0, 0);
                            } else if (AppConfig.landscapePhotoSet || AppConfig.landscapeColorChanged) {
                                // Reached when landscape is customized. If portrait is not
                                // customized, applyPhotoTheme runs and only the portrait flags are
                                // cleared. If both orientations are customized, this test fails
                                // and nothing is applied or written to the database; only
                                // isAllRepeat, the flush and the refresh happen.
                                if (!AppConfig.portraitPhotoSet && !AppConfig.portraitColorChanged) {
                                    AppConfig.portraitPhotoSet = false;
                                    MPKSubThemeActivity.this.prefsEditor.putBoolean("isPhotoSet", false);
                                    AppConfig.portraitColorChanged = false;
                                    MPKSubThemeActivity.this.prefsEditor.putBoolean("ispotraitbgcolorchange", false);
                                    AppConfig.applyPhotoTheme(MPKSubThemeActivity.this.getApplicationContext(), MPKSubThemeActivity.this.themePosition);
                                    MPKMainActivity.instance.database.updateTheme("1", 1, MPKSubThemeActivity.this.staticTheme ? 1 : 0, MPKSubThemeActivity.this.themeItems.get(0).first, MPKSubThemeActivity.this.folderName, 0, -1, 0, -1);
                                }
                            } else {
                                // Only portrait is customized: the landscape flags are cleared and
                                // applyLandscapeTheme runs, leaving the portrait photo or color in
                                // place.
                                AppConfig.landscapePhotoSet = false;
                                MPKSubThemeActivity.this.prefsEditor.putBoolean("isLandScapePhotoSet", false);
                                AppConfig.applyLandscapeTheme(MPKSubThemeActivity.this.getApplicationContext(), MPKSubThemeActivity.this.themePosition);
                                AppConfig.landscapeColorChanged = false;
                                MPKSubThemeActivity.this.prefsEditor.putBoolean("islandscapebgcolorchange", false);
                                MPKMainActivity.instance.database.updateTheme("1", 1, MPKSubThemeActivity.this.staticTheme ? 1 : 0, MPKSubThemeActivity.this.themeItems.get(0).first, MPKSubThemeActivity.this.folderName, -1, 0, -1, 0);
                            }
                            if (AppConfig.isNewApi) {
                                MPKSubThemeActivity.this.prefsEditor.apply();
                            } else {
                                MPKSubThemeActivity.this.prefsEditor.commit();
                            }
                            AppConfig.refreshKeyboard(MPKSubThemeActivity.this);
                            return null;
                        }

                        @Override
                        protected void onPostExecute(Void aVoid) {
                            super.onPostExecute(aVoid);
                            this.dialog.dismiss();
                        }
                    }

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (AppConfig.isNewApi) {
                            new ApplyAllKeepTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        } else {
                            new ApplyAllKeepTask().execute();
                        }
                    }
                }).show();
            } else {
                // No-alert path. For a non-static theme it means no photo flag and no color flag
                // was set when the toggle changed. For a static theme it means no color flag was
                // set, though a photo may be.
                AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
                    ProgressDialog dialog;

                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                        this.dialog = new ProgressDialog(MPKSubThemeActivity.this, ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
                        this.dialog.setMessage("Please Wait");
                        this.dialog.setCancelable(false);
                        this.dialog.setCanceledOnTouchOutside(false);
                        this.dialog.show();
                    }

                    @Override
                    protected Void doInBackground(Void... params) {
                        // Non-static themes reset transparency to 255 and pick what to apply with
                        // the same three-way test as the alert tasks.
                        if (!MPKSubThemeActivity.this.staticTheme) {
                            AppConfig.keyTransparency = 255;
                            AppConfig.topTransparency = 255;
                            MPKSubThemeActivity.this.prefsEditor.putInt("KeyTrans", 255);
                            MPKSubThemeActivity.this.prefsEditor.putInt("transparentTopbg", 255);
                            if (!AppConfig.portraitPhotoSet && !AppConfig.landscapePhotoSet && !AppConfig.portraitColorChanged && !AppConfig.landscapeColorChanged) {
                                AppConfig.applyPortraitTheme(MPKSubThemeActivity.this.getApplicationContext(), MPKSubThemeActivity.this.themePosition);
                                AppConfig.portraitPhotoSet = false;
                                AppConfig.landscapePhotoSet = false;
                                MPKSubThemeActivity.this.prefsEditor.putBoolean("isPhotoSet", false);
                                MPKSubThemeActivity.this.prefsEditor.putBoolean("isLandScapePhotoSet", false);
                                AppConfig.portraitColorChanged = false;
                                MPKSubThemeActivity.this.prefsEditor.putBoolean("ispotraitbgcolorchange", false);
                                AppConfig.landscapeColorChanged = false;
                                MPKSubThemeActivity.this.prefsEditor.putBoolean("islandscapebgcolorchange", false);
                                MPKMainActivity.instance.database.updateTheme("1", 1, MPKSubThemeActivity.this.staticTheme ? 1 : 0, MPKSubThemeActivity.this.themeItems.get(0).first, MPKSubThemeActivity.this.folderName, 0, 0, 0, 0);
                            } else if (AppConfig.landscapePhotoSet) {
                                // Reached on landscapePhotoSet alone, without testing the
                                // landscape color flag. The portrait flags are cleared and
                                // applyPhotoTheme runs.
                                AppConfig.portraitPhotoSet = false;
                                MPKSubThemeActivity.this.prefsEditor.putBoolean("isPhotoSet", false);
                                AppConfig.applyPhotoTheme(MPKSubThemeActivity.this.getApplicationContext(), MPKSubThemeActivity.this.themePosition);
                                AppConfig.portraitColorChanged = false;
                                MPKSubThemeActivity.this.prefsEditor.putBoolean("ispotraitbgcolorchange", false);
                                MPKMainActivity.instance.database.updateTheme("1", 1, MPKSubThemeActivity.this.staticTheme ? 1 : 0, MPKSubThemeActivity.this.themeItems.get(0).first, MPKSubThemeActivity.this.folderName, 0, -1, 0, -1);
                            } else {
                                // Otherwise the landscape flags are cleared and
                                // applyLandscapeTheme runs.
                                AppConfig.landscapePhotoSet = false;
                                MPKSubThemeActivity.this.prefsEditor.putBoolean("isLandScapePhotoSet", false);
                                AppConfig.applyLandscapeTheme(MPKSubThemeActivity.this.getApplicationContext(), MPKSubThemeActivity.this.themePosition);
                                AppConfig.landscapeColorChanged = false;
                                MPKSubThemeActivity.this.prefsEditor.putBoolean("islandscapebgcolorchange", false);
                                MPKMainActivity.instance.database.updateTheme("1", 1, MPKSubThemeActivity.this.staticTheme ? 1 : 0, MPKSubThemeActivity.this.themeItems.get(0).first, MPKSubThemeActivity.this.folderName, -1, 0, -1, 0);
                            }
                            MPKSubThemeActivity.this.prefsEditor.putBoolean("isAllRepeat", true);
                            if (!AppConfig.isNewApi) {
                                MPKSubThemeActivity.this.prefsEditor.commit();
                            } else {
                                MPKSubThemeActivity.this.prefsEditor.apply();
                            }
                        } else {
                            // Static theme: no theme is applied and transparency is untouched.
                            // Only isAllRepeat is saved before the refresh.
                            MPKSubThemeActivity.this.prefsEditor.putBoolean("isAllRepeat", true);
                            if (!AppConfig.isNewApi) {
                                MPKSubThemeActivity.this.prefsEditor.commit();
                            } else {
                                MPKSubThemeActivity.this.prefsEditor.apply();
                            }
                        }
                        AppConfig.refreshKeyboard(MPKSubThemeActivity.this);
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Void aVoid) {
                        super.onPostExecute(aVoid);
                        this.dialog.dismiss();
                    }
                };
                if (AppConfig.isNewApi) {
                    task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } else {
                    task.execute();
                }
            }
            // Themes of the second and third folder follow the first folder's 7 entries
            if (this.folderPosition == 1) {
                if (this.themePosition < 7) {
                    this.themePosition += 7;
                }
            } else if (this.folderPosition == 2 && this.themePosition < 14) {
                this.themePosition += 14;
            }
            // These puts run on the UI thread right after the task starts or the alert shows, and
            // the apply or commit below flushes them.
            this.prefsEditor.putInt("tmpPos", this.themePosition);
            // Per-theme key text color. When the array is missing or too short, the fallback is
            // opaque black.
            int[] keyTextColors = MPKSimpleIME.themeTextColors;
            if (keyTextColors != null && keyTextColors.length > this.themePosition) {
                this.prefsEditor.putInt("textColorCode", MPKSimpleIME.themeTextColors[this.themePosition]);
                this.prefsEditor.putInt("hintColorCode", MPKSimpleIME.themeTextColors[this.themePosition]);
            } else {
                this.prefsEditor.putInt("textColorCode", Color.BLACK);
                this.prefsEditor.putInt("hintColorCode", Color.BLACK);
            }
            AppConfig.swipeColorCode = AppConfig.swipeColors[this.themePosition];
            this.prefsEditor.putInt("swipeColorCode", AppConfig.swipeColorCode);
            // evdaLixSelected is cleared and packName set to this app on both toggle directions
            // and on row clicks.
            this.prefsEditor.putBoolean("evdaLixSelected", false);
            this.prefsEditor.putString("packName", getPackageName());
            if (AppConfig.isNewApi) {
                this.prefsEditor.apply();
            } else {
                this.prefsEditor.commit();
            }
            AppConfig.themeChanged = true;
            // setPackage limits the broadcast to this app's receivers; it carries fromAlarm true
            // and isOnline false. It is sent at once, without waiting for the background task or
            // the alert choice.
            Intent intent = new Intent("KEYBOARD_THEME_CHANGED").setPackage(getPackageName());
            intent.putExtra("fromAlarm", true);
            intent.putExtra("isOnline", AppConfig.isOnline);
            sendBroadcast(intent);
        } else {
            // Toggle turned off: falls back to row 0 of this folder as a single selection, with
            // database flag 0 and no broadcast.
            this.allSelected = false;
            this.adapter.setSelectedName(this.themeItems.get(0).first);
            this.prefsEditor.putInt("theme_no", 0);
            this.prefsEditor.putBoolean("isSelectedAll", false);
            // The asset prefix is stripped before saving because onCreate prepends it again when
            // it reads selectedTheme back.
            this.prefsEditor.putString("selectedTheme", this.themeItems.get(0).first.replace("file:///android_asset/", ""));
            this.prefsEditor.putString("folderName", this.folderName);
            this.prefsEditor.putInt("folderPosition", this.folderPosition);
            this.prefsEditor.putBoolean("evdaLixSelected", false);
            this.prefsEditor.putString("packName", getPackageName());
            AppConfig.isOnline = false;
            MPKMainActivity.instance.database.updateTheme("1", 0, this.staticTheme ? 1 : 0, this.themeItems.get(0).first.replace("file:///android_asset/", ""), this.folderName, -1, -1, -1, -1);
            // Example: folder 1 gives 0 + 7 = 7, folder 2 gives 14, and any other folder gives 0.
            this.themePosition = 0;
            if (this.folderPosition == 1) {
                this.themePosition += 7;
            } else if (this.folderPosition == 2) {
                this.themePosition += 14;
            }
            int[] keyTextColors = MPKSimpleIME.themeTextColors;
            // On this path the color fields change only when the array covers themePosition;
            // otherwise the previous text and hint colors stay.
            if (keyTextColors != null && keyTextColors.length > this.themePosition) {
                AppConfig.textColor = MPKSimpleIME.themeTextColors[this.themePosition];
                AppConfig.hintColorCode = MPKSimpleIME.themeTextColors[this.themePosition];
                this.prefsEditor.putInt("textColorCode", MPKSimpleIME.themeTextColors[this.themePosition]);
                this.prefsEditor.putInt("hintColorCode", MPKSimpleIME.themeTextColors[this.themePosition]);
            }
            AppConfig.swipeColorCode = AppConfig.swipeColors[this.themePosition];
            this.prefsEditor.putInt("swipeColorCode", AppConfig.swipeColorCode);
            // No customization: applies at once behind a progress dialog. Otherwise it asks first.
            if (!AppConfig.portraitPhotoSet && !AppConfig.landscapePhotoSet && !AppConfig.portraitColorChanged && !AppConfig.landscapeColorChanged) {
                AsyncTask<Void, Void, Void> task2 = new AsyncTask<Void, Void, Void>() {
                    ProgressDialog dialog;

                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                        this.dialog = new ProgressDialog(MPKSubThemeActivity.this, ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
                        this.dialog.setMessage("Please Wait");
                        this.dialog.setCancelable(false);
                        this.dialog.setCanceledOnTouchOutside(false);
                        this.dialog.show();
                    }

                    @Override
                    protected Void doInBackground(Void... params) {
                        // Transparency goes back to 255 before the same three-way test used by the
                        // keep tasks.
                        AppConfig.keyTransparency = 255;
                        AppConfig.topTransparency = 255;
                        MPKSubThemeActivity.this.prefsEditor.putInt("KeyTrans", 255);
                        MPKSubThemeActivity.this.prefsEditor.putInt("transparentTopbg", 255);
                        if (!AppConfig.portraitPhotoSet && !AppConfig.landscapePhotoSet && !AppConfig.portraitColorChanged && !AppConfig.landscapeColorChanged) {
                            AppConfig.applyPortraitTheme(MPKSubThemeActivity.this.getApplicationContext(), MPKSubThemeActivity.this.themePosition);
                            AppConfig.portraitPhotoSet = false;
                            AppConfig.landscapePhotoSet = false;
                            MPKSubThemeActivity.this.prefsEditor.putBoolean("isPhotoSet", false);
                            MPKSubThemeActivity.this.prefsEditor.putBoolean("isLandScapePhotoSet", false);
                            AppConfig.portraitColorChanged = false;
                            MPKSubThemeActivity.this.prefsEditor.putBoolean("ispotraitbgcolorchange", false);
                            AppConfig.landscapeColorChanged = false;
                            MPKSubThemeActivity.this.prefsEditor.putBoolean("islandscapebgcolorchange", false);
                            MPKMainActivity.instance.database.updateTheme("1", 0, MPKSubThemeActivity.this.staticTheme ? 1 : 0, MPKSubThemeActivity.this.themeItems.get(0).first.replace("file:///android_asset/", ""), MPKSubThemeActivity.this.folderName, 0, 0, 0, 0);
                        } else if (AppConfig.landscapePhotoSet || AppConfig.landscapeColorChanged) {
                            if (!AppConfig.portraitPhotoSet && !AppConfig.portraitColorChanged) {
                                AppConfig.portraitPhotoSet = false;
                                MPKSubThemeActivity.this.prefsEditor.putBoolean("isPhotoSet", false);
                                AppConfig.applyPhotoTheme(MPKSubThemeActivity.this.getApplicationContext(), MPKSubThemeActivity.this.themePosition);
                                AppConfig.portraitColorChanged = false;
                                MPKSubThemeActivity.this.prefsEditor.putBoolean("ispotraitbgcolorchange", false);
                                MPKMainActivity.instance.database.updateTheme("1", 0, MPKSubThemeActivity.this.staticTheme ? 1 : 0, MPKSubThemeActivity.this.themeItems.get(0).first.replace("file:///android_asset/", ""), MPKSubThemeActivity.this.folderName, 0, -1, 0, -1);
                            }
                        } else {
                            AppConfig.landscapePhotoSet = false;
                            MPKSubThemeActivity.this.prefsEditor.putBoolean("isLandScapePhotoSet", false);
                            AppConfig.applyLandscapeTheme(MPKSubThemeActivity.this.getApplicationContext(), MPKSubThemeActivity.this.themePosition);
                            AppConfig.landscapeColorChanged = false;
                            MPKSubThemeActivity.this.prefsEditor.putBoolean("islandscapebgcolorchange", false);
                            MPKMainActivity.instance.database.updateTheme("1", 0, MPKSubThemeActivity.this.staticTheme ? 1 : 0, MPKSubThemeActivity.this.themeItems.get(0).first.replace("file:///android_asset/", ""), MPKSubThemeActivity.this.folderName, -1, 0, -1, 0);
                        }
                        if (AppConfig.isNewApi) {
                            MPKSubThemeActivity.this.prefsEditor.apply();
                        } else {
                            MPKSubThemeActivity.this.prefsEditor.commit();
                        }
                        // The unchecked-path tasks notify through refreshKeyboardNotify with the
                        // application context, whereas the checked-path tasks call refreshKeyboard
                        // with the activity.
                        AppConfig.refreshKeyboardNotify(MPKSubThemeActivity.this.getApplicationContext());
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Void aVoid) {
                        super.onPostExecute(aVoid);
                        this.dialog.dismiss();
                    }
                };
                if (AppConfig.isNewApi) {
                    task2.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } else {
                    task2.execute();
                }
            } else {
                // The alert uses the static instance as its context, which is this activity once
                // onCreate has run.
                AlertDialog.Builder builder2 = new AlertDialog.Builder(instance);
                builder2.setCancelable(false);
                builder2.setMessage(R.string.Alert_string).setPositiveButton("Yes", new DialogInterface.OnClickListener() {

                    // Yes does the same full reset as ApplyAllResetTask, but with database flag 0,
                    // row 0's prefix-stripped name and refreshKeyboardNotify.
                    class ApplyResetTask extends AsyncTask<Void, Void, Void> {
                        ProgressDialog dialog;

                        @Override
                        protected void onPreExecute() {
                            super.onPreExecute();
                            this.dialog = new ProgressDialog(MPKSubThemeActivity.this, ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
                            this.dialog.setMessage("Please Wait");
                            this.dialog.setCancelable(false);
                            this.dialog.setCanceledOnTouchOutside(false);
                            this.dialog.show();
                        }

                        @Override
                        protected Void doInBackground(Void... params) {
                            AppConfig.keyTransparency = 255;
                            AppConfig.topTransparency = 255;
                            MPKSubThemeActivity.this.prefsEditor.putInt("KeyTrans", 255);
                            MPKSubThemeActivity.this.prefsEditor.putInt("transparentTopbg", 255);
                            AppConfig.applyPortraitTheme(MPKSubThemeActivity.this.getApplicationContext(), MPKSubThemeActivity.this.themePosition);
                            AppConfig.portraitPhotoSet = false;
                            AppConfig.landscapePhotoSet = false;
                            MPKSubThemeActivity.this.prefsEditor.putBoolean("isPhotoSet", false);
                            MPKSubThemeActivity.this.prefsEditor.putBoolean("isLandScapePhotoSet", false);
                            AppConfig.portraitColorChanged = false;
                            MPKSubThemeActivity.this.prefsEditor.putBoolean("ispotraitbgcolorchange", false);
                            AppConfig.landscapeColorChanged = false;
                            MPKSubThemeActivity.this.prefsEditor.putBoolean("islandscapebgcolorchange", false);
                            MPKMainActivity.instance.database.updateTheme("1", 0, MPKSubThemeActivity.this.staticTheme ? 1 : 0, MPKSubThemeActivity.this.themeItems.get(0).first.replace("file:///android_asset/", ""), MPKSubThemeActivity.this.folderName, 0, 0, 0, 0);
                            if (AppConfig.isNewApi) {
                                MPKSubThemeActivity.this.prefsEditor.apply();
                            } else {
                                MPKSubThemeActivity.this.prefsEditor.commit();
                            }
                            AppConfig.refreshKeyboardNotify(MPKSubThemeActivity.this.getApplicationContext());
                            return null;
                        }

                        @Override
                        protected void onPostExecute(Void aVoid) {
                            super.onPostExecute(aVoid);
                            this.dialog.dismiss();
                        }
                    }

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (AppConfig.isNewApi) {
                            new ApplyResetTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        } else {
                            new ApplyResetTask().execute();
                        }
                    }
                }).setNegativeButton("No", new DialogInterface.OnClickListener() {

                    // No runs the same three-way keep logic as ApplyAllKeepTask but does not write
                    // isAllRepeat.
                    class ApplyKeepTask extends AsyncTask<Void, Void, Void> {
                        ProgressDialog dialog;

                        @Override
                        protected void onPreExecute() {
                            super.onPreExecute();
                            this.dialog = new ProgressDialog(MPKSubThemeActivity.this, ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
                            this.dialog.setMessage("Please Wait");
                            this.dialog.setCancelable(false);
                            this.dialog.setCanceledOnTouchOutside(false);
                            this.dialog.show();
                        }

                        @Override
                        protected Void doInBackground(Void... params) {
                            if (!AppConfig.portraitPhotoSet && !AppConfig.landscapePhotoSet && !AppConfig.portraitColorChanged && !AppConfig.landscapeColorChanged) {
                                AppConfig.applyPortraitTheme(MPKSubThemeActivity.this.getApplicationContext(), MPKSubThemeActivity.this.themePosition);
                                AppConfig.portraitPhotoSet = false;
                                AppConfig.landscapePhotoSet = false;
                                MPKSubThemeActivity.this.prefsEditor.putBoolean("isPhotoSet", false);
                                MPKSubThemeActivity.this.prefsEditor.putBoolean("isLandScapePhotoSet", false);
                                AppConfig.portraitColorChanged = false;
                                MPKSubThemeActivity.this.prefsEditor.putBoolean("ispotraitbgcolorchange", false);
                                AppConfig.landscapeColorChanged = false;
                                MPKSubThemeActivity.this.prefsEditor.putBoolean("islandscapebgcolorchange", false);
                                MPKMainActivity.instance.database.updateTheme("1", 0, MPKSubThemeActivity.this.staticTheme ? 1 : 0, MPKSubThemeActivity.this.themeItems.get(0).first.replace("file:///android_asset/", ""), MPKSubThemeActivity.this.folderName, 0, 0, 0, 0);
                            } else if (AppConfig.landscapePhotoSet || AppConfig.landscapeColorChanged) {
                                if (!AppConfig.portraitPhotoSet && !AppConfig.portraitColorChanged) {
                                    AppConfig.portraitPhotoSet = false;
                                    MPKSubThemeActivity.this.prefsEditor.putBoolean("isPhotoSet", false);
                                    AppConfig.applyPhotoTheme(MPKSubThemeActivity.this.getApplicationContext(), MPKSubThemeActivity.this.themePosition);
                                    AppConfig.portraitColorChanged = false;
                                    MPKSubThemeActivity.this.prefsEditor.putBoolean("ispotraitbgcolorchange", false);
                                    MPKMainActivity.instance.database.updateTheme("1", 0, MPKSubThemeActivity.this.staticTheme ? 1 : 0, MPKSubThemeActivity.this.themeItems.get(0).first.replace("file:///android_asset/", ""), MPKSubThemeActivity.this.folderName, 0, -1, 0, -1);
                                }
                            } else {
                                AppConfig.landscapePhotoSet = false;
                                MPKSubThemeActivity.this.prefsEditor.putBoolean("isLandScapePhotoSet", false);
                                AppConfig.applyLandscapeTheme(MPKSubThemeActivity.this.getApplicationContext(), MPKSubThemeActivity.this.themePosition);
                                AppConfig.landscapeColorChanged = false;
                                MPKSubThemeActivity.this.prefsEditor.putBoolean("islandscapebgcolorchange", false);
                                MPKMainActivity.instance.database.updateTheme("1", 0, MPKSubThemeActivity.this.staticTheme ? 1 : 0, MPKSubThemeActivity.this.themeItems.get(0).first.replace("file:///android_asset/", ""), MPKSubThemeActivity.this.folderName, -1, 0, -1, 0);
                            }
                            if (AppConfig.isNewApi) {
                                MPKSubThemeActivity.this.prefsEditor.apply();
                            } else {
                                MPKSubThemeActivity.this.prefsEditor.commit();
                            }
                            AppConfig.refreshKeyboardNotify(MPKSubThemeActivity.this.getApplicationContext());
                            return null;
                        }

                        @Override
                        protected void onPostExecute(Void aVoid) {
                            super.onPostExecute(aVoid);
                            this.dialog.dismiss();
                        }
                    }

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (AppConfig.isNewApi) {
                            new ApplyKeepTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        } else {
                            new ApplyKeepTask().execute();
                        }
                    }
                }).show();
            }
            // These run on the UI thread right after the task starts or the alert shows, so the
            // swipe color, tmpPos and lastPosition 0 are flushed before the user answers.
            AppConfig.swipeColorCode = AppConfig.swipeColors[this.themePosition];
            this.prefsEditor.putInt("swipeColorCode", AppConfig.swipeColorCode);
            this.prefsEditor.putInt("tmpPos", this.themePosition);
            AppConfig.lastPosition = 0;
            if (AppConfig.isNewApi) {
                this.prefsEditor.apply();
            } else {
                this.prefsEditor.commit();
            }
        }
    }

    /**
     * Keeps the screen on; the flag is cleared again in onDestroy.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.sactivity_sub_theme);
        // Set before any handler can run, since the alert paths use it as their context.
        instance = this;
        findViewById(R.id.BackButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MPKSubThemeActivity.this.onBackPressed();
            }
        });
        this.keyboardSettingToggle = (ToggleButton) findViewById(R.id.btnkeyboardSetting);
        // The same editor instance is shared by every handler and background task of this
        // screen.
        this.prefs = getSharedPreferences(AppConfig.prefsName, MODE_PRIVATE);
        this.prefsEditor = this.prefs.edit();
        // Taken from the saved flag, then cleared below if the saved folder isn't this one.
        this.allSelected = this.prefs.getBoolean("isSelectedAll", false);
        String selectedFolder = this.prefs.getString("folderName", "staticTheme");
        // Removing ".png" turns the extra into the asset folder name, for example "folder1.png"
        // becomes "folder1". Every occurrence of ".png" is removed.
        this.folderName = getIntent().getStringExtra("folderName").replace(".png", "");
        this.staticTheme = getIntent().getBooleanExtra("staticTheme", false);
        // Example: with saved folderName "a" and isSelectedAll true, opening folder "b" shows the
        // toggle off.
        if (this.allSelected) {
            if (!this.folderName.equals(selectedFolder)) {
                this.allSelected = false;
            }
        }
        // setChecked runs before the listener is attached, so restoring the state does not trigger
        // onCheckedChanged.
        this.keyboardSettingToggle.setChecked(this.allSelected);
        this.keyboardSettingToggle.setOnCheckedChangeListener(this);
        this.folderPosition = getIntent().getIntExtra("folderPosition", 0);
        try {
            // imageNames decides the number and order of rows; backgroundNames is indexed by the
            // same row.
            this.imageNames = listAssets(this.folderName);
            this.backgroundNames = listAssets("background");
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Path of the saved keyboard photo in internal storage. When portraitPhotoSet is true,
        // static rows preview it instead of an asset background.
        File keyboardImage = new File(getFilesDir().getAbsolutePath() + "/keyboard_image.png");
        for (int i = 0; i < this.imageNames.length; i++) {
            StringPair stringPair = new StringPair();
            stringPair.first = "file:///android_asset/" + this.folderName + "/" + this.imageNames[i];
            if (this.staticTheme) {
                // Example: a static folder whose third image is row 2 previews background entry 2,
                // or the saved photo when portraitPhotoSet is true.
                stringPair.second = !AppConfig.portraitPhotoSet ? "file:///android_asset/background/" + this.backgroundNames[i] : keyboardImage.getAbsolutePath();
            }
            this.themeItems.add(stringPair);
        }
        this.gridView = (ListView) findViewById(R.id.gridView1);
        // Saved names lack the asset prefix, so it is added back to compare with the URIs in
        // themeItems. With nothing saved, the default "staticTheme/static 1.png" is used.
        String selectedItem = "file:///android_asset/" + this.prefs.getString("selectedTheme", "staticTheme/static 1.png");
        // The adapter receives the selected URI and allSelected for its initial highlight.
        this.adapter = new SubThemeAdapter(this, this.themeItems, selectedItem, this.allSelected, this.staticTheme);
        this.gridView.setAdapter(this.adapter);
        this.gridView.setOnItemClickListener(this);
        // keyboardImagePath stays null when no saved photo exists.
        if (keyboardImage.exists()) {
            this.keyboardImagePath = getFilesDir().getAbsolutePath() + "/keyboard_image.png";
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
            BitmapFactory.decodeFile(this.keyboardImagePath, opts);
        }
        try {
            // The popup is shown after 100 ms and "popupflg" is committed synchronously. A second
            // callback dismisses the popup after 10 s. Errors are ignored because the popup may be
            // null or already gone by then.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        MPKSubThemeActivity.this.showPopup();
                    } catch (Exception e) {
                    }
                    MPKSubThemeActivity.this.prefsEditor.putBoolean("popupflg", true);
                    MPKSubThemeActivity.this.prefsEditor.commit();
                }
            }, 100L);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        MPKSubThemeActivity.this.popupWindow.dismiss();
                    } catch (Exception e) {
                    }
                }
            }, 10000L);
        } catch (Exception e) {
        }
    }

    @Override
    protected void onDestroy() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Requests a garbage collection; the VM may ignore the request.
        System.gc();
        super.onDestroy();
    }

    /**
     * Selects one row as a single theme. It unchecks the toggle without triggering
     * onCheckedChanged, saves the row's name, folder and colors, and writes the database with flag
     * 0. It then applies the theme in a task or after a Yes/No alert. The rest of the method runs
     * at once on the UI thread and notifies the keyboard before the task finishes.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, final int position, long id) {
        this.allSelected = false;
        this.prefsEditor.putBoolean("isColorCodeChange", false);
        // Without the guard, unchecking here would run onCheckedChanged's unchecked branch, which
        // selects row 0 and would overwrite this row's selection.
        this.ignoreCheckChange = true;
        this.keyboardSettingToggle.setChecked(this.allSelected);
        this.ignoreCheckChange = false;
        AppConfig.staticThemeSelected = this.staticTheme;
        this.adapter.setSelectedName(this.themeItems.get(position).first);
        this.prefsEditor.putInt("theme_no", position);
        this.prefsEditor.putBoolean("isSelectedAll", false);
        this.prefsEditor.putBoolean("staticTheme", this.staticTheme);
        // The prefix is stripped because onCreate adds it back when it reads selectedTheme.
        this.prefsEditor.putString("selectedTheme", this.themeItems.get(position).first.replace("file:///android_asset/", ""));
        this.prefsEditor.putString("folderName", this.folderName);
        this.prefsEditor.putInt("folderPosition", this.folderPosition);
        this.prefsEditor.putBoolean("evdaLixSelected", false);
        this.prefsEditor.putString("packName", getPackageName());
        AppConfig.isOnline = false;
        MPKMainActivity.instance.database.updateTheme("1", 0, this.staticTheme ? 1 : 0, this.themeItems.get(position).first.replace("file:///android_asset/", ""), this.folderName, -1, -1, -1, -1);
        // Example: row 3 of folder 2 gives 3 + 14 = 17, while row 3 of folder 0 stays 3.
        this.themePosition = position;
        if (this.folderPosition == 1) {
            this.themePosition += 7;
        } else if (this.folderPosition == 2) {
            this.themePosition += 14;
        }
        int[] keyTextColors = MPKSimpleIME.themeTextColors;
        // Here the swipe color is also updated only inside the length check, unlike on the toggle
        // path.
        if (keyTextColors != null && keyTextColors.length > this.themePosition) {
            AppConfig.textColor = MPKSimpleIME.themeTextColors[this.themePosition];
            AppConfig.hintColorCode = MPKSimpleIME.themeTextColors[this.themePosition];
            AppConfig.swipeColorCode = AppConfig.swipeColors[this.themePosition];
            this.prefsEditor.putInt("textColorCode", MPKSimpleIME.themeTextColors[this.themePosition]);
            this.prefsEditor.putInt("hintColorCode", MPKSimpleIME.themeTextColors[this.themePosition]);
            this.prefsEditor.putInt("swipeColorCode", AppConfig.swipeColorCode);
        }
        // The parentheses make the alert depend on a non-static theme, so static themes never ask
        // even when a color flag is set. The Yes and No listeners receive position so their tasks
        // store this row's name.
        if (!this.staticTheme && (AppConfig.portraitPhotoSet || AppConfig.landscapePhotoSet || AppConfig.portraitColorChanged || AppConfig.landscapeColorChanged)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(instance);
            builder.setCancelable(false);
            builder.setMessage(R.string.Alert_string).setPositiveButton("Yes", new ThemePositiveListener(this, position))
                    .setNegativeButton("No", new ThemeNegativeListener(this, position)).show();
        } else {
            // Applies without asking. Transparency is reset to 255 for static and non-static
            // themes alike.
            AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
                ProgressDialog dialog;

                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    this.dialog = new ProgressDialog(MPKSubThemeActivity.this, ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
                    this.dialog.setMessage("Please Wait");
                    this.dialog.setCancelable(false);
                    this.dialog.setCanceledOnTouchOutside(false);
                    this.dialog.show();
                }

                @Override
                protected Void doInBackground(Void... params) {
                    AppConfig.keyTransparency = 255;
                    AppConfig.topTransparency = 255;
                    MPKSubThemeActivity.this.prefsEditor.putInt("KeyTrans", 255);
                    MPKSubThemeActivity.this.prefsEditor.putInt("transparentTopbg", 255);
                    // Non-static themes use the same three-way test as the keep tasks, with
                    // database updates and a prefs flush.
                    if (!MPKSubThemeActivity.this.staticTheme) {
                        if (!AppConfig.portraitPhotoSet && !AppConfig.landscapePhotoSet && !AppConfig.portraitColorChanged && !AppConfig.landscapeColorChanged) {
                            AppConfig.applyPortraitTheme(MPKSubThemeActivity.this.getApplicationContext(), MPKSubThemeActivity.this.themePosition);
                            AppConfig.portraitPhotoSet = false;
                            AppConfig.landscapePhotoSet = false;
                            MPKSubThemeActivity.this.prefsEditor.putBoolean("isPhotoSet", false);
                            MPKSubThemeActivity.this.prefsEditor.putBoolean("isLandScapePhotoSet", false);
                            AppConfig.portraitColorChanged = false;
                            MPKSubThemeActivity.this.prefsEditor.putBoolean("ispotraitbgcolorchange", false);
                            AppConfig.landscapeColorChanged = false;
                            MPKSubThemeActivity.this.prefsEditor.putBoolean("islandscapebgcolorchange", false);
                            MPKMainActivity.instance.database.updateTheme("1", 0, MPKSubThemeActivity.this.staticTheme ? 1 : 0, MPKSubThemeActivity.this.themeItems.get(position).first.replace("file:///android_asset/", ""), MPKSubThemeActivity.this.folderName, 0, 0, 0, 0);
                        } else if (AppConfig.landscapePhotoSet || AppConfig.landscapeColorChanged) {
                            if (!AppConfig.portraitPhotoSet && !AppConfig.portraitColorChanged) {
                                AppConfig.portraitPhotoSet = false;
                                MPKSubThemeActivity.this.prefsEditor.putBoolean("isPhotoSet", false);
                                AppConfig.applyPhotoTheme(MPKSubThemeActivity.this.getApplicationContext(), MPKSubThemeActivity.this.themePosition);
                                AppConfig.portraitColorChanged = false;
                                MPKSubThemeActivity.this.prefsEditor.putBoolean("ispotraitbgcolorchange", false);
                                MPKMainActivity.instance.database.updateTheme("1", 0, MPKSubThemeActivity.this.staticTheme ? 1 : 0, MPKSubThemeActivity.this.themeItems.get(position).first.replace("file:///android_asset/", ""), MPKSubThemeActivity.this.folderName, 0, -1, 0, -1);
                            }
                        } else {
                            AppConfig.landscapePhotoSet = false;
                            MPKSubThemeActivity.this.prefsEditor.putBoolean("isLandScapePhotoSet", false);
                            AppConfig.applyLandscapeTheme(MPKSubThemeActivity.this.getApplicationContext(), MPKSubThemeActivity.this.themePosition);
                            AppConfig.landscapeColorChanged = false;
                            MPKSubThemeActivity.this.prefsEditor.putBoolean("islandscapebgcolorchange", false);
                            MPKMainActivity.instance.database.updateTheme("1", 0, MPKSubThemeActivity.this.staticTheme ? 1 : 0, MPKSubThemeActivity.this.themeItems.get(position).first.replace("file:///android_asset/", ""), MPKSubThemeActivity.this.folderName, -1, 0, -1, 0);
                        }
                        if (AppConfig.isNewApi) {
                            MPKSubThemeActivity.this.prefsEditor.apply();
                        } else {
                            MPKSubThemeActivity.this.prefsEditor.commit();
                        }
                    } else if (!AppConfig.portraitPhotoSet && !AppConfig.landscapePhotoSet && !AppConfig.portraitColorChanged && !AppConfig.landscapeColorChanged) {
                        // Static themes apply by orientation without database writes or a flush
                        // inside the task; the method's own apply or commit below flushes the
                        // shared editor. With no customization, the portrait theme is applied and
                        // the color flags are cleared, while the photo flags are left as they are.
                        AppConfig.applyPortraitTheme(MPKSubThemeActivity.this.getApplicationContext(), MPKSubThemeActivity.this.themePosition);
                        AppConfig.portraitColorChanged = false;
                        MPKSubThemeActivity.this.prefsEditor.putBoolean("ispotraitbgcolorchange", false);
                        AppConfig.landscapeColorChanged = false;
                        MPKSubThemeActivity.this.prefsEditor.putBoolean("islandscapebgcolorchange", false);
                    } else if (!AppConfig.landscapePhotoSet && !AppConfig.landscapeColorChanged) {
                        // Landscape not customized: the landscape color flag is cleared and
                        // applyLandscapeTheme runs, leaving the portrait customization.
                        AppConfig.landscapePhotoSet = false;
                        AppConfig.landscapeColorChanged = false;
                        MPKSubThemeActivity.this.prefsEditor.putBoolean("islandscapebgcolorchange", false);
                        AppConfig.applyLandscapeTheme(MPKSubThemeActivity.this.getApplicationContext(), MPKSubThemeActivity.this.themePosition);
                    } else if (!AppConfig.portraitPhotoSet && !AppConfig.portraitColorChanged) {
                        // Only landscape customized: the portrait color flag is cleared and
                        // applyPhotoTheme runs. When both orientations are customized, no branch
                        // applies a theme.
                        AppConfig.portraitColorChanged = false;
                        MPKSubThemeActivity.this.prefsEditor.putBoolean("ispotraitbgcolorchange", false);
                        AppConfig.applyPhotoTheme(MPKSubThemeActivity.this.getApplicationContext(), MPKSubThemeActivity.this.themePosition);
                    }
                    return null;
                }

                @Override
                protected void onPostExecute(Void aVoid) {
                    super.onPostExecute(aVoid);
                    this.dialog.dismiss();
                }
            };
            if (AppConfig.isNewApi) {
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                task.execute();
            }
        }
        // These run right after the task starts or the alert shows. tmpPos holds the shifted index
        // while lastPosition holds the raw row.
        this.prefsEditor.putInt("tmpPos", this.themePosition);
        AppConfig.lastPosition = position;
        // Notifies the keyboard before the background task finishes or the alert is answered.
        AppConfig.refreshKeyboardNotify(getApplicationContext());
        if (AppConfig.isNewApi) {
            this.prefsEditor.apply();
        } else {
            this.prefsEditor.commit();
        }
    }
}
