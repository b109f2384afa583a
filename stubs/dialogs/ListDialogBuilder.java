/* Stand-in for the list dialog library (dialogs.*, not served): only the members the app calls. A real
 * Dialog with a coloured title, one row per option and the two buttons; a tapped row goes to the
 * ItemClickListener, a button closes the dialog. */
package dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import dialoglisteners.ItemClickListener;

public class ListDialogBuilder extends Dialog {
    private final TextView titleView;
    private final Button positiveButton;
    private final Button negativeButton;
    private final ListView listView;
    private ItemClickListener itemClickListener;

    public ListDialogBuilder(Context context, String[] items) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        titleView = new TextView(context);
        titleView.setPadding(pad, pad, pad, pad);
        titleView.setTextSize(18);
        titleView.setTextColor(Color.WHITE);
        titleView.setBackgroundColor(Color.DKGRAY);
        root.addView(titleView);
        listView = new ListView(context);
        listView.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, items));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(parent, view, position, id);
                }
            }
        });
        root.addView(listView);
        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        positiveButton = button(context, buttons);
        negativeButton = button(context, buttons);
        root.addView(buttons);
        setContentView(root);
    }

    private Button button(Context context, LinearLayout parent) {
        Button b = new Button(context);
        b.setVisibility(View.GONE);
        b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        parent.addView(b, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        return b;
    }

    public ListDialogBuilder setTitle(String title) {
        titleView.setText(title);
        return this;
    }

    public ListDialogBuilder setTitleColor(int color) {
        titleView.setBackgroundColor(color);
        return this;
    }

    public ListDialogBuilder setPositiveButton(String text) {
        positiveButton.setText(text);
        positiveButton.setVisibility(View.VISIBLE);
        return this;
    }

    public ListDialogBuilder setNegativeButton(String text) {
        negativeButton.setText(text);
        negativeButton.setVisibility(View.VISIBLE);
        return this;
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.itemClickListener = listener;
    }
}
