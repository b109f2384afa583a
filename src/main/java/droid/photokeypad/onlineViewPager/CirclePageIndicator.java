/*
 * Draws a centred row of dots whose count comes from the attached ViewPager's adapter, filling the
 * dot of the current page. setViewPager ties the view to a pager and registers a listener that
 * updates currentPage and redraws on every page change; setCurrentItem needs that pager to be set
 * first. Measuring and drawing both derive their spacing from radius.
 */
package droid.photokeypad.onlineViewPager;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * One circle per page of the ViewPager it is given; the current page's circle is filled.
 */
public class CirclePageIndicator extends View {

    private final Paint pageFill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager viewPager;
    private int currentPage;
    private final float radius;

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Four density-independent pixels in screen pixels, e.g. density 2 gives an 8 px radius.
        radius = 4 * getResources().getDisplayMetrics().density;
        pageFill.setColor(0xFFBBBBBB);
        fill.setColor(0xFF1E88E5);
    }

    public void setViewPager(ViewPager view) {
        viewPager = view;
        currentPage = view.getCurrentItem();
        view.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Keeps the filled dot in step with swipes; setCurrentItem sets currentPage
                // directly as well, so the redraw does not wait for this callback.
                currentPage = position;
                invalidate();
            }
        });
        invalidate();
    }

    public void setCurrentItem(int item) {
        viewPager.setCurrentItem(item);
        currentPage = item;
        invalidate();
    }

    private int count() {
        // With no pager or no adapter the count is zero, so nothing is drawn and the wrapped width
        // is just the padding.
        return viewPager == null || viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Each dot gets a slot four radii wide: 5 pages at radius 8 give 160 px plus padding.
        int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY
                ? MeasureSpec.getSize(widthMeasureSpec)
                : (int) (getPaddingLeft() + getPaddingRight() + count() * 4 * radius);
        // Three radii tall: a dot's two-radius diameter plus one radius of room.
        int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
                ? MeasureSpec.getSize(heightMeasureSpec)
                : (int) (getPaddingTop() + getPaddingBottom() + 3 * radius);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = count();
        float step = 4 * radius;
        // Centres the row: width 200, step 32, count 5 gives x = (200 - 128) / 2 = 36, and the
        // last dot lands at 164.
        float x = (getWidth() - step * (count - 1)) / 2f;
        float y = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            // A currentPage outside 0..count-1 leaves every dot unfilled.
            canvas.drawCircle(x + i * step, y, radius, i == currentPage ? fill : pageFill);
        }
    }
}
