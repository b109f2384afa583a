package graphics;

import android.graphics.Xfermode;

/**
 * Draws only where the destination colour is (AVOID: is not) within tolerance of a colour. It is
 * the old platform AvoidXfermode, which Android stopped applying at API 24; here it keeps its
 * values and paints as a plain transfer mode.
 */
public class AlphaXfermode extends Xfermode {

    public enum Blend {AVOID, TARGET}

    public final int color;
    public final int tolerance;
    public final Blend blend;

    public AlphaXfermode(int color, int tolerance, Blend blend) {
        this.color = color;
        this.tolerance = tolerance;
        this.blend = blend;
    }
}
