/* Stand-in for the colour picker dialog's OK listener (colorpickerdialog.*, not served): only the member
 * the app calls. Gets the chosen colour and the colours chosen in the dialog. */
package colorpickerdialog;

import android.content.DialogInterface;

public interface ColorPickerOkListener {
    void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors);
}
