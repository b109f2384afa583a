/*
 * Runs as the background task behind the Yes button of onItemClick's alert and drops every
 * customization for the chosen row. It sets key and top transparency to 255 and applies the
 * portrait theme at the activity's themePosition. It clears both photo flags and both color flags
 * in AppConfig and prefs, flushes the editor, then writes the row to the database with flag 0 and
 * four trailing zeros.
 */
package droid.photokeypad.myphotokeyboard;

import android.app.ProgressDialog;
import android.os.AsyncTask;

class PositiveApplyTask extends AsyncTask<Void, Void, Void> {
        ProgressDialog dialog;
        final ThemePositiveListener listener;

        PositiveApplyTask(ThemePositiveListener listener) {
            this.listener = listener;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The activity from ThemePositiveListener is the dialog context. The dialog can't be
            // cancelled and is dismissed in onPostExecute.
            this.dialog = new ProgressDialog(this.listener.activity, ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
            this.dialog.setMessage("Please Wait");
            this.dialog.setCancelable(false);
            this.dialog.setCanceledOnTouchOutside(false);
            this.dialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            AppConfig.keyTransparency = 255;
            AppConfig.topTransparency = 255;
            this.listener.activity.prefsEditor.putInt("KeyTrans", 255);
            this.listener.activity.prefsEditor.putInt("transparentTopbg", 255);
            AppConfig.applyPortraitTheme(this.listener.activity.getApplicationContext(), this.listener.activity.themePosition);
            AppConfig.portraitPhotoSet = false;
            AppConfig.landscapePhotoSet = false;
            this.listener.activity.prefsEditor.putBoolean("isPhotoSet", false);
            this.listener.activity.prefsEditor.putBoolean("isLandScapePhotoSet", false);
            AppConfig.portraitColorChanged = false;
            this.listener.activity.prefsEditor.putBoolean("ispotraitbgcolorchange", false);
            AppConfig.landscapeColorChanged = false;
            this.listener.activity.prefsEditor.putBoolean("islandscapebgcolorchange", false);
            // Here prefs are flushed before the database write, the reverse of the order in the
            // activity's tasks.
            if (AppConfig.isNewApi) {
                this.listener.activity.prefsEditor.apply();
            } else {
                this.listener.activity.prefsEditor.commit();
            }
            MPKMainActivity.instance.database.updateTheme("1", 0, this.listener.activity.staticTheme ? 1 : 0, this.listener.activity.themeItems.get(this.listener.position).first.replace("file:///android_asset/", ""), this.listener.activity.folderName, 0, 0, 0, 0);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            this.dialog.dismiss();
        }
    }
