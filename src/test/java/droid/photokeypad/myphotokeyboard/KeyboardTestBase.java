/*
 * Gives keyboard tests a live service bound to a real EditText on an activity, plus helpers that
 * find keys and touch them on the keyboard view. bindKeyboard runs before every test: it builds
 * the field, resets cached storage state, starts input on the service, and puts its input view on
 * screen. press and tap always call layout() first, because key coordinates come from the keyboard
 * that is current at that moment. Time passes only when the main looper is idled, so hold lengths
 * decide which posted callbacks run.
 */
package droid.photokeypad.myphotokeyboard;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.inputmethodservice.Keyboard;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Method;
import java.time.Duration;

/** Binds a real EditText to the keyboard service as the framework does, and touches keys on its view. */
public abstract class KeyboardTestBase {
    protected MPKSimpleIME ime;
    protected EditText field;
    protected View inputView;
    protected MPKMyKeyboardView kv;

    @Before
    public void bindKeyboard() throws Exception {
        // The field needs a live activity to create its InputConnection, and that connection is
        // what the service commits text through.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        field = new EditText(activity);
        android.widget.LinearLayout screen = new android.widget.LinearLayout(activity);
        screen.setOrientation(android.widget.LinearLayout.VERTICAL);
        screen.addView(field);
        activity.setContentView(screen);
        EditorInfo info = new EditorInfo();
        InputConnection ic = field.onCreateInputConnection(info);
        info.packageName = activity.getPackageName();
        // Static across tests, while each test has its own files folder.
        AppConfig.storagePath = null;
        // FileProvider keeps its parsed path roots in a static map; clearing it makes content URIs
        // point to this test's files folder rather than one cached by an earlier test.
        java.lang.reflect.Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
        ime = Robolectric.buildService(MPKSimpleIME.class).create().get();
        // doStartInput is not public, so it is reached by reflection; it binds the field's
        // connection and EditorInfo as the framework would before onCreateInputView runs.
        Method start = android.inputmethodservice.InputMethodService.class.getDeclaredMethod("doStartInput", InputConnection.class, EditorInfo.class, boolean.class);
        start.setAccessible(true);
        start.invoke(ime, ic, info, false);
        inputView = ime.onCreateInputView();
        // The input view goes on screen under the field (the IME window's part here).
        screen.addView(inputView);
        ime.onStartInputView(info, false);
        kv = (MPKMyKeyboardView) inputView.findViewById(R.id.keyboard);
        layout();
    }

    /** Lays out and draws the input view at the screen's width, as the window would. */
    protected void layout() {
        // Width is exact and height unspecified, so the input view picks its own height, for
        // example from a stored keyboardHeight.
        int w = ime.getResources().getDisplayMetrics().widthPixels;
        inputView.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        inputView.layout(0, 0, w, inputView.getMeasuredHeight());
        // Bitmap creation rejects a zero height, hence the minimum of 1 for a view that measured
        // empty; drawing runs the view's draw path just as the window would.
        Bitmap bitmap = Bitmap.createBitmap(w, Math.max(1, inputView.getMeasuredHeight()), Bitmap.Config.ARGB_8888);
        inputView.draw(new Canvas(bitmap));
    }

    /**
     * Searches only the keyboard currently shown, matching each key's first code, so symbol keys
     * are found only after the layout has been switched to them. A missing code fails the test
     * with that code in the message.
     */
    protected Keyboard.Key key(int code) {
        for (Keyboard.Key k : kv.getKeyboard().getKeys()) {
            if (k.codes[0] == code) {
                return k;
            }
        }
        throw new AssertionError("no key " + code);
    }

    /**
     * Both events of one press share downTime, so the view treats them as a single gesture;
     * recycle returns the event to the pool.
     */
    protected void touch(int action, float x, float y, long downTime) {
        MotionEvent e = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
        kv.onTouchEvent(e);
        e.recycle();
    }

    /** Presses and releases the key, holding it for the given time. */
    protected void press(int code, long holdMillis) {
        layout();
        Keyboard.Key k = key(code);
        // Touches the key's centre. Idling the main looper for holdMillis lets long-press
        // callbacks posted with a shorter delay fire, so 1000 ms makes a long press and 20 ms does
        // not. The extra 100 ms after release runs work posted on key up.
        long down = SystemClock.uptimeMillis();
        touch(MotionEvent.ACTION_DOWN, k.x + k.width / 2f, k.y + k.height / 2f, down);
        ShadowLooper.idleMainLooper(holdMillis, java.util.concurrent.TimeUnit.MILLISECONDS);
        touch(MotionEvent.ACTION_UP, k.x + k.width / 2f, k.y + k.height / 2f, down);
        ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    /**
     * Each code is pressed and released in turn with a 20 ms hold, well short of a long press.
     */
    protected void tap(int... codes) {
        for (int c : codes) {
            press(c, 20);
        }
    }

    protected String text() {
        return field.getText().toString();
    }
}
