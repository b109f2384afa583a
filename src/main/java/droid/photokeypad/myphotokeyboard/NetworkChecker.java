/*
 * Reports whether the device has a usable network, through one shared instance whatever Context
 * getInstance is given. isOnline returns true only when an active network exists and is both
 * available and connected. If the lookup throws, it logs the error and returns the last stored
 * result, which is false until a check succeeds.
 */
package droid.photokeypad.myphotokeyboard;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

public class  NetworkChecker {
    boolean connected = false;
    private static NetworkChecker instance = new NetworkChecker();
    public static NetworkChecker getInstance(Context context) {
        return instance;
    }
    ConnectivityManager connectivityManager;
    public boolean isOnline(Context context) {
        try {
            connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            connected = networkInfo != null && networkInfo.isAvailable() &&
                    networkInfo.isConnected();
            return connected;


        } catch (Exception e) {
            System.out.println("CheckConnectivity Exception: " + e.getMessage());
            Log.v("connectivity", e.toString());
        }
        return connected;
    }
}
