/* Stand-in for the bottom-sheet alert dialog library the app calls as t1.a_2.* (not served on Maven
 * Central): only the members this app calls. A real android.app.AlertDialog is underneath. */
package t1.a_2;

/** Button style. */
public enum n_2 { DEFAULT, NEGATIVE, POSITIVE }
