/* Stand-in for the nabinbhandari permissions library (not served on Maven Central): only the members
 * this app calls. It checks and requests through the real Android permission state. */
package com.nabinbhandari.android.permissions;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;

public class Permissions {
    static PermissionHandler pendingHandler;

    /**
     * Calls handler.onGranted at once when every permission is already granted; otherwise asks for
     * the missing ones through PermissionsActivity, which reports the outcome to the handler.
     */
    public static void check(Context context, String[] permissions, String rationale, Options options, PermissionHandler handler) {
        // The rationale and options are ignored, so no explanation or settings dialog ever
        // appears, whereas the library can show both.
        ArrayList<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            handler.onGranted();
            return;
        }
        pendingHandler = handler;
        Intent intent = new Intent(context, PermissionsActivity.class);
        intent.putExtra(PermissionsActivity.EXTRA_PERMISSIONS, missing.toArray(new String[0]));
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** Options for the rationale and settings dialogs; this app passes none. */
    public static class Options {
    }
}
