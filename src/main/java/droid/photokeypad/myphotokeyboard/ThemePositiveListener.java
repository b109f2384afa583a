/*
 * Handles the Yes button of onItemClick's alert: it holds the activity and the row index, and
 * starts a PositiveApplyTask, on the thread pool when AppConfig.isNewApi is set.
 */
package droid.photokeypad.myphotokeyboard;

import android.content.DialogInterface;
import android.os.AsyncTask;

class ThemePositiveListener implements DialogInterface.OnClickListener {
    final MPKSubThemeActivity activity;
    final int position;

    ThemePositiveListener(MPKSubThemeActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (AppConfig.isNewApi) {
            new PositiveApplyTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            new PositiveApplyTask(this).execute();
        }
    }
}
