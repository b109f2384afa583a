/*
 * At each start it reloads the settings into the static Settings2 fields and restores a saved
 * select-all choice. It re-arms a repeating alarm that starts the MPKShowNotification service,
 * merges contact names and user dictionary words into Settings2.wordList, and queues background
 * loads of the selected language's word lists. It then finishes without showing anything.
 * Settings2 is the state every step reads, so loadSettings and initConfig must run before the
 * rest. Each step after the alarm sits in a try that swallows errors, and finish still runs.
 */
package droid.photokeypad.myphotokeyboard;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.UserDictionary;
import android.util.Log;

import app.download.WordListLoader;
import app.download.WordListReloader;

import java.io.File;
import java.util.Calendar;

public class MPKStartBootActivity extends Activity {

    /**
     * Runs only when useLocalImages or notificationsEnabled is set; otherwise an existing alarm is
     * left alone. Five-minute mode fires first after one notificationInterval and then repeats by
     * it. The other mode fires at a set hour and minute and repeats daily. Both build the same
     * service PendingIntent with request code 0.
     */
    private void setNotification() {
        Log.v("SetAlaram", "Set notification");
        if (Settings2.useLocalImages || Settings2.notificationsEnabled) {
            PendingIntent contentIntent;
            AlarmManager alarmManager;
            long interval;
            long firstLaunch;
            if (Settings2.fiveMinuteMode) {
                // Cleared on every re-arm, in both modes.
                Settings2.notificationShown = false;
                Log.v("FiveMin", "Set notification");
                Intent intent = new Intent(getApplicationContext(), MPKShowNotification.class);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    // API 31 and later require a mutability flag; FLAG_IMMUTABLE as in the other
                    // places that arm or cancel this alarm, so they all name one PendingIntent.
                    contentIntent = PendingIntent.getService(getApplicationContext(), 0, intent, PendingIntent.FLAG_IMMUTABLE);
                }else {
                    contentIntent = PendingIntent.getService(getApplicationContext(), 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
                }

                alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
                // Cancelling the matching PendingIntent first drops an alarm armed earlier before
                // the new schedule is set.
                alarmManager.cancel(contentIntent);
                interval = Settings2.notificationInterval;
                // With an interval of 300000 ms the first alarm fires five minutes from now, then
                // every five minutes.
                firstLaunch = System.currentTimeMillis() + interval;
            } else {
                Log.v("SevenDay", "Set notification");
                Settings2.notificationShown = false;
                Intent intent = new Intent(getApplicationContext(), MPKShowNotification.class);
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S){
                    contentIntent = PendingIntent.getService(getApplicationContext(), 0, intent, PendingIntent.FLAG_IMMUTABLE);
                }else {
                    contentIntent = PendingIntent.getService(getApplicationContext(), 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
                }
                alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
                alarmManager.cancel(contentIntent);
                Calendar firstDate = Calendar.getInstance();
                // The day comes from notificationStartTime plus notificationDelay, and only the
                // hour and minute are then replaced. For example, if the sum falls on some day at
                // 14:05:20, the hour is 9 and the final minute is 30, the first trigger is that
                // day at 09:30:20.
                firstDate.setTimeInMillis(Settings2.notificationStartTime
                        + Settings2.notificationDelay);
                // The minute is set twice, so notificationFinalMinute is the one used. Seconds and
                // milliseconds come from the sum above.
                firstDate.set(Calendar.HOUR_OF_DAY, Settings2.notificationHour);
                firstDate.set(Calendar.MINUTE, Settings2.notificationMinute);
                firstDate.set(Calendar.MINUTE, Settings2.notificationFinalMinute);
                firstLaunch = firstDate
                        .getTimeInMillis();
                interval = AlarmManager.INTERVAL_DAY;
            }
            // firstLaunch is read as wall-clock epoch milliseconds.
            alarmManager
                    .setRepeating(AlarmManager.RTC_WAKEUP, firstLaunch, interval, contentIntent);
        }
    }

