/* Stand-in for the bottom-sheet alert dialog library the app calls as t1.a_2.* (not served on Maven
 * Central): only the members this app calls. A real android.app.AlertDialog is underneath. */
package t1.a_2;

/** Dialog style. */
public enum o_2 { NOTIFICATION, ALERT, BOTTOM_SHEET }
