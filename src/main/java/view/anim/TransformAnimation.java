/*
 * Emulates View transform properties through a zero-length Animation that stays applied after it
 * ends. Each geometric setter first records the view's current on-screen bounds, then stores its
 * value. It then invalidates the parent over the union of the old and new bounds, so both areas
 * repaint. applyTransformation rebuilds alpha and a matrix from the stored fields on every frame.
 * obtain keeps one instance per view in a weak map and attaches it as the view's animation.
 */
package view.anim;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Build;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

/**
 * Animation attached to a view that applies alpha, pivot, rotation,
 * scale and translation to it, also on pre-Honeycomb devices.
 * One instance is kept per view.
 */
public final class TransformAnimation extends Animation {

    public static final boolean preHoneycomb;

    static {
        // Parsed from the legacy SDK string; true below API 11.
        preHoneycomb = Integer.valueOf(Build.VERSION.SDK) < Build.VERSION_CODES.HONEYCOMB;
    }

    /**
     * Weak keys let views be garbage-collected without their entries being removed by hand.
     */
    private static final WeakHashMap<View, TransformAnimation> instances = new WeakHashMap<>();

    private final Camera camera = new Camera();

    private float alpha = 1;

    private boolean hasPivot;
    private float pivotX;
    private float pivotY;

    private float rotationZ;
    private float rotationX;
    private float rotationY;

    private float scaleX = 1;
    private float scaleY = 1;

    private float translationX;
    private float translationY;

    private final RectF bounds = new RectF();
    private final RectF tempBounds = new RectF();

    private final Matrix matrix = new Matrix();

    private final WeakReference<View> viewRef;

    /**
     * @param view View to animate
     */
    private TransformAnimation(View view) {
        // Zero duration with fill-after makes the animation finish at once while its
        // transformation keeps being applied, so the stored properties stay visible.
        setDuration(0);
        setFillAfter(true);
        view.setAnimation(this);
        viewRef = new WeakReference<>(view);
    }

    /**
     * Composes rotation, then scale, then translation into m. Callers pass m already reset, or as
     * the Transformation's matrix. Without an explicit pivot, the view's centre is used.
     */
    private void computeMatrix(Matrix m, View view) {
        float width = view.getWidth();
        float height = view.getHeight();

        float pivotX = hasPivot ? this.pivotX : width / 2;
        float pivotY = hasPivot ? this.pivotY : height / 2;

        float rotationX = this.rotationX;
        float rotationY = this.rotationY;
        float rotationZ = this.rotationZ;

        if (rotationX != 0 || rotationY != 0 || rotationZ != 0) {
            Camera camera = this.camera;

            camera.save();
            camera.rotateX(rotationX);
            camera.rotateY(rotationY);
            camera.rotateZ(-rotationZ);
            camera.getMatrix(m);
            camera.restore();

            // Moving the pivot to the origin before the camera matrix, and back after it, makes
            // rotations turn about the pivot rather than the top-left corner.
            m.preTranslate(-pivotX, -pivotY);
            m.postTranslate(+pivotX, +pivotY);
        }

        float sx = scaleX;
        float sy = scaleY;

        if (sx != 1 || sy != 1) {
            m.postScale(sx, sy);

            // Shifts back so the pivot stays fixed after scaling about the origin. With width 100,
            // pivotX 50 and sx 2, dx = -0.5 * 100 = -50, so x 50 maps to 100 - 50 = 50.
            float dx = -(pivotX / width) * (sx * width - width);
            float dy = -(pivotY / height) * (sy * height - height);

            m.postTranslate(dx, dy);
        }

        m.postTranslate(translationX, translationY);
    }

    /**
     * @param view View to animate
     * @return TransformAnimation instance attached to the view
     */
    public static TransformAnimation obtain(View view) {
        TransformAnimation instance;
        WeakHashMap<View, TransformAnimation> instances = TransformAnimation.instances;

        // A new instance replaces the stored one when the view's animation was changed elsewhere;
        // its properties then start again from the defaults.
        if ((instance = instances.get(view)) == null ||
                instance != view.getAnimation()) {
            instance = new TransformAnimation(view);
            instances.put(view, instance);
        }

        return instance;
    }

    private void computeBounds(RectF bounds, View view) {
        // Maps the view's local rectangle through the current matrix, then shifts it by left and
        // top into parent coordinates.
        bounds.set(0, 0, view.getWidth(), view.getHeight());
        Matrix matrix = this.matrix;
        matrix.reset();
        computeMatrix(matrix, view);
        matrix.mapRect(bounds);
        bounds.offset(view.getLeft(), view.getTop());

        // Swaps edges so that left <= right and top <= bottom, for example after a negative scale.
        if (bounds.right < bounds.left) {
            float f = bounds.right;
            bounds.right = bounds.left;
            bounds.left = f;
        }
        if (bounds.bottom < bounds.top) {
            float f = bounds.top;
            bounds.top = bounds.bottom;
            bounds.bottom = f;
        }
    }

