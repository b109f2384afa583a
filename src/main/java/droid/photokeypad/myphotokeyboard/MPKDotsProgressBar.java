/*
 * Custom view that draws a horizontal row of dots and highlights one at a time, sweeping back and
 * forth. A Runnable on the view's Handler moves currentDot every 300 ms and invalidates, and
 * onDraw paints the current dot white and the rest translucent black. Attaching to a window starts
 * the ticks, detaching removes them, and restartAnimation resets the sweep to the first dot.
 */
package droid.photokeypad.myphotokeyboard;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

public class MPKDotsProgressBar extends View {
    private float dotRadius;
    private int measuredWidth, measuredHeight;
    private Paint activePaint = new Paint(Paint.ANTI_ALIAS_FLAG), inactivePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Handler handler = new Handler();
    private int currentDot = 0;
    private int dotSpacing = 4;
    private int dotsCount = 5;
    private int direction = 1; // 1 = advancing from first to last, -1 for last to
                               // first

    private Runnable showTime = new Runnable() {
        @Override
        public void run() {

            // Bounces at both ends: with 5 dots the order is 0,1,2,3,4,3,2,1,0,1 and so on. Past
            // the end it turns at dotsCount-2, and a single dot stays at 0.
            currentDot += direction;
            if (currentDot < 0) {
                currentDot = 1;
                direction = 1;
            } else if (currentDot > dotsCount - 1) {
                if (dotsCount - 2 >= 0) {
                    currentDot = dotsCount - 2;
                    direction = -1;
                } else {
                    currentDot = 0;
                    direction = 1;
                }
            }
            invalidate();
            // Reposts itself, so one post keeps the loop going until removeCallbacks.
            handler.postDelayed(showTime, 300);
        }
    };

    public MPKDotsProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints(context);
    }

    private void initPaints(Context context) {
        this.dotRadius = 10;

        activePaint.setStyle(Paint.Style.FILL);
        activePaint.setColor(Color.WHITE);

        inactivePaint.setStyle(Paint.Style.FILL);
        // Translucent black with alpha 0x99.
        inactivePaint.setColor(0x99000000);
        restartAnimation();
    }

    public void restartAnimation() {
        // Starting at -1 with direction 1 makes the next tick show dot 0.
        currentDot = -1;
        direction = 1;
        // Removing before posting keeps a single tick chain, instead of two chains doubling the
        // speed.
        handler.removeCallbacks(showTime);
        handler.post(showTime);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        handler.removeCallbacks(showTime);
        handler.post(showTime);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the ticks while detached, so the handler does not keep this view alive.
        handler.removeCallbacks(showTime);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The row is centred; with 5 dots, radius 10 and spacing 4, the row is 116 wide, so at
        // width 300 it starts at x 92 and the first dot's centre is at x 102.
        float leftDotX = (measuredWidth - (dotsCount * (2 * dotRadius)) - (dotsCount - 1) * dotSpacing) / 2 + dotRadius;
        float dotY = measuredHeight / 2;
        for (int i = 0; i < dotsCount; i++) {
            canvas.drawCircle(leftDotX, dotY, i == currentDot ? dotRadius : dotRadius,
                    i == currentDot ? activePaint : inactivePaint);
            leftDotX += 2 * dotRadius + dotSpacing;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
        // Height is one dot diameter plus vertical padding, while width takes whatever the parent
        // offers; e.g. radius 10 with no padding gives a height of 20.
        measuredHeight = (int) dotRadius * 2 + getPaddingBottom() + getPaddingTop();
        this.setMeasuredDimension(measuredWidth, measuredHeight);
    }

    /**
     * Takes effect on the next tick and draw; no remeasure is requested.
     */
    public void setDotsCount(int dotsCount) {
        this.dotsCount = dotsCount;
    }
}
