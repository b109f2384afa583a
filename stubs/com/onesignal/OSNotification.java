/* Stand-in for the OneSignal push SDK, under its public names: only the members the app calls. No
 * push service: a run or test plays an opened notification by handing a result to
 * OneSignal.handleNotificationOpened, which passes it to the registered handler. */
package com.onesignal;

import org.json.JSONObject;

/** A received notification; only its additional data is read. */
public class OSNotification {
    private final JSONObject additionalData;

    public OSNotification(JSONObject additionalData) {
        this.additionalData = additionalData;
    }

    /** The additional data sent with the notification, or null. */
    public JSONObject getAdditionalData() {
        return additionalData;
    }
}
