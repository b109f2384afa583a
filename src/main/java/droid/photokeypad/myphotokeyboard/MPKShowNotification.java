/*
 * Runs as a started service that on creation polls every two seconds until the keyboard from this
 * package is both enabled and chosen as the system's default input method. Once both hold, it
 * posts a notification that opens MPKChoosePhotoActivity and vibrates the device. It also sets a
 * daily wake-up alarm that starts this same service again, stores the next alarm time in shared
 * preferences, and refreshes AppConfig's notification state. It then stops itself and cancels the
 * timer, so the notification is posted once per start.
 */
package droid.photokeypad.myphotokeyboard;

import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.IBinder;
import android.os.Vibrator;
import android.provider.Settings;
import android.util.Log;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import androidx.core.app.NotificationCompat;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MPKShowNotification extends Service {
    /**
     * Created in onCreate and cancelled at the end of showNotification, so polling stops after the
     * first tick that passes both checks.
     */
    private Timer notificationTimer;

    /**
     * Runs on the Timer's own background thread, so showNotification runs off the main thread.
     */
    TimerTask notifyTask = new TimerTask() {
        public void run() {
            showNotification();
            Log.e("Log", "Running");
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        // Polls every two seconds until the keyboard is enabled and selected as default.
        notificationTimer = new Timer();
        notificationTimer.schedule(notifyTask, 2000, 2000);
    }

    /**
     * Returning null means the service can only be started, not bound.
     */
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Matches the package name against the text form of the whole enabled list, so any enabled
     * input method from this package counts.
     */
    private boolean isImeEnabled() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        List<InputMethodInfo> methodList = imm.getEnabledInputMethodList();
        return methodList.toString().contains(getApplicationContext().getPackageName());
    }
    /**
     * Parses the system's default input method id as a flattened component name and compares it
     * with MPKSimpleIME in this app; an id that cannot be parsed gives null, which never equals.
     */
    private boolean isDefaultImeSelected() {
        String currentInputMethodId = Settings.Secure.getString(getApplicationContext().getContentResolver(),
                Settings.Secure.DEFAULT_INPUT_METHOD);
        ComponentName cn = ComponentName.unflattenFromString(currentInputMethodId);
        ComponentName simpleImeCn = new ComponentName(getApplicationContext(), MPKSimpleIME.class);
        return simpleImeCn.equals(cn);
    }


    @SuppressWarnings("deprecation")
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public void showNotification() {
        // If either check fails, the method returns early and the timer tries again two seconds
        // later.
        if (isImeEnabled() == false) {
            return;
        }
        if (isDefaultImeSelected() == false) {
            return;
        }

        Intent photoIntent = new Intent(this, MPKChoosePhotoActivity.class);
        photoIntent.putExtra("NotificationFlg", true);
        NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // From Android 8 a notification without a channel is dropped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            nm.createNotificationChannel(new android.app.NotificationChannel("reminder", "Reminder", NotificationManager.IMPORTANCE_DEFAULT));
        }
        // Auto-cancel removes the notification when it is tapped; FLAG_UPDATE_CURRENT refreshes
        // the extras of an existing pending intent with request code 0 instead of keeping the old
        // ones.
        Notification notification =
                new NotificationCompat.Builder(MPKShowNotification.this, "reminder").setAutoCancel(true).setContentIntent(
                        PendingIntent.getActivity(MPKShowNotification.this, 0, photoIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE)).
                        setContentTitle(getResources().getString(R.string.app_name)).
                        setContentText(getResources().getString(R.string.photosetNotificationText)).
                        setDefaults(Notification.DEFAULT_ALL).
                        setSmallIcon(R.drawable.icon).
                        setTicker(getResources().getString(R.string.app_name)).setWhen(System.currentTimeMillis()).build();
        // A fixed id means a later post replaces this notification instead of adding a second one.
        nm.notify(AppConfig.notificationId, notification);
        Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        // Vibrates for 400 milliseconds.
        v.vibrate(400);
        Intent notificationIntent;
        notificationIntent = new Intent(getApplicationContext(), MPKShowNotification.class);
        final int intentFlag;
        // From Android 12 a PendingIntent must state whether it is mutable, so FLAG_IMMUTABLE is
        // used there and FLAG_CANCEL_CURRENT on earlier versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            intentFlag = PendingIntent.FLAG_IMMUTABLE;
        } else {
            intentFlag = PendingIntent.FLAG_CANCEL_CURRENT;
        }
        PendingIntent pi = PendingIntent.getService(getApplicationContext(), 0, notificationIntent, intentFlag);
        SharedPreferences preferences = getSharedPreferences(AppConfig.prefsName, MODE_PRIVATE);
        SharedPreferences.Editor editor;
        editor = preferences.edit();
        AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
        // Removes any earlier alarm for an equal pending intent before the new one is set.
        am.cancel(pi);
        AppConfig.nextAlarmTime = System.currentTimeMillis() + AppConfig.notificationDelay;
        // First fire at now plus notificationDelay, then once a day, waking the device to start
        // this service.
        am.setRepeating(AlarmManager.RTC_WAKEUP, AppConfig.nextAlarmTime, AlarmManager.INTERVAL_DAY, pi);
        // Reads the clock again, so the stored time can be a few milliseconds later than
        // AppConfig.nextAlarmTime.
        editor.putLong("tomorrowMili", System.currentTimeMillis() + AppConfig.notificationDelay);
        editor.putBoolean("fiveMinNoti", true);
        if (AppConfig.supportsApply) {
            editor.apply();
        }
        editor.commit();
        AppConfig.updateNotificationState(getApplicationContext());
        // Stopping the service and cancelling the timer ensures no later tick posts the
        // notification again.
        stopService(new Intent(getApplicationContext(), MPKShowNotification.class));
        notificationTimer.cancel();
        Log.i("MPKShowNotification", "Notification created");
    }


}
