/* Stand-in for the nabinbhandari permissions library (not served on Maven Central): only the members
 * this app calls. It checks and requests through the real Android permission state. */
package com.nabinbhandari.android.permissions;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.util.ArrayList;

/** Asks Android for the missing permissions, then tells the pending handler what was granted. */
public class PermissionsActivity extends Activity {
    static final String EXTRA_PERMISSIONS = "permissions";
    private static final int REQUEST_CODE = 6937;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String[] permissions = getIntent().getStringArrayExtra(EXTRA_PERMISSIONS);
        if (permissions == null || permissions.length == 0) {
            finish();
            return;
        }
        requestPermissions(permissions, REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE) return;
        PermissionHandler handler = Permissions.pendingHandler;
        Permissions.pendingHandler = null;
        finish();
        if (handler == null) return;
        ArrayList<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) denied.add(permission);
        }
        if (denied.isEmpty()) handler.onGranted();
        else handler.onDenied(getApplicationContext(), denied);
    }
}
