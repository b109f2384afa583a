/*
 * Turns pages automatically with a Runnable on a main-thread Handler that moves one page, then
 * posts itself again after DEFAULT_INTERVAL while autoScroll stays true. startAutoScroll sets the
 * flag and schedules the first run. Detaching from the window clears the flag and removes pending
 * runs, so startAutoScroll must be called again after the view is reattached.
 */
package droid.photokeypad.onlineViewPager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager that turns its pages by itself once startAutoScroll() is called: one page every
 * interval, towards the direction set (1 = right/next, 0 = left/previous), wrapping at the ends.
 */
public class MPKAutoScrollViewPager extends ViewPager {

    public static final int LEFT = 0;
    public static final int RIGHT = 1;
    public static final long DEFAULT_INTERVAL = 1500;

    private int direction = RIGHT;
    private boolean autoScroll = false;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable scrollOnce = new Runnable() {
        @Override
        public void run() {
            // Lets a run that was already queued end without scheduling another once scrolling has
            // stopped.
            if (!autoScroll) {
                return;
            }
            PagerAdapter adapter = getAdapter();
            int count = adapter == null ? 0 : adapter.getCount();
            // With zero or one page nothing moves, but the loop keeps rescheduling, so pages added
            // later start turning.
            if (count > 1) {
                int next = getCurrentItem() + (direction == LEFT ? -1 : 1);
                // Adding count keeps the result non-negative: 4 pages, at page 0 going LEFT gives
                // -1, then (3) % 4 = 3; at page 3 going RIGHT gives 4 % 4 = 0.
                setCurrentItem((next + count) % count, true);
            }
            handler.postDelayed(this, DEFAULT_INTERVAL);
        }
    };

    public MPKAutoScrollViewPager(Context context) {
        super(context);
    }

    public MPKAutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startAutoScroll() {
        autoScroll = true;
        // Clears any pending run first, so repeated start calls never stack up parallel loops that
        // would turn pages faster.
        handler.removeCallbacks(scrollOnce);
        handler.postDelayed(scrollOnce, DEFAULT_INTERVAL);
    }

    public void setDirection(int direction) {
        // Any value other than LEFT moves forward.
        this.direction = direction;
    }

    @Override
    protected void onDetachedFromWindow() {
        autoScroll = false;
        handler.removeCallbacks(scrollOnce);
        super.onDetachedFromWindow();
    }
}
