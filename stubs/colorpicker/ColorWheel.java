/* Stand-in for the colour picker library's wheel (colorpicker.*, not served): only the palette names
 * the app passes. Each palette gives the colours a picker offers. */
package colorpicker;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.GridLayout;

public class ColorWheel {

    public enum ColorPalette {
        FLOWER, CIRCLE;

        /** count colours round the hue circle, in three rows of falling saturation, then greys. */
        public int[] colors(int count) {
            int perRow = Math.max(1, count);
            int[] out = new int[perRow * 4];
            float[] sat = this == FLOWER ? new float[]{1f, 0.6f, 0.3f} : new float[]{1f, 0.75f, 0.5f};
            for (int r = 0; r < 3; r++) {
                for (int i = 0; i < perRow; i++) {
                    out[r * perRow + i] = Color.HSVToColor(new float[]{360f * i / perRow, sat[r], 1f - 0.15f * r});
                }
            }
            for (int i = 0; i < perRow; i++) {
                int v = perRow == 1 ? 0 : 255 * i / (perRow - 1);
                out[3 * perRow + i] = Color.rgb(v, v, v);
            }
            return out;
        }

        /** A grid of these colours, columns wide, in cells of cell pixels; a tapped cell goes to the listener. */
        public GridLayout grid(Context context, int columns, int cell, final ColorSelectListener listener) {
            GridLayout grid = new GridLayout(context);
            grid.setColumnCount(columns);
            for (final int c : colors(columns)) {
                View v = new View(context);
                v.setBackgroundColor(c);
                GridLayout.LayoutParams lp = new GridLayout.LayoutParams();
                lp.width = cell;
                lp.height = cell;
                lp.setMargins(1, 1, 1, 1);
                v.setLayoutParams(lp);
                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        listener.onColorSelected(c);
                    }
                });
                grid.addView(v);
            }
            return grid;
        }
    }
}
