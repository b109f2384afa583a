/*
 * Turns part of a chosen photo into the keyboard background. onCreate decodes a sampled copy of
 * the photo, builds CropView with the keyboard's width-to-height ratio and wires Done and Cancel.
 * CropView keeps its frame in bitmap pixels: drags move it, pinches resize it around its centre,
 * and both clamp it inside the photo. Only onDraw converts the frame to view pixels. saveCrop cuts
 * that rectangle straight from the same bitmap and records the photo flag of the current
 * orientation.
 */
package droid.photokeypad.myphotokeyboard;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

/**
 * Crop step of the photo keyboard. MPKChoosePhotoActivity leaves the photo in its tempPhotoFile and
 * passes "flg" (true = landscape). The user moves and pinches a frame of the keyboard's shape; Done
 * writes the framed part, scaled to the keyboard, to files/keyboard_image.png (or
 * keyboard_image_land.png), sets that orientation's photo flag in the settings store, the prefs and
 * theme row 1, and returns RESULT_OK.
 */
public class MPKCropActivity extends Activity {
    /**
     * Read from the "flg" extra; it picks the keyboard size, the file written and which flag
     * saveCrop sets.
     */
    boolean landscape;
    /**
     * The sampled bitmap; CropView's frame is measured in its pixels, so saveCrop can cut from it
     * without any conversion.
     */
    Bitmap photo;
    CropView cropView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sactivity_crop);
        landscape = getIntent().getBooleanExtra("flg", false);
        photo = decodePhoto();
        // With no photo the activity ends cancelled before any view is built, so cropView is never
        // used while null.
        if (photo == null) {
            Toast.makeText(getApplicationContext(), "Load Image failed. Try again", Toast.LENGTH_LONG).show();
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        // size is used as width then height, e.g. 1080 and 720 give an aspect of 1.5, a frame 1.5
        // times as wide as it is tall.
        int[] size = AppConfig.keyboardImageSize(this, landscape);
        cropView = new CropView(this, photo, size[0] / (float) size[1]);
        ((FrameLayout) findViewById(R.id.crop_container)).addView(cropView);
        findViewById(R.id.crop_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveCrop();
            }
        });
        findViewById(R.id.crop_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
    }

    /** The photo, sampled down to about the screen's size; null when there is none. */
    private Bitmap decodePhoto() {
        if (MPKChoosePhotoActivity.tempPhotoFile == null || !MPKChoosePhotoActivity.tempPhotoFile.exists()) {
            return null;
        }
        String path = MPKChoosePhotoActivity.tempPhotoFile.getAbsolutePath();
        BitmapFactory.Options ops = new BitmapFactory.Options();
        // Bounds-only pass: it fills outWidth and outHeight without allocating pixels, so a sample
        // size can be chosen before the real decode.
        ops.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, ops);
        // The longer screen side is passed as both the wanted width and height.
        int side = Math.max(getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().heightPixels);
        ops.inSampleSize = AppConfig.calculateInSampleSize(ops, side, side);
        ops.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, ops);
    }

    void saveCrop() {
        Rect r = cropView.getCropRect();
        // getCropRect has already clipped r to the bitmap, so createBitmap is given an area inside
        // its source.
        Bitmap cropped = Bitmap.createBitmap(photo, r.left, r.top, r.width(), r.height());
        // On a failed write nothing is recorded and the activity stays open, so the user can press
        // Done again.
        if (!AppConfig.writeKeyboardImage(getApplicationContext(), cropped, landscape)) {
            Toast.makeText(getApplicationContext(), "Could not save the photo", Toast.LENGTH_LONG).show();
            return;
        }
        SharedPreferences.Editor editor = getSharedPreferences(AppConfig.prefsName, MODE_PRIVATE).edit();
        if (!landscape) {
            AppConfig.portraitPhotoSet = true;
            editor.putBoolean("isPhotoSet", true);
            // The two branches differ only in which updateTheme argument gets 1: the sixth for
            // portrait, the seventh for landscape.
            MPKMainActivity.instance.database.updateTheme("1", -1, -1, null, null, 1, -1, -1, -1);
        } else {
            AppConfig.landscapePhotoSet = true;
            editor.putBoolean("isLandScapePhotoSet", true);
            MPKMainActivity.instance.database.updateTheme("1", -1, -1, null, null, -1, 1, -1, -1);
        }
        // commit writes synchronously, so the flag is stored before finish returns RESULT_OK to
        // the caller.
        editor.commit();
        AppConfig.themeChanged = true;
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Shows the photo fitted to the view with a frame of a fixed aspect ratio on it. Dragging moves
     * the frame, pinching resizes it; it always stays inside the photo.
     */
    static class CropView extends View {
        final Bitmap bitmap;
        /**
         * Width divided by height; the constructor and resize always set the height to width /
         * aspect.
         */
        final float aspect;
        /** The frame, in the bitmap's pixels. */
        final RectF frame = new RectF();
        final Paint shade = new Paint();
        final Paint border = new Paint();
        final ScaleGestureDetector scaleDetector;
        /**
         * Last touch position in view pixels; each move turns the change since then into bitmap
         * pixels by dividing by scale().
         */
        float lastX, lastY;

        CropView(Context context, Bitmap bitmap, float aspect) {
            super(context);
            this.bitmap = bitmap;
            this.aspect = aspect;
            shade.setColor(0x99000000);
            border.setColor(Color.WHITE);
            border.setStyle(Paint.Style.STROKE);
            border.setStrokeWidth(3 * context.getResources().getDisplayMetrics().density);
            // Starts with the largest frame of this aspect that fits: full width, or full height
            // when full width would be too tall. A 1000x800 photo gives 1000x500 at aspect 2, and
            // 800x800 at aspect 1 after the height cap.
            float w = bitmap.getWidth();
            float h = w / aspect;
            if (h > bitmap.getHeight()) {
                h = bitmap.getHeight();
                w = h * aspect;
            }
            // Centred in the photo.
            frame.set((bitmap.getWidth() - w) / 2, (bitmap.getHeight() - h) / 2, (bitmap.getWidth() + w) / 2, (bitmap.getHeight() + h) / 2);
            scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                @Override
                public boolean onScale(ScaleGestureDetector detector) {
                    // A scale factor above 1 (fingers spreading) shrinks the frame in bitmap
                    // pixels; below 1 it grows.
                    resize(frame.width() / detector.getScaleFactor());
                    return true;
                }
            });
        }

        Rect getCropRect() {
            Rect r = new Rect();
            frame.round(r);
            // Rounding can push an edge past the bitmap by a pixel; intersect trims it back.
            r.intersect(0, 0, bitmap.getWidth(), bitmap.getHeight());
            return r;
        }

        /** New frame width (bitmap pixels), keeping the centre and the aspect, inside the photo. */
        void resize(float width) {
            // max is the widest frame whose height also fits, e.g. min(1000, 800 * 2) = 1000 for a
            // 1000x800 photo at aspect 2. The lower bound of max / 5 keeps a pinch from shrinking
            // the frame to nothing.
            float max = Math.min(bitmap.getWidth(), bitmap.getHeight() * aspect);
            width = Math.max(Math.min(width, max), max / 5);
            float cx = frame.centerX(), cy = frame.centerY();
            frame.set(cx - width / 2, cy - width / aspect / 2, cx + width / 2, cy + width / aspect / 2);
            // Keeping the old centre can push a larger frame past an edge; a zero move runs the
            // clamp in moveBy, which slides it back inside and redraws.
            moveBy(0, 0);
        }

        /** Moves the frame, clamped to the photo. */
        void moveBy(float dx, float dy) {
            // Bounds dx so the left edge stays at 0 or more and the right edge at the width or
            // less. With left 10 and right 900 in a 1000-wide bitmap, dx is held to -10..100.
            dx = Math.max(-frame.left, Math.min(dx, bitmap.getWidth() - frame.right));
            dy = Math.max(-frame.top, Math.min(dy, bitmap.getHeight() - frame.bottom));
            frame.offset(dx, dy);
            invalidate();
        }

        float scale() {
            // Fit-inside factor from bitmap to view pixels; it is 0 before the view is laid out,
            // which onTouchEvent checks before dividing by it.
            return Math.min(getWidth() / (float) bitmap.getWidth(), getHeight() / (float) bitmap.getHeight());
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // The detector sees every event first so it can follow pinches; a drag is ignored
            // while it is scaling or while more than one finger is down.
            scaleDetector.onTouchEvent(event);
            float s = scale();
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    lastX = event.getX();
                    lastY = event.getY();
                    // Consuming DOWN is what makes the view receive the MOVE events that follow.
                    return true;
                case MotionEvent.ACTION_MOVE:
                    if (!scaleDetector.isInProgress() && event.getPointerCount() == 1 && s > 0) {
                        moveBy((event.getX() - lastX) / s, (event.getY() - lastY) / s);
                    }
                    // lastX and lastY update even on ignored moves, so the frame doesn't jump when
                    // a pinch ends and a one-finger drag carries on.
                    lastX = event.getX();
                    lastY = event.getY();
                    return true;
                default:
                    return true;
            }
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float s = scale();
            // left and top centre the scaled bitmap in the view, the same fit that scale()
            // computes.
            float left = (getWidth() - bitmap.getWidth() * s) / 2;
            float top = (getHeight() - bitmap.getHeight() * s) / 2;
            RectF shown = new RectF(left, top, left + bitmap.getWidth() * s, top + bitmap.getHeight() * s);
            canvas.drawBitmap(bitmap, null, shown, null);
            RectF f = new RectF(left + frame.left * s, top + frame.top * s, left + frame.right * s, top + frame.bottom * s);
            // Four shaded bands above, below, left and right of the frame darken everything
            // outside it without covering the frame itself.
            canvas.drawRect(shown.left, shown.top, shown.right, f.top, shade);
            canvas.drawRect(shown.left, f.bottom, shown.right, shown.bottom, shade);
            canvas.drawRect(shown.left, f.top, f.left, f.bottom, shade);
            canvas.drawRect(f.right, f.top, shown.right, f.bottom, shade);
            canvas.drawRect(f, border);
        }
    }
}