    private void invalidateParent() {
        View view = viewRef.get();

        if (view == null || view.getParent() == null) {
            return;
        }

        // bounds still holds the area saved by captureBounds before the change. Its union with the
        // new area covers both the region being vacated and the one being entered, and floor and
        // ceil round outward so fractional edges are repainted.
        final RectF invalidate = this.tempBounds;
        computeBounds(invalidate, view);
        invalidate.union(bounds);

        ((View) view.getParent()).invalidate(
                (int) Math.floor(invalidate.left),
                (int) Math.floor(invalidate.top),
                (int) Math.ceil(invalidate.right),
                (int) Math.ceil(invalidate.bottom));
    }

    /**
     * Must run before a field changes, so that bounds holds the pre-change area that
     * invalidateParent repaints.
     */
    private void captureBounds() {
        View view = viewRef.get();
        if (view != null) {
            computeBounds(bounds, view);
        }
    }

    public void setTranslationY(float translationY) {
        if (this.translationY != translationY) {
            captureBounds();
            this.translationY = translationY;
            invalidateParent();
        }
    }

    /**
     * Stores the absolute x as an offset from the layout position; getX adds it back.
     */
    public void setX(float x) {
        View view = viewRef.get();
        if (view != null) {
            setTranslationX(x - view.getLeft());
        }
    }

    public void setY(float y) {
        View view = viewRef.get();
        if (view != null) {
            setTranslationY(y - view.getTop());
        }
    }

    /**
     * Ignores interpolatedTime: alpha and the matrix come straight from the stored fields on each
     * call.
     */
    @Override
    protected void applyTransformation(float interpolatedTime, Transformation transformation) {
        View view = viewRef.get();

        if (view != null) {
            transformation.setAlpha(alpha);
            computeMatrix(transformation.getMatrix(), view);
        }
    }

    public float getAlpha() {
        return alpha;
    }

    public float getPivotX() {
        return pivotX;
    }

    public float getPivotY() {
        return pivotY;
    }

    public float getRotationZ() {
        return rotationZ;
    }

    public float getRotationX() {
        return rotationX;
    }

    public float getRotationY() {
        return rotationY;
    }

    public float getScaleX() {
        return scaleX;
    }

    public float getScaleY() {
        return scaleY;
    }

    /**
     * Scroll offsets are read from the view itself rather than stored here, and are 0 once the
     * view is gone.
     */
    public int getScrollX() {
        View view;
        return (view = viewRef.get()) == null ? 0 : view.getScrollX();
    }

    public int getScrollY() {
        View view;
        return (view = viewRef.get()) == null ? 0 : view.getScrollY();
    }

    public float getTranslationX() {
        return translationX;
    }

    public float getTranslationY() {
        return translationY;
    }

    public float getX() {
        View view;

        if ((view = viewRef.get()) == null) {
            return 0;
        }
        return view.getLeft() + translationX;
    }

    public float getY() {
        View view;
        if ((view = viewRef.get()) == null) {
            return 0;
        }
        return view.getTop() + translationY;
    }

    /**
     * Alpha does not change geometry, so only the view itself is invalidated, not the parent over
     * old and new bounds.
     */
    public void setAlpha(float alpha) {
        if (this.alpha != alpha) {
            this.alpha = alpha;

            View view = viewRef.get();
            if (view != null) {
                view.invalidate();
            }
        }
    }

    /**
     * The first pivot call always applies, even when it equals the stored 0. From then on both
     * stored pivots are used, so setting only pivotX moves pivotY from height / 2 to 0 unless
     * pivotY is set as well.
     */
    public void setPivotX(float pivotX) {
        if (!hasPivot || !(this.pivotX == pivotX)) {
            captureBounds();
            hasPivot = true;
            this.pivotX = pivotX;
            invalidateParent();
        }
    }

    public void setPivotY(float pivotY) {
        if (!hasPivot || !(this.pivotY == pivotY)) {
            captureBounds();
            hasPivot = true;
            this.pivotY = pivotY;
            invalidateParent();
        }
    }

    /**
     * Sets the degrees that the view is rotated around the pivot point.
     */
    public void setRotationZ(float rotationZ) {
        if (this.rotationZ != rotationZ) {
            captureBounds();
            this.rotationZ = rotationZ;
            invalidateParent();
        }
    }

    /**
     * Sets the degrees that the view is rotated around the horizontal axis
     * through the pivot point.
     */
    public void setRotationX(float rotationX) {
        if (this.rotationX != rotationX) {
            captureBounds();
            this.rotationX = rotationX;
            invalidateParent();
        }
    }

    /**
     * Sets the degrees that the view is rotated around the vertical axis
     * through the pivot point.
     */
    public void setRotationY(float rotationY) {
        if (this.rotationY != rotationY) {
            captureBounds();
            this.rotationY = rotationY;
            invalidateParent();
        }
    }

    /**
     * Sets the amount that the view is scaled in the X direction.
     */
    public void setScaleX(float scaleX) {
        if (this.scaleX != scaleX) {
            captureBounds();
            this.scaleX = scaleX;
            invalidateParent();
        }
    }

    /**
     * Sets the amount that the view is scaled in the Y direction.
     */
    public void setScaleY(float scaleY) {
        if (this.scaleY != scaleY) {
            captureBounds();
            this.scaleY = scaleY;
            invalidateParent();
        }
    }

    /**
     * Sets the amount that the view is translated in the X direction.
     */
    public void setTranslationX(float translationX) {
        if (this.translationX != translationX) {
            captureBounds();
            this.translationX = translationX;
            invalidateParent();
        }
    }
}
