/*
 * Holds a prefix string and an index into the swiped letters as two public, mutable fields.
 */
package droid.photokeypad.myphotokeyboard;

/** A word prefix built by SwipeWordPredictor and the index of the last swiped letter it uses. */
public class LabelCode {
    public String label;
    public int lastIndex;

    public LabelCode(String label, int lastIndex) {
        this.label = label;
        this.lastIndex = lastIndex;
    }
}
