/*
 * Holds one shared instance created at class load. getInstance fills in the Vibrator from the
 * first Context it receives and ignores later ones. So vibrate works only after getInstance has
 * run at least once.
 */
package droid.photokeypad.myphotokeyboard;

import android.content.Context;
import android.os.Vibrator;

public class FeedbackHelper {
    private static final FeedbackHelper instance;

    static {
        AppConfig.findMethod(Vibrator.class, "hasVibrator");
        instance = new FeedbackHelper();
    }

    private Vibrator vibrator = null;

    private FeedbackHelper() {

    }

    public void vibrate(long duration) {
        this.vibrator.vibrate(duration);
    }

    public static FeedbackHelper getInstance(Context context) {
        if (instance.vibrator == null) {
            instance.vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        }

        return instance;
    }
}
