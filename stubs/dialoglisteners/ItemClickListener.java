/* Stand-in for the list dialog library's item listener (dialoglisteners.*, not served): only the member
 * the app calls. Told which row of a ListDialogBuilder list was tapped. */
package dialoglisteners;

import android.view.View;
import android.widget.AdapterView;

public interface ItemClickListener {
    void onItemClick(AdapterView<?> parent, View view, int position, long id);
}
