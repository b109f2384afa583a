/*
 * Shared mutable flags read process-wide: premium starts locked and ads start enabled.
 */
package droid.photokeypad.myphotokeyboard;

public class AppState {
    static public boolean premiumUnlocked = false;
    static public boolean adsEnabled = true;
}
