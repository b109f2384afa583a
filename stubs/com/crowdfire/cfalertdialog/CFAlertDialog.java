/* Stand-in for the CFAlertDialog bottom-sheet alert dialog library (not served on Maven Central): only
 * the members this app calls. A real android.app.AlertDialog is underneath. */
package com.crowdfire.cfalertdialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class CFAlertDialog {

    /** Dialog style. */
    public enum CFAlertStyle { NOTIFICATION, ALERT, BOTTOM_SHEET }

    /** Button style. */
    public enum CFAlertActionStyle { DEFAULT, NEGATIVE, POSITIVE }

    /** Button alignment; JUSTIFIED fills the dialog's width. */
    public enum CFAlertActionAlignment { START, END, CENTER, JUSTIFIED }

    /**
     * The dialog builder: header view, title, message and coloured buttons stacked in one column.
     * create() creates the dialog, show() shows it (creating it first if needed). A button's listener gets the
     * dialog and the button's index.
     */
    public static class Builder {
        private final Context context;
        private CFAlertStyle style = CFAlertStyle.ALERT;
        private View header;
        private CharSequence title;
        private CharSequence message;
        private boolean cancelable = true;
        private final List<Object[]> buttons = new ArrayList<>();
        private AlertDialog dialog;

        public Builder(Context context) {
            this.context = context;
        }

        /** Dialog style. */
        public Builder setDialogStyle(CFAlertStyle style) {
            this.style = style;
            return this;
        }

        /** Header view, shown above the title. */
        public Builder setHeaderView(View header) {
            this.header = header;
            return this;
        }

        /** Title. */
        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        /** Message. */
        public Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        /** Cancelable by back or an outside touch. */
        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /** Adds a button. */
        public Builder addButton(String text, int textColor, int backgroundColor, CFAlertActionStyle buttonStyle, CFAlertActionAlignment alignment, DialogInterface.OnClickListener listener) {
            // buttonStyle is dropped here, so only the given colours and alignment shape a button,
            // whereas the library also styles buttons by it.
            buttons.add(new Object[]{text, textColor, backgroundColor, alignment, listener});
            return this;
        }

        /** Creates the dialog. */
        public AlertDialog create() {
            // Each create() builds a fresh AlertDialog and layout, replacing the one show() would
            // reuse; the library's create() returns its own CFAlertDialog type instead.
            int pad = Math.round(16 * context.getResources().getDisplayMetrics().density);
            LinearLayout column = new LinearLayout(context);
            column.setOrientation(LinearLayout.VERTICAL);
            column.setPadding(pad, pad, pad, pad);
            if (header != null) {
                if (header.getParent() instanceof ViewGroup) ((ViewGroup) header.getParent()).removeView(header);
                column.addView(header);
            }
            if (title != null) {
                TextView titleView = new TextView(context);
                titleView.setText(title);
                titleView.setTextSize(20);
                titleView.setTypeface(Typeface.DEFAULT_BOLD);
                column.addView(titleView);
            }
            if (message != null) {
                TextView messageView = new TextView(context);
                messageView.setText(message);
                messageView.setTextSize(16);
                messageView.setPadding(0, pad / 2, 0, pad / 2);
                column.addView(messageView);
            }
            dialog = new AlertDialog.Builder(context).setView(column).setCancelable(cancelable).create();
            for (int i = 0; i < buttons.size(); i++) {
                Object[] spec = buttons.get(i);
                final int index = i;
                final DialogInterface.OnClickListener listener = (DialogInterface.OnClickListener) spec[4];
                Button button = new Button(context);
                button.setText((String) spec[0]);
                button.setTextColor((Integer) spec[1]);
                button.setBackgroundColor((Integer) spec[2]);
                boolean justified = spec[3] == CFAlertActionAlignment.JUSTIFIED;
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        justified ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                params.topMargin = pad / 2;
                if (spec[3] == CFAlertActionAlignment.END) params.gravity = Gravity.END;
                else if (spec[3] == CFAlertActionAlignment.CENTER) params.gravity = Gravity.CENTER_HORIZONTAL;
                final AlertDialog shown = dialog;
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) listener.onClick(shown, index);
                    }
                });
                column.addView(button, params);
            }
            // Only BOTTOM_SHEET moves the window, so NOTIFICATION shows centred like ALERT here,
            // whereas the library brings a notification in from the top.
            if (style == CFAlertStyle.BOTTOM_SHEET && dialog.getWindow() != null) {
                dialog.getWindow().setGravity(Gravity.BOTTOM);
            }
            return dialog;
        }

        /** Shows the dialog. */
        public AlertDialog show() {
            if (dialog == null) create();
            dialog.show();
            if (style == CFAlertStyle.BOTTOM_SHEET && dialog.getWindow() != null) {
                dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            return dialog;
        }
    }
}
