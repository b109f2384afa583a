/* Stand-in for the colour picker dialog's OK listener (colorbuilder.*, not served): only the member the
 * app calls. Gets the chosen colour and the colours chosen in the dialog. */
package colorbuilder;

import android.content.DialogInterface;

public interface ColorPickerOkListener {
    void onColorPicked(DialogInterface dialog, int color, Integer[] colors);
}
