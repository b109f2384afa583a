/*
 * Follows the reminder from boot to the posted notification. A boot broadcast reaches the
 * receiver, which starts MPKStartBootActivity, which arms one alarm; firing that alarm starts
 * MPKShowNotification, which posts the reminder and arms the next one. setKeyboard decides whether
 * this keyboard counts as enabled and default, which decides whether a reminder posts at all.
 * postedWithin polls in real time because the notification does not appear at the moment the
 * service is created.
 */
package droid.photokeypad.myphotokeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

/** J22: boot restores the reminder alarm; the alarm's service posts the reminder and re-arms. */
@RunWith(RobolectricTestRunner.class)
public class ReminderBootTest {
    private Application app;
    private AlarmManager alarms;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
    }

    /**
     * Sets both signals together: true gives an enabled list holding this package's MPKSimpleIME
     * and a default input method pointing at it, false gives an empty list and another input
     * method as default.
     */
    private void setKeyboard(boolean enabledAndDefault) {
        InputMethodManager imm = (InputMethodManager) app.getSystemService(Context.INPUT_METHOD_SERVICE);
        List<InputMethodInfo> enabled = enabledAndDefault
                ? Collections.singletonList(new InputMethodInfo(app.getPackageName(), MPKSimpleIME.class.getName(), "Photo", null))
                : Collections.<InputMethodInfo>emptyList();
        shadowOf(imm).setEnabledInputMethodInfoList(enabled);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD,
                enabledAndDefault ? app.getPackageName() + "/.MPKSimpleIME" : "other.ime/.Ime");
    }

    /** Boot broadcast -> MPKMyReceiver -> MPKStartBootActivity, which arms the reminder and finishes. */
    private ScheduledAlarm boot() {
        // setPackage keeps the broadcast inside this app; idling the main looper then runs the
        // receiver.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(MPKStartBootActivity.class.getName(), started.getComponent().getClassName());
        // The boot activity must be finishing as soon as setup returns, having only armed the
        // alarm.
        assertTrue(Robolectric.buildActivity(MPKStartBootActivity.class, started).setup().get().isFinishing());
        List<ScheduledAlarm> armed = shadowOf(alarms).getScheduledAlarms();
        // Exactly one alarm, which is returned for the caller to fire or inspect.
        assertEquals(1, armed.size());
        return armed.get(0);
    }

    private Notification postedWithin(long ms) throws InterruptedException {
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Checks every 100 ms until ms milliseconds have passed and returns null on timeout.
        for (long end = System.currentTimeMillis() + ms; System.currentTimeMillis() < end; Thread.sleep(100)) {
            Notification n = shadowOf(nm).getNotification(AppConfig.notificationId);
            if (n != null) return n;
        }
        return null;
    }

    @Test
    public void bootArmsTheReminderAndTheFiredAlarmPostsItAndReArms() throws Exception {
        setKeyboard(true);
        ScheduledAlarm alarm = boot();

        // Firing sends the alarm's PendingIntent, which must start the service; the test then runs
        // that service itself with start id 1.
        shadowOf(alarms).fireAlarm(alarm);
        Intent serviceIntent = shadowOf(app).getNextStartedService();
        assertEquals(MPKShowNotification.class.getName(), serviceIntent.getComponent().getClassName());
        Robolectric.buildService(MPKShowNotification.class, serviceIntent).create().startCommand(0, 1);

        Notification n = postedWithin(5000);
        assertNotNull(n);
        assertEquals(app.getString(R.string.app_name), shadowOf(n).getContentTitle().toString());
        assertEquals(app.getString(R.string.photosetNotificationText), shadowOf(n).getContentText().toString());
        // Tapping the reminder opens the photo screen with NotificationFlg set to true.
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(MPKChoosePhotoActivity.class.getName(), tap.getComponent().getClassName());
        assertTrue(tap.getBooleanExtra("NotificationFlg", false));

        // Re-armed once (its cancel cleared the boot alarm): next day, not now.
        long dayAhead = System.currentTimeMillis() + AppConfig.notificationDelay / 2;
        // Re-arming happens off the test thread, so this polls every 50 ms for up to 3 s until the
        // scheduled time is more than half a notificationDelay ahead.
        for (long end = System.currentTimeMillis() + 3000; System.currentTimeMillis() < end; Thread.sleep(50)) {
            if (shadowOf(alarms).getScheduledAlarms().get(0).triggerAtTime > dayAhead) break;
        }
        List<ScheduledAlarm> armed = shadowOf(alarms).getScheduledAlarms();
        // Still exactly one alarm, so the re-arm replaced the old one instead of adding a second.
        assertEquals(1, armed.size());
        assertTrue(armed.get(0).triggerAtTime > dayAhead);
    }

    @Test
    public void fiveMinuteBootAlarmFirstFiresAfterItsIntervalNotAtOnce() {
        // With fiveMinNoti set before boot, the first alarm must lie at least notificationInterval
        // after the time read just before booting, not at once.
        app.getSharedPreferences(AppConfig.PREFS_NAME, Context.MODE_PRIVATE).edit().putBoolean("fiveMinNoti", true).commit();
        long before = System.currentTimeMillis();
        ScheduledAlarm alarm = boot();
        assertTrue(alarm.triggerAtTime >= before + AppConfig.notificationInterval);
    }

    @Test
    public void thePhotoScreenCancelsTheAlarmThatBootArmed() {
        // The platform keys a PendingIntent on its flags too: boot must arm the immutable one the photo screen cancels.
        assertTrue((shadowOf(boot().operation).getFlags() & PendingIntent.FLAG_IMMUTABLE) != 0);
        // Only create() runs; cancelNotification is called directly and must clear the alarm that
        // boot armed.
        Robolectric.buildActivity(MPKChoosePhotoActivity.class).create().get().cancelNotification();
        assertEquals(0, shadowOf(alarms).getScheduledAlarms().size());
    }

    @Test
    public void theReminderIsPostedOnAChannel() throws Exception {
        setKeyboard(true);
        // Creating the service is enough for it to post when the keyboard is the default.
        Robolectric.buildService(MPKShowNotification.class).create();
        Notification n = postedWithin(5000);
        assertNotNull(n.getChannelId());
        // The channel must also be registered with the NotificationManager, not just named on the
        // notification.
        assertNotNull(app.getSystemService(NotificationManager.class).getNotificationChannel(n.getChannelId()));
    }

    @Test
    public void noReminderWhileTheKeyboardIsNotTheDefault() throws Exception {
        // With the keyboard neither enabled nor default, nothing may be posted within 2.6 s.
        setKeyboard(false);
        Robolectric.buildService(MPKShowNotification.class).create();
        assertNull(postedWithin(2600));
    }
}
