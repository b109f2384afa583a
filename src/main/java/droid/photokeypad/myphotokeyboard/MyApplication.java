/*
 * Sets up the whole process. onCreate stores the instance in two statics and creates the
 * LocalDatabase held in MPKMainActivity.database. It limits Mobile Ads requests to PG content with
 * no test devices, builds the AppOpenManager used by showAppOpenAd, and starts OneSignal. A tapped
 * push notification goes to NotificationHandler, which reads "customkey" from the notification's
 * extra data and opens a matching screen. Unknown keys and errors fall back to the splash screen.
 * The OneSignal handler and app id are set before initWithContext.
 */
package droid.photokeypad.myphotokeyboard;

import android.app.Activity;
import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.onesignal.OSNotificationAction;
import com.onesignal.OSNotificationOpenedResult;
import com.onesignal.OneSignal;

import droid.photokeypad.online.MPKListEvdaLixActivity;
import droid.photokeypad.onlineViewPager.MPKOnlineViewPagerActivity;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

public class MyApplication extends Application {
    public static AppOpenManager appOpenManager;
    private static MyApplication instance;
    /**
     * Returns null until onCreate has run.
     */
    public static synchronized MyApplication getInstance() {
        return instance;
    }
    /**
     * appOpenManager is created in onCreate, and the listener is handed to showAdThenCallback as
     * it is.
     */
    public void showAppOpenAd(Activity activity, OnCompleteListener onCompleteListener) {
        appOpenManager.showAdThenCallback(activity, onCompleteListener);
    }
    public interface OnCompleteListener {
        void onComplete();
    }

    public static MyApplication application;

    @Override
    public void onCreate() {
        super.onCreate();
        this.application = this;
        instance=this;
        // Created here, before any activity starts, so MPKMainActivity.database is already set
        // when activities run.
        MPKMainActivity.database = new LocalDatabase(getApplicationContext(), getFilesDir().getAbsolutePath());
        List<String> testDeviceIds = Arrays.asList();
        RequestConfiguration configuration = new RequestConfiguration.Builder()
                .setTestDeviceIds(testDeviceIds)
                .setMaxAdContentRating(RequestConfiguration.MAX_AD_CONTENT_RATING_PG)
                .build();
        MobileAds.setRequestConfiguration(configuration);
        appOpenManager = new AppOpenManager(this);
        // The first level applies to logcat and the second to on-screen alerts, which are turned
        // off.
        OneSignal.setLogLevel(OneSignal.LOG_LEVEL.VERBOSE, OneSignal.LOG_LEVEL.NONE);

        OneSignal.setAppId("YOUR_ONESIGNAL_APP_ID");

        OneSignal.setNotificationOpenedHandler(new NotificationHandler());
        // Passing true unsubscribes the device from pushes when the user disables notifications
        // for the app.
        OneSignal.unsubscribeWhenNotificationsAreDisabled(true);

        OneSignal.initWithContext(this);

    }

    private class NotificationHandler implements OneSignal.OSNotificationOpenedHandler {
        @Override
        public void notificationOpened(OSNotificationOpenedResult result) {
            OSNotificationAction.ActionType actionType = result.getAction().getType();
            JSONObject data = result.getNotification().getAdditionalData();
            String customKey;

            // A missing data object and a missing key both give "none", which opens the splash
            // screen.
            if (data != null) {
                customKey = data.optString("customkey", "none");
                if (customKey != null) {
                    Log.i("OneSignalExample", "customkey set with value: " + customKey);
                }
            }
            else{
                customKey="none";
            }
            if (actionType == OSNotificationAction.ActionType.ActionTaken) {
                Log.i("OneSignalExample", "Button pressed with id: " + result.getAction().getActionId());
            }
            try {
                // Theme keys carry a name between the last "-" and the last "_" and a pack after
                // the last "_". So "Theme-Ocean_pack1" gives themeName "Ocean Theme" and packName
                // "pack1". Without a "_" after the "-", substring throws and the outer catch opens
                // the splash screen.
                if (customKey.startsWith("Theme") || customKey.startsWith("theme")) {
                    boolean isOnline=NetworkChecker.getInstance(getApplicationContext()).isOnline(getApplicationContext());
                    if(isOnline){
                        Intent start = new Intent(getApplicationContext(), MPKOnlineViewPagerActivity.class);
                        // Starting an activity from the application context requires
                        // FLAG_ACTIVITY_NEW_TASK.
                        start.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        start.putExtra("themeName", customKey.substring(customKey.lastIndexOf("-") + 1, customKey.lastIndexOf("_")) + " Theme");
                        start.putExtra("packName", customKey.substring(customKey.lastIndexOf("_") + 1, customKey.length()).trim());
                        startActivity(start);
                    }else{
                        // Offline, MPKListEvdaLixActivity opens without the theme extras.
                        Intent start = new Intent(getApplicationContext(), MPKListEvdaLixActivity.class);
                        start.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        startActivity(start);
                    }
                } else if (customKey.startsWith("Url") || customKey.startsWith("url")) {
                    // Everything after the last "-" is used as the Play Store package id, so
                    // "Url-app.sample" opens the details page for app.sample.
                    String url = "http://play.google.com/store/apps/details?id=" + customKey.substring(customKey.lastIndexOf("-") + 1, customKey.length());
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(getApplicationContext(), "Please Install Google Play Store!", Toast.LENGTH_SHORT).show();
                    }
                }else if(customKey.equals("Gif") || customKey.equals("gif")){
                    // Only an exact "Gif" or "gif" matches, unlike the prefix checks around it.
                    Intent start = new Intent(getApplicationContext(), MPKGifDownloadActivity.class);
                    start.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    startActivity(start);
                }else if(customKey.equals("None") || customKey.equals("none")){
                    Intent start = new Intent(getApplicationContext(), MPKSplashScreenActivity.class);
                    start.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    startActivity(start);
                }
                else if(customKey.startsWith("Web") || customKey.startsWith("web")){
                    try {
                        // The first four characters are dropped and the rest is trimmed and used
                        // as the address, so a key needs a one-character separator such as "Web-".
                        // Any failure here is swallowed, with no fallback.
                        String url=customKey.substring(4, customKey.length()).trim();
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        startActivity(intent);
                    }catch (Exception e){
                    }

                }else{
                    // Any other key opens the splash screen.
                    Intent start = new Intent(getApplicationContext(), MPKSplashScreenActivity.class);
                    start.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    startActivity(start);
                }

            }catch (Exception e){
                Intent start = new Intent(getApplicationContext(), MPKSplashScreenActivity.class);
                start.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(start);
            }
        }
    }

}
