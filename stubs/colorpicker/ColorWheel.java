/* Stand-in for the colour picker library's wheel (colorpicker.*, not served): only the palette names
 * the app passes. Each palette gives the colours a picker offers. */
package colorpicker;

import android.graphics.Color;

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
    }
}
