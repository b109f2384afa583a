/* Stand-in for the bottom-sheet alert dialog library the app calls as t1.a_2.* (not served on Maven
 * Central): only the members this app calls. A real android.app.AlertDialog is underneath. */
package t1.a_2;

/** Button alignment; JUSTIFIED fills the dialog's width. */
public enum l_2 { START, END, CENTER, JUSTIFIED }
