/*
 * Handles the No button of onItemClick's alert: it holds the activity and the row index, and
 * starts a NegativeApplyTask, on the thread pool when AppConfig.isNewApi is set.
 */
package droid.photokeypad.myphotokeyboard;

import android.content.DialogInterface;
import android.os.AsyncTask;

class ThemeNegativeListener implements DialogInterface.OnClickListener {
    final MPKSubThemeActivity activity;
    final int position;

    ThemeNegativeListener(MPKSubThemeActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (AppConfig.isNewApi) {
            new NegativeApplyTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            new NegativeApplyTask(this).execute();
        }
    }
}
