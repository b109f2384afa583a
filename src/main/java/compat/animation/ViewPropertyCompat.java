/*
 * Each of the eight static setters checks TransformAnimation.preHoneycomb. When it is true, the
 * value goes to the TransformAnimation returned by obtain(view); otherwise the View's own property
 * setter is called. The direct View calls sit in the nested FrameworkViewProperty, which is
 * reached only when preHoneycomb is false. setRotation maps to setRotationZ on the
 * TransformAnimation path.
 */
package compat.animation;

import android.view.View;

import view.anim.TransformAnimation;

/**
 * Sets transform properties on a view, through a {@link TransformAnimation}
 * when the framework setters are not available and directly otherwise.
 */
public final class ViewPropertyCompat {

    /**
     * As with View.setAlpha, 0 is fully transparent and 1 is fully opaque.
     */
    public static void setAlpha(View view, float value) {
        if (TransformAnimation.preHoneycomb) {
            TransformAnimation.obtain(view).setAlpha(value);
        } else {
            FrameworkViewProperty.setAlpha(view, value);
        }
    }

    /**
     * Plain rotation is around the axis out of the screen, so it maps to setRotationZ.
     */
    public static void setRotation(View view, float value) {
        if (TransformAnimation.preHoneycomb) {
            TransformAnimation.obtain(view).setRotationZ(value);
        } else {
            FrameworkViewProperty.setRotation(view, value);
        }
    }

    public static void setRotationX(View view, float value) {
        if (TransformAnimation.preHoneycomb) {
            TransformAnimation.obtain(view).setRotationX(value);
        } else {
            FrameworkViewProperty.setRotationX(view, value);
        }
    }

    public static void setRotationY(View view, float value) {
        if (TransformAnimation.preHoneycomb) {
            TransformAnimation.obtain(view).setRotationY(value);
        } else {
            FrameworkViewProperty.setRotationY(view, value);
        }
    }

    /**
     * As with View.setScaleX, 1 is natural size.
     */
    public static void setScaleX(View view, float value) {
        if (TransformAnimation.preHoneycomb) {
            TransformAnimation.obtain(view).setScaleX(value);
        } else {
            FrameworkViewProperty.setScaleX(view, value);
        }
    }

    public static void setScaleY(View view, float value) {
        if (TransformAnimation.preHoneycomb) {
            TransformAnimation.obtain(view).setScaleY(value);
        } else {
            FrameworkViewProperty.setScaleY(view, value);
        }
    }

    /**
     * As with View.setTranslationX, the offset is in pixels from the view's laid-out position.
     */
    public static void setTranslationX(View view, float value) {
        if (TransformAnimation.preHoneycomb) {
            TransformAnimation.obtain(view).setTranslationX(value);
        } else {
            FrameworkViewProperty.setTranslationX(view, value);
        }
    }

    public static void setTranslationY(View view, float value) {
        if (TransformAnimation.preHoneycomb) {
            TransformAnimation.obtain(view).setTranslationY(value);
        } else {
            FrameworkViewProperty.setTranslationY(view, value);
        }
    }


    /**
     * Holds the only direct calls to the View setters, so they run only when preHoneycomb is
     * false.
     */
    private static final class FrameworkViewProperty {

        static void setAlpha(View view, float value) {
            view.setAlpha(value);
        }

        static void setRotation(View view, float value) {
            view.setRotation(value);
        }

        static void setRotationX(View view, float value) {
            view.setRotationX(value);
        }

        static void setRotationY(View view, float value) {
            view.setRotationY(value);
        }

        static void setScaleX(View view, float value) {
            view.setScaleX(value);
        }

        static void setScaleY(View view, float value) {
            view.setScaleY(value);
        }

        static void setTranslationX(View view, float value) {
            view.setTranslationX(value);
        }

        static void setTranslationY(View view, float value) {
            view.setTranslationY(value);
        }

    }

}
