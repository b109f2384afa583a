/* Stand-in for the colorpicker library's dialog builder (com.flask.colorpicker, JitPack only): only the
 * members the app calls. build() gives a real AlertDialog: a grid of the palette's colours (density
 * wide), a swatch of the current colour, an optional hex field (#AARRGGBB) and the two buttons. The
 * positive button hands the current colour to the ColorPickerClickListener. */
package com.flask.colorpicker.builder;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import colorpicker.ColorSelectListener;
import colorpicker.ColorWheel;

public class ColorPickerDialogBuilder {
    private final Context context;
    private final AlertDialog.Builder builder;
    private int color = Color.WHITE;
    private ColorWheel.ColorPalette palette = ColorWheel.ColorPalette.FLOWER;
    private int density = 8;
    private ColorSelectListener selectListener;
    private boolean showColorEdit;
    private int editTextColor = Color.BLACK;
    private View swatch;
    private EditText colorEdit;
    private boolean typing;

    private ColorPickerDialogBuilder(Context context) {
        this.context = context;
        builder = new AlertDialog.Builder(context);
    }

    public static ColorPickerDialogBuilder with(Context context) {
        return new ColorPickerDialogBuilder(context);
    }

    public ColorPickerDialogBuilder setTitle(String title) {
        builder.setTitle(title);
        return this;
    }

    public ColorPickerDialogBuilder initialColor(int color) {
        this.color = color;
        return this;
    }

    public ColorPickerDialogBuilder wheelType(ColorWheel.ColorPalette palette) {
        this.palette = palette;
        return this;
    }

    public ColorPickerDialogBuilder density(int density) {
        this.density = Math.max(1, density);
        return this;
    }

    public ColorPickerDialogBuilder setOnColorSelectedListener(ColorSelectListener listener) {
        selectListener = listener;
        return this;
    }

    public ColorPickerDialogBuilder setPositiveButton(String text, final ColorPickerClickListener listener) {
        builder.setPositiveButton(text, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // allColors here always holds just the current colour, where the library passes
                // every colour in its selection slots.
                listener.onClick(dialog, color, new Integer[]{color});
            }
        });
        return this;
    }

    public ColorPickerDialogBuilder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
        builder.setNegativeButton(text, listener);
        return this;
    }

    public ColorPickerDialogBuilder showColorEdit(boolean show) {
        showColorEdit = show;
        return this;
    }

    public ColorPickerDialogBuilder setColorEditTextColor(int color) {
        editTextColor = color;
        return this;
    }

    private void select(int newColor) {
        color = newColor;
        swatch.setBackgroundColor(color);
        if (colorEdit != null && !typing) {
            colorEdit.setText(String.format("#%08X", color));
        }
        if (selectListener != null) {
            selectListener.onColorSelected(color);
        }
    }

    public AlertDialog build() {
        float dp = context.getResources().getDisplayMetrics().density;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding((int) (8 * dp), (int) (8 * dp), (int) (8 * dp), (int) (8 * dp));
        int cell = (int) (22 * dp);
        // A grid of density columns by four rows (8 gives 32 swatches) takes the place of the
        // library's drawn colour wheel, where density sets how finely the wheel is drawn.
        root.addView(palette.grid(context, density, cell, new ColorSelectListener() {
            @Override
            public void onColorSelected(int c) {
                select(c);
            }
        }));
        swatch = new View(context);
        swatch.setBackgroundColor(color);
        root.addView(swatch, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, cell));
        if (showColorEdit) {
            colorEdit = new EditText(context);
            colorEdit.setSingleLine(true);
            colorEdit.setTextColor(editTextColor);
            colorEdit.setText(String.format("#%08X", color));
            colorEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    String t = s.toString().trim();
                    try {
                        typing = true;
                        select(Color.parseColor(t.startsWith("#") ? t : "#" + t));
                    } catch (IllegalArgumentException notAColourYet) {
                        // keep the current colour until the text is a colour
                    } finally {
                        typing = false;
                    }
                }
            });
            root.addView(colorEdit);
        }
        builder.setView(root);
        return builder.create();
    }
}
