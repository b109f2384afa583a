/* Stand-in for the OneSignal push SDK, under its public names: only the members the app calls. No
 * push service: a run or test plays an opened notification by handing a result to
 * OneSignal.handleNotificationOpened, which passes it to the registered handler. */
package com.onesignal;

/** An opened notification and the action that opened it. */
public class OSNotificationOpenedResult {
    private final OSNotification notification;
    private final OSNotificationAction action;

    public OSNotificationOpenedResult(OSNotification notification, OSNotificationAction action) {
        this.notification = notification;
        this.action = action;
    }

    public OSNotificationAction getAction() {
        return action;
    }

    public OSNotification getNotification() {
        return notification;
    }
}
