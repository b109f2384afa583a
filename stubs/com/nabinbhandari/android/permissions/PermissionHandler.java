/* Stand-in for the nabinbhandari permissions library (not served on Maven Central): only the members
 * this app calls. It checks and requests through the real Android permission state. */
package com.nabinbhandari.android.permissions;

import android.content.Context;
import android.widget.Toast;

import java.util.ArrayList;

public abstract class PermissionHandler {
    public abstract void onGranted();

    /** Called with the permissions still denied; by default a short notice says so. */
    public void onDenied(Context context, ArrayList<String> deniedPermissions) {
        Toast.makeText(context, "Permission Denied.", Toast.LENGTH_SHORT).show();
    }
}
