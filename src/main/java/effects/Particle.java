/*
 * Holds one point that each step() moves by a fixed velocity while its alpha drops by fade, never
 * below zero; the caller steps it and draws it at getX, getY with getAlpha.
 */
package effects;

/** A star of the keyboard's particle effect: it drifts and fades out step by step. */
public class Particle {
    private float x;
    private float y;
    private final float dx;
    private final float dy;
    private int alpha = 255;
    private final int fade;

    public Particle(float x, float y, float dx, float dy, int fade) {
        this.x = x;
        this.y = y;
        this.dx = dx;
        this.dy = dy;
        this.fade = fade;
    }

    public void step() {
        x += dx;
        y += dy;
        // With fade 60 the alpha goes 255, 195, 135, 75, 15, 0, reaching zero on the fifth step
        // and staying there.
        alpha = Math.max(0, alpha - fade);
    }

    public int getAlpha() {
        return alpha;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}
