/*
 * Runnable that AdManager.prepareAdxFullAd stores and scheduleAdxRetry posts on the main looper;
 * when run, it hands a FullAdxShowRunnable to its activity's UI thread through runOnUiThread.
 */
package droid.photokeypad.myphotokeyboard;

import android.app.Activity;
import android.content.Context;

final class FullAdxUiPoster implements Runnable {
    final AdManager adManager;
    final Activity activity;
    final Context context;

    FullAdxUiPoster(final AdManager adManager, final Activity activity, final Context context) {
        this.adManager = adManager;
        this.activity = activity;
        this.context = context;
    }

    public final void run() {
        this.activity.runOnUiThread(new FullAdxShowRunnable(this));
    }
}
