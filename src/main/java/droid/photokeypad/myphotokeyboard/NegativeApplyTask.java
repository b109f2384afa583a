/*
 * Runs as the background task behind the No button of onItemClick's alert. It reapplies the chosen
 * row's theme only to orientations without a photo or color customization and keeps the others.
 * ThemeNegativeListener creates it. The task reads the activity's themePosition, prefsEditor,
 * staticTheme, themeItems and folderName through that listener, while the row index stays fixed in
 * the listener. A progress dialog that can't be cancelled covers the work from onPreExecute to
 * onPostExecute.
 */
package droid.photokeypad.myphotokeyboard;

import android.app.ProgressDialog;
import android.os.AsyncTask;

class NegativeApplyTask extends AsyncTask<Void, Void, Void> {
        ProgressDialog dialog;
        final ThemeNegativeListener listener;

        NegativeApplyTask(ThemeNegativeListener listener) {
            this.listener = listener;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The activity held by the listener is the dialog context.
            this.dialog = new ProgressDialog(this.listener.activity, ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
            this.dialog.setMessage("Please Wait");
            this.dialog.setCancelable(false);
            this.dialog.setCanceledOnTouchOutside(false);
            this.dialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Nothing customized: the portrait theme is applied, all four flags are cleared and
            // the database gets four trailing zeros.
            if (!AppConfig.portraitPhotoSet && !AppConfig.landscapePhotoSet && !AppConfig.portraitColorChanged && !AppConfig.landscapeColorChanged) {
                // themePosition is read when the task runs, so it is the value onItemClick set
                // unless a later click changed it first.
                AppConfig.applyPortraitTheme(this.listener.activity.getApplicationContext(), this.listener.activity.themePosition);
                AppConfig.portraitPhotoSet = false;
                AppConfig.landscapePhotoSet = false;
                this.listener.activity.prefsEditor.putBoolean("isPhotoSet", false);
                this.listener.activity.prefsEditor.putBoolean("isLandScapePhotoSet", false);
                AppConfig.portraitColorChanged = false;
                this.listener.activity.prefsEditor.putBoolean("ispotraitbgcolorchange", false);
                AppConfig.landscapeColorChanged = false;
                this.listener.activity.prefsEditor.putBoolean("islandscapebgcolorchange", false);
                MPKMainActivity.instance.database.updateTheme("1", 0, this.listener.activity.staticTheme ? 1 : 0, this.listener.activity.themeItems.get(this.listener.position).first.replace("file:///android_asset/", ""), this.listener.activity.folderName, 0, 0, 0, 0);
            } else if (AppConfig.landscapePhotoSet || AppConfig.landscapeColorChanged) {
                // Landscape customized and portrait not: applyPhotoTheme runs, the portrait flags
                // are cleared and the trailing values are 0, -1, 0, -1. When both are customized,
                // nothing is applied or written.
                if (!AppConfig.portraitPhotoSet && !AppConfig.portraitColorChanged) {
                    AppConfig.portraitPhotoSet = false;
                    this.listener.activity.prefsEditor.putBoolean("isPhotoSet", false);
                    AppConfig.applyPhotoTheme(this.listener.activity.getApplicationContext(), this.listener.activity.themePosition);
                    AppConfig.portraitColorChanged = false;
                    this.listener.activity.prefsEditor.putBoolean("ispotraitbgcolorchange", false);
                    MPKMainActivity.instance.database.updateTheme("1", 0, this.listener.activity.staticTheme ? 1 : 0, this.listener.activity.themeItems.get(this.listener.position).first.replace("file:///android_asset/", ""), this.listener.activity.folderName, 0, -1, 0, -1);
                }
            } else {
                // Only portrait customized: applyLandscapeTheme runs, the landscape flags are
                // cleared and the trailing values are -1, 0, -1, 0.
                AppConfig.landscapePhotoSet = false;
                this.listener.activity.prefsEditor.putBoolean("isLandScapePhotoSet", false);
                AppConfig.applyLandscapeTheme(this.listener.activity.getApplicationContext(), this.listener.activity.themePosition);
                AppConfig.landscapeColorChanged = false;
                this.listener.activity.prefsEditor.putBoolean("islandscapebgcolorchange", false);
                MPKMainActivity.instance.database.updateTheme("1", 0, this.listener.activity.staticTheme ? 1 : 0, this.listener.activity.themeItems.get(this.listener.position).first.replace("file:///android_asset/", ""), this.listener.activity.folderName, -1, 0, -1, 0);
            }
            // Flushes the activity's shared editor. Unlike the activity's inline tasks, this task
            // calls no keyboard refresh method.
            if (AppConfig.isNewApi) {
                this.listener.activity.prefsEditor.apply();
            } else {
                this.listener.activity.prefsEditor.commit();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            this.dialog.dismiss();
        }
    }
