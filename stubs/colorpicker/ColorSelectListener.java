/* Stand-in for the colour picker library's listener (colorpicker.*, not served): only the member the
 * app calls. Told each colour the user taps in the picker. */
package colorpicker;

public interface ColorSelectListener {
    void onColorSelected(int color);
}
