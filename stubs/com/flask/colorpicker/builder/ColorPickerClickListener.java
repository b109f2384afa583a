/* Stand-in for the colorpicker library's dialog button listener (com.flask.colorpicker, JitPack only):
 * only the member the app calls. Gets the chosen colour and the colours chosen in the dialog. */
package com.flask.colorpicker.builder;

import android.content.DialogInterface;

public interface ColorPickerClickListener {
    void onClick(DialogInterface dialog, int lastSelectedColor, Integer[] allColors);
}
