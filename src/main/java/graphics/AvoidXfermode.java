/*
 * Carries a colour, a tolerance and a Mode in final fields that the constructor sets once; no code
 * in the class reads them.
 */
package graphics;

import android.graphics.Xfermode;

/**
 * Draws only where the destination colour is (AVOID: is not) within tolerance of a colour. It is
 * the old platform AvoidXfermode, which Android stopped applying at API 24; here it keeps its
 * values and paints as a plain transfer mode.
 */
public class AvoidXfermode extends Xfermode {

    public enum Mode {AVOID, TARGET}

    public final int color;
    public final int tolerance;
    public final Mode mode;

    public AvoidXfermode(int color, int tolerance, Mode mode) {
        this.color = color;
        this.tolerance = tolerance;
        this.mode = mode;
    }
}
