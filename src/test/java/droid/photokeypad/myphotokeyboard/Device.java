/*
 * Static helpers that put the Robolectric device into states the app checks. prepare gives the
 * app's package a fixed signing certificate and makes the phone's own keyboard the default.
 * firstRun calls prepare and then launches the setup activity once. enableAndSelectThisKeyboard
 * marks this app's input method as enabled and as the default. Screens that need the server token
 * require firstRun first.
 */
package droid.photokeypad.myphotokeyboard;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.Signature;
import android.provider.Settings;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import org.robolectric.Robolectric;

import java.util.Collections;

/** Test helper: the device state Android has and Robolectric leaves out, and the user's steps in the system settings. */
final class Device {
    static final String SYSTEM_KEYBOARD = "com.android.inputmethod.latin/.LatinIME";
    /**
     * A fixed certificate makes the derived token the same on every run, which is why TOKEN can be
     * a constant.
     */
    static final Signature SIGNATURE = new Signature(new byte[]{1, 2, 3, 4});
    /** The server token the setup screen works out from SIGNATURE; the stub server's data lies under it. */
    static final String TOKEN = "5893f930ffc5ccd1";

    private Device() {
    }

    /** An installed app has a signing certificate, and the phone has its own keyboard as the default. */
    static void prepare(Context context) {
        // Written into the package info that Robolectric keeps, so later PackageManager lookups
        // return this signature.
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).signatures = new Signature[]{SIGNATURE};
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD, SYSTEM_KEYBOARD);
    }

    /** The setup screen's first run, as the launcher reaches it: the app stores the server token it works out. */
    static void firstRun(Context context) {
        prepare(context);
        Robolectric.buildActivity(MPKMainActivity.class).setup();
    }

    /** The user enables this keyboard in the input method settings and picks it as the default. */
    static void enableAndSelectThisKeyboard(Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        ComponentName ime = new ComponentName(context, MPKSimpleIME.class);
        // Both steps are needed: the input method must be listed as enabled and also named in
        // DEFAULT_INPUT_METHOD.
        shadowOf(imm).setEnabledInputMethodInfoList(Collections.singletonList(
                new InputMethodInfo(ime.getPackageName(), ime.getClassName(), "My Photo Keyboard", null)));
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD, ime.flattenToShortString());
    }
}
