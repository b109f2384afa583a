/*
 * Final step of the chain started by AdManager.scheduleFullRetry: it calls showFullInterstitial on
 * the UI thread.
 */
package droid.photokeypad.myphotokeyboard;

final class FullAdShowRunnable implements Runnable {
    final FullAdUiPoster poster;

    FullAdShowRunnable(final FullAdUiPoster fullAdUiPoster) {
        this.poster = fullAdUiPoster;
    }

    public final void run() {
        poster.adManager.showFullInterstitial(poster.activity, poster.context);
    }
}
