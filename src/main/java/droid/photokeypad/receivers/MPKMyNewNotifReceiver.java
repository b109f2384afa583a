/*
 * Unless AppConfig.skipThemeChange is set, the receiver sends a KEYBOARD_THEME_CHANGED broadcast
 * limited to this app, with fromAlarm true and isOnline taken from AppConfig.isEvdaLix. When the
 * flag is set, it clears it, so only one broadcast is skipped.
 */
package droid.photokeypad.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import droid.photokeypad.myphotokeyboard.AppConfig;

public class MPKMyNewNotifReceiver extends BroadcastReceiver {

	@Override
    public void onReceive(Context context, Intent intent) {
		Log.d("word", "newnotif receiver");
		if (!AppConfig.skipThemeChange) {
			Log.d("word", "newnotif receiver ifff");
			Intent themeChange = new Intent("KEYBOARD_THEME_CHANGED").setPackage(context.getPackageName());
			themeChange.putExtra("fromAlarm", true);
			themeChange.putExtra("isOnline", AppConfig.isEvdaLix);
			context.sendBroadcast(themeChange);
		} else {
			Log.d("word", "newnotif receiver elseee");
			AppConfig.skipThemeChange = false;
		}
	}
}
