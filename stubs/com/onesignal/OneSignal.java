/* Stand-in for the OneSignal push SDK, under its public names: only the members the app calls. No
 * push service: a run or test plays an opened notification by handing a result to
 * OneSignal.handleNotificationOpened, which passes it to the registered handler. */
package com.onesignal;

import android.content.Context;

public class OneSignal {
    public enum LOG_LEVEL { NONE, FATAL, ERROR, WARN, INFO, DEBUG, VERBOSE }

    public interface OSNotificationOpenedHandler {
        void notificationOpened(OSNotificationOpenedResult result);
    }

    static LOG_LEVEL logLevel = LOG_LEVEL.WARN;
    static LOG_LEVEL visualLogLevel = LOG_LEVEL.NONE;
    static String appId;
    static boolean unsubscribeWhenNotificationsDisabled;
    static Context appContext;
    private static OSNotificationOpenedHandler openedHandler;

    /**
     * The levels are only stored and nothing is logged here. The OneSignal SDK logs to Logcat and,
     * at the visual level, also shows alert dialogs.
     */
    public static void setLogLevel(LOG_LEVEL logLevel, LOG_LEVEL visualLogLevel) {
        OneSignal.logLevel = logLevel;
        OneSignal.visualLogLevel = visualLogLevel;
    }

    public static void setAppId(String appId) {
        OneSignal.appId = appId;
    }

    public static void unsubscribeWhenNotificationsAreDisabled(boolean set) {
        unsubscribeWhenNotificationsDisabled = set;
    }

    public static void initWithContext(Context context) {
        appContext = context.getApplicationContext();
    }

    public static void setNotificationOpenedHandler(OSNotificationOpenedHandler handler) {
        openedHandler = handler;
    }

    /** The user opened a notification: the registered handler gets the result (none registered: nothing happens). */
    public static void handleNotificationOpened(OSNotificationOpenedResult result) {
        if (openedHandler != null) openedHandler.notificationOpened(result);
    }
}