    /**
     * Adds contact name tokens and user-dictionary words to Settings2.wordList and skips ones
     * already present. Any failure, such as a denied permission or a null cursor or value,
     * silently ends that source. Words added before the failure stay.
     */
    public void loadWords() {
        int i;
        try (Cursor cursor = getContentResolver().query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null)) {
            // Contact names are split on single spaces, so "Ann Lee" adds "Ann" and "Lee" as two
            // words. A name without a space is added whole.
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    String name = cursor.getString(cursor.getColumnIndex("display_name"));
                    if (name.contains(" ")) {
                        String[] split = name.split(" ");
                        for (i = 0; i < split.length; i++) {
                            if (!Settings2.wordList.contains(split[i])) {
                                Settings2.wordList.add(split[i]);
                            }
                        }
                    } else if (!Settings2.wordList.contains(name)) {
                        Settings2.wordList.add(name);
                    }
                }
            }
        } catch (Exception e) {
        }
        // This source has its own try block, so the user dictionary is still read when the
        // contacts query fails.
        try (Cursor userWords = getContentResolver().query(UserDictionary.Words.CONTENT_URI, null, null, null, null)) {
            while (userWords.moveToNext()) {
                String word = userWords.getString(userWords.getColumnIndex("word"));
                if (word.contains(" ")) {
                    for (String part : word.split(" ")) {
                        if (!Settings2.wordList.contains(part)) {
                            Settings2.wordList.add(part);
                        }
                    }
                } else if (!Settings2.wordList.contains(word)) {
                    Settings2.wordList.add(word);
                }
            }
        } catch (Exception e2) {
        }
    }

    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Settings2.keyboardShown = false;
        Settings2.loadSettings(this);
        Settings2.initConfig();
        SharedPreferences prefs = getSharedPreferences(Settings2.prefsName, Context.MODE_PRIVATE);
        // A stored isSelectedAll of true turns select-all back on; false or missing leaves
        // Settings2.selectedAll untouched.
        if (prefs.getBoolean("isSelectedAll", false)) {
            Settings2.selectedAll = true;
            Settings2.applySelectAll(this);
        }
        // The alarm is armed before word loading, so a failure there cannot skip it.
        setNotification();
        String langName = "";
        try {
            loadWords();
            try {
                langName = Settings2.selectedLanguages.get(Settings2.selectedLangIndex);
                // Cuts the entry at its first "(" if it has one, else at its first ".". So
                // "Hindi.txt" gives "Hindi" and "Hindi(IN)" gives "Hindi". With neither character,
                // indexOf returns -1, substring throws, and the outer catch skips both dictionary
                // loads.
                langName = langName.substring(0, langName.indexOf(langName.contains("(") ? "(" : ".", 0));
                File internalWordList = new File(Settings2.filesDirPath + "/dictionaries/" + langName + ".txt");
                Log.d("main", "file exist? " + internalWordList.exists() + "  FilePAth: " + internalWordList.getAbsolutePath());
                if (internalWordList.exists()) {
                    // Both branches use the serial executor, since execute() runs on it too. The
                    // internal reload is therefore queued ahead of the storage load below, and the
                    // two never run at once.
                    if(Settings2.useThreadPool){
                        new WordListReloader(getApplicationContext()).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR,internalWordList);
                    }else{
                        new WordListReloader(getApplicationContext()).execute(internalWordList);
                    }
                }
                // dictionaryPath is joined with no separator, so it must already end in one.
                File storageWordList = new File(Settings2.dictionaryPath + langName + ".txt");
                if (storageWordList.exists()) {
                    if(Settings2.useThreadPool){
                        new WordListLoader(getApplicationContext()).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR,storageWordList);
                    }else{
                        new WordListLoader(getApplicationContext()).execute(storageWordList);
                    }
                }
            } catch (NumberFormatException nfe) {
                Log.d("main", "Numberformat exception");
            }
        } catch (Exception e) {
        }
        // The tasks were given the application context rather than this activity. finish runs
        // whether or not any step above failed.
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Both pause and resume turn off the transition animation for this short-lived screen.
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        overridePendingTransition(0, 0);
    }
}
