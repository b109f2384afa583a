/*
 * Reports whether the device has an active network that is both available and connected, through
 * one eagerly created shared instance that keeps its last answer in a field.
 */
package droid.photokeypad.myphotokeyboard;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

public class ConnectivityChecker {
    private static ConnectivityChecker instance = new ConnectivityChecker();
    ConnectivityManager connectivityManager;
    boolean connected = false;

    public static ConnectivityChecker getInstance(Context context) {
        return instance;
    }

    /**
     * If the service lookup throws, the exception is logged and the previous answer is returned,
     * which is false before any successful check.
     */
    public boolean isNetworkAvailable(Context context) {
        try {
            this.connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetworkInfo = this.connectivityManager.getActiveNetworkInfo();
            boolean isConnected = true;
            if (activeNetworkInfo == null || !activeNetworkInfo.isAvailable() || !activeNetworkInfo.isConnected()) {
                isConnected = false;
            }
            this.connected = isConnected;
        } catch (Exception e) {
            System.out.println("CheckConnectivity Exception: " + e.getMessage());
            Log.v("connectivity", e.toString());
        }
        return this.connected;
    }
}
