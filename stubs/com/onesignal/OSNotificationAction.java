/* Stand-in for the OneSignal push SDK, under its public names: only the members the app calls. No
 * push service: a run or test plays an opened notification by handing a result to
 * OneSignal.handleNotificationOpened, which passes it to the registered handler. */
package com.onesignal;

/** How a notification was opened: a plain tap, or one of its buttons. */
public class OSNotificationAction {
    public enum ActionType { Opened, ActionTaken }

    private final ActionType type;
    private final String actionId;

    public OSNotificationAction(ActionType type, String actionId) {
        this.type = type;
        this.actionId = actionId;
    }

    /** The id of the button pressed, or null for a plain tap. */
    public String getActionId() {
        return actionId;
    }

    public ActionType getType() {
        return type;
    }
}
