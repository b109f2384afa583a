/*
 * Each tick reads the enabled input methods and does nothing until their text names this package.
 * From then on the task is cancelled, so MPKMainActivity is launched at most once.
 */
package droid.photokeypad.myphotokeyboard;

import android.content.Context;
import android.content.Intent;
import android.view.inputmethod.InputMethodManager;

import java.util.TimerTask;

/**
 * Polled on a Timer while the user is away in the input method settings. As soon as this app's
 * keyboard shows up in the enabled list, the task cancels itself and, when asked to, brings the
 * setup screen back to the front so the user can go on with the next step.
 */
public class ForegroundAppWatcher extends TimerTask {
    private final Context context;
    private final boolean returnToSetup;

    public ForegroundAppWatcher(Context context, boolean returnToSetup) {
        this.context = context;
        this.returnToSetup = returnToSetup;
    }

    @Override
    public void run() {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The match is a substring test on the list's string form, so any enabled entry whose text
        // contains the package name counts.
        if (imm == null || !imm.getEnabledInputMethodList().toString().contains(context.getPackageName())) {
            return;
        }
        // Cancelling before the launch keeps a later tick from starting the activity a second
        // time.
        cancel();
        if (returnToSetup) {
            Intent intent = new Intent(context, MPKMainActivity.class);
            // NEW_TASK lets a context that is not an activity start it, and REORDER_TO_FRONT
            // brings an existing setup screen forward rather than stacking a new one.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            context.startActivity(intent);
        }
    }
}
