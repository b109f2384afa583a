/* Stand-in for the colour picker dialog builder (colorbuilder.*, not served): only the members the
 * app calls. build() gives a real AlertDialog: a grid of the palette's colours (setColumns wide), an
 * optional alpha slider, a swatch of the current colour, and OK / Cancel buttons. OK hands the
 * current colour to the ColorPickerOkListener. */
package colorbuilder;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import colorpicker.ColorSelectListener;
import colorpicker.ColorWheel;

public class ColorPickerBuilder {
    private final Context context;
    private String title;
    private int color = Color.WHITE;
    private ColorWheel.ColorPalette palette = ColorWheel.ColorPalette.FLOWER;
    private int columns = 8;
    private ColorSelectListener selectListener;
    private String okText = "OK";
    private ColorPickerOkListener okListener;
    private String cancelText = "Cancel";
    private DialogInterface.OnClickListener cancelListener;
    private boolean alphaSlider;
    private int buttonColor;
    private boolean buttonColorSet;
    private View swatch;

    private ColorPickerBuilder(Context context) {
        this.context = context;
    }

    public static ColorPickerBuilder with(Context context) {
        return new ColorPickerBuilder(context);
    }

    public ColorPickerBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public ColorPickerBuilder setDefaultColor(int color) {
        this.color = color;
        return this;
    }

    public ColorPickerBuilder setPalette(ColorWheel.ColorPalette palette) {
        this.palette = palette;
        return this;
    }

    public ColorPickerBuilder setColumns(int columns) {
        this.columns = Math.max(1, columns);
        return this;
    }

    public ColorPickerBuilder setOnColorSelectedListener(ColorSelectListener listener) {
        this.selectListener = listener;
        return this;
    }

    public ColorPickerBuilder setPositiveButton(String text, ColorPickerOkListener listener) {
        this.okText = text;
        this.okListener = listener;
        return this;
    }

    public ColorPickerBuilder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
        this.cancelText = text;
        this.cancelListener = listener;
        return this;
    }

    public ColorPickerBuilder setShowAlphaSlider(boolean show) {
        this.alphaSlider = show;
        return this;
    }

    public ColorPickerBuilder setButtonColor(int color) {
        this.buttonColor = color;
        this.buttonColorSet = true;
        return this;
    }

    private void select(int newColor) {
        color = newColor;
        swatch.setBackgroundColor(color);
        if (selectListener != null) {
            selectListener.onColorSelected(color);
        }
    }

    public AlertDialog build() {
        int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        int cell = (int) (24 * context.getResources().getDisplayMetrics().density);
        root.addView(palette.grid(context, columns, cell, new ColorSelectListener() {
            @Override
            public void onColorSelected(int c) {
                select((color & 0xFF000000) | (c & 0x00FFFFFF));
            }
        }));
        swatch = new View(context);
        swatch.setBackgroundColor(color);
        root.addView(swatch, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, cell));
        if (alphaSlider) {
            SeekBar alpha = new SeekBar(context);
            alpha.setMax(255);
            alpha.setProgress(Color.alpha(color));
            alpha.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    if (fromUser) {
                        select((progress << 24) | (color & 0x00FFFFFF));
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
            root.addView(alpha);
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title).setView(root)
                .setPositiveButton(okText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (okListener != null) {
                            okListener.onColorPicked(dialog, color, new Integer[]{color});
                        }
                    }
                })
                .setNegativeButton(cancelText, cancelListener);
        final AlertDialog dialog = builder.create();
        if (buttonColorSet) {
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface d) {
                    Button ok = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
                    Button cancel = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                    if (ok != null) {
                        ok.setTextColor(buttonColor);
                    }
                    if (cancel != null) {
                        cancel.setTextColor(buttonColor);
                    }
                }
            });
        }
        return dialog;
    }
}
