package droid.photokeypad.myphotokeyboard;

import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.KeyboardView;
import android.view.inputmethod.InputConnection;

/**
 * The app's input method: the keyboard service that Android binds when the user picks this keyboard.
 */
public class MPKSimpleIME extends InputMethodService implements KeyboardView.OnKeyboardActionListener {

	/** The running keyboard service (both names are read by the panels and the keyboard view). */
	public static InputMethodService activeService;
	public static InputMethodService currentInputService;

	public static boolean isCapsLocked = false;
	/** Upper-case (shift) state, as the keyboard view reads it. */
	public static boolean isLandscape = false;
	public static boolean isShifted = false;
	public static boolean isPredictionEnabled = false;
	public static boolean isSoundEnabled = false;
	public static boolean isKeyPreviewEnabled = false;

	@Override
	public void onCreate() {
		super.onCreate();
		activeService = this;
		currentInputService = this;
	}

	@Override
	public void onDestroy() {
		if (activeService == this) {
			activeService = null;
			currentInputService = null;
		}
		super.onDestroy();
	}

	public void onCharTyped(int code, InputConnection ic) {
	}

	@Override
	public void onKey(int primaryCode, int[] keyCodes) {
		InputConnection ic = getCurrentInputConnection();
		if (ic != null && primaryCode > 0) {
			ic.commitText(String.valueOf((char) primaryCode), 1);
		}
	}

	@Override
	public void onPress(int primaryCode) {
	}

	@Override
	public void onRelease(int primaryCode) {
	}

	@Override
	public void onText(CharSequence text) {
		InputConnection ic = getCurrentInputConnection();
		if (ic != null) {
			ic.commitText(text, 1);
		}
	}

	@Override
	public void swipeLeft() {
	}

	@Override
	public void swipeRight() {
	}

	@Override
	public void swipeDown() {
	}

	@Override
	public void swipeUp() {
	}
}
