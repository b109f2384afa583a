/*
 * Final step of the chain started by AdManager.scheduleAdxRetry: it calls showAdxInterstitial on
 * the UI thread.
 */
package droid.photokeypad.myphotokeyboard;

final class FullAdxShowRunnable implements Runnable {
    final FullAdxUiPoster poster;

    FullAdxShowRunnable(final FullAdxUiPoster fullAdxUiPoster) {
        this.poster = fullAdxUiPoster;
    }

    public final void run() {
        poster.adManager.showAdxInterstitial(poster.activity, poster.context);
    }
}
