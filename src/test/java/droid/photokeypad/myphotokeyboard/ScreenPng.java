/*
 * Turns a laid-out view tree into a PNG under target/screens using AWT. write sizes a black canvas
 * to the root and calls paint(View), which goes depth-first: each visible view's background, then
 * an ImageView's drawable inside its padding, then a TextView's text, then its children at offsets
 * from their parent. paint(Drawable) draws solid colour, solid gradient and bitmap drawables and
 * skips every other kind.
 */
package droid.photokeypad.myphotokeyboard;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

/**
 * Test helper: a PNG of a laid-out view tree. Robolectric's legacy graphics (the only kind on every
 * host) keep bitmap pixels but draw nothing on a Canvas, so this paints what the views hold:
 * background colours and bitmaps, image views' bitmaps and text views' text.
 */
final class ScreenPng {
    private ScreenPng() {
    }

    static File write(View root, String name) throws Exception {
        // Headless mode lets AWT draw with no display attached.
        System.setProperty("java.awt.headless", "true");
        // BufferedImage rejects a zero size, so a root that was never laid out gives a 1x1 image.
        BufferedImage image = new BufferedImage(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        // Filled black first so any area no view covers shows black.
        g.setColor(Color.BLACK);
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        paint(g, root, 0, 0);
        // Relative to the working directory of the test run; missing folders are created next.
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        ImageIO.write(image, "png", file);
        return file;
    }

    private static void paint(Graphics2D g, View v, int x, int y) {
        // A view that is not visible or has no size is skipped together with all its children.
        if (v.getVisibility() != View.VISIBLE || v.getWidth() == 0 || v.getHeight() == 0) return;
        paint(g, v.getBackground(), x, y, v.getWidth(), v.getHeight());
        if (v instanceof ImageView) {
            ImageView iv = (ImageView) v;
            // The drawable gets the view's box minus its padding on all four sides.
            paint(g, iv.getDrawable(), x + iv.getPaddingLeft(), y + iv.getPaddingTop(),
                    v.getWidth() - iv.getPaddingLeft() - iv.getPaddingRight(), v.getHeight() - iv.getPaddingTop() - iv.getPaddingBottom());
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            TextView tv = (TextView) v;
            // The true flag keeps the alpha byte of the ARGB text colour.
            g.setColor(new Color(tv.getCurrentTextColor(), true));
            // Text size in whole pixels, but never below 8.
            g.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, Math.max(8, (int) tv.getTextSize())));
            String text = tv.getText().toString();
            int tw = g.getFontMetrics().stringWidth(text);
            // Centred across the width but never left of the left padding: width 100 and text
            // width 30 start at 35, unless the padding is larger. The baseline sits at (height +
            // ascent) / 2 - 2, so height 40 with ascent 12 gives 24.
            g.drawString(text, x + Math.max(tv.getPaddingLeft(), (v.getWidth() - tw) / 2), y + (v.getHeight() + g.getFontMetrics().getAscent()) / 2 - 2);
        }
        if (v instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) v;
            for (int i = 0; i < group.getChildCount(); i++) {
                View c = group.getChildAt(i);
                // A child's position is its left and top inside the parent minus the parent's
                // scroll, added to the parent's own offset.
                paint(g, c, x + c.getLeft() - group.getScrollX(), y + c.getTop() - group.getScrollY());
            }
        }
    }

    private static void paint(Graphics2D g, Drawable d, int x, int y, int w, int h) {
        if (d == null || w <= 0 || h <= 0) return;
        // getCurrent resolves container drawables to the one showing now.
        d = d.getCurrent();
        if (d instanceof ColorDrawable) {
            g.setColor(new Color(((ColorDrawable) d).getColor(), true));
            g.fillRect(x, y, w, h);
        } else if (d instanceof GradientDrawable && ((GradientDrawable) d).getColor() != null) {
            // Only gradients with a solid colour are drawn, using that colour's default state.
            g.setColor(new Color(((GradientDrawable) d).getColor().getDefaultColor(), true));
            g.fillRect(x, y, w, h);
        } else if (d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap() != null) {
            // Pixels are copied into an AWT image row by row, with the bitmap width as the stride.
            Bitmap b = ((BitmapDrawable) d).getBitmap();
            BufferedImage img = new BufferedImage(b.getWidth(), b.getHeight(), BufferedImage.TYPE_INT_ARGB);
            int[] px = new int[b.getWidth() * b.getHeight()];
            try {
                b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
            } catch (RuntimeException e) {
                // a scaled copy keeps no pixels under legacy graphics: shown as a light grey tile
                java.util.Arrays.fill(px, 0xFFB0BEC5);
            }
            img.setRGB(0, 0, b.getWidth(), b.getHeight(), px, 0, b.getWidth());
            // Scales to fit inside the box keeping the aspect ratio and centres it: a 200x100
            // bitmap in a 100x100 box gives s = 0.5, 100x50, drawn 25 pixels down.
            double s = Math.min((double) w / b.getWidth(), (double) h / b.getHeight());
            int dw = (int) (b.getWidth() * s), dh = (int) (b.getHeight() * s);
            g.drawImage(img, x + (w - dw) / 2, y + (h - dh) / 2, dw, dh, null);
        }
    }
}
