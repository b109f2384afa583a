/*
 * Reacts to package-install broadcasts. When a newly installed package, not an update, has a name
 * containing this app's package name, it opens MPKAddAppDialogActivity with that name in the
 * packName extra. Other actions are ignored, and replacements are only logged.
 */
package droid.photokeypad.receivers;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;

import droid.photokeypad.myphotokeyboard.MPKSimpleIME;

public class MPKThemeInstallReciever extends BroadcastReceiver {
    String packageName;

    /**
     * Compares the system's current default input method, kept in secure settings as a flattened
     * component name, with this app's MPKSimpleIME component. The result is used only in the debug
     * log.
     */
    private boolean isDefaultKeyboard(Context context) {
        ComponentName defaultInputMethod = ComponentName
                .unflattenFromString(Settings.Secure.getString(
                        context.getContentResolver(),
                        Settings.Secure.DEFAULT_INPUT_METHOD));
        ComponentName thisInputMethod = new ComponentName(context,
                MPKSimpleIME.class);
        return thisInputMethod.equals(defaultInputMethod);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)) {
            Bundle extras = intent.getExtras();
            // getDataString returns a URI such as package:a.b.c, and the next line cuts everything
            // up to the last colon, giving a.b.c.
            packageName = intent.getDataString();
            // strip the "package:" scheme prefix
            packageName = packageName.replace(packageName.substring(0, packageName.lastIndexOf(":") + 1), "");
            boolean replacing = extras
                    .getBoolean(Intent.EXTRA_REPLACING);
            Log.d("main", "packname: " + packageName + " Replacing: "
                    + replacing + "   keyboard is set? "
                    + isDefaultKeyboard(context));
            Log.d("main", "contains key:? "
                    + extras.containsKey(Intent.EXTRA_REPLACING)
                    + " Replacing: : "
                    + extras.getBoolean(Intent.EXTRA_REPLACING)
                    + "   pacj COntains:?  "
                    + packageName.contains(context.getPackageName()));
            // Matching is by substring, so any package name containing this app's name passes.
            // NEW_TASK is needed because a receiver's context is not an activity.
            if (!replacing && packageName.contains(context.getPackageName())) {
                Intent offer = new Intent(context, MPKAddAppDialogActivity.class);
                offer.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                offer.putExtra("packName", packageName);
                context.startActivity(offer);
            }
        }
    }

}
