/*
 * Draws a translucent white circle at the view's center. Its radius grows from startRadius to a
 * little over half the width every two seconds, then restarts, giving a repeating pulse.
 * onSizeChanged creates the endless ValueAnimator. Each update stores the radius and invalidates
 * the view, and onDraw draws it as an oval.
 */
package com.teldarel.myicons.weidget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class IconButton extends View {
    public Paint paint;
    public int radius;
    public int startRadius = 1;
    public RectF bounds;

    public ValueAnimator animator;

    public IconButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setColor(0x44FFFFFF);
        bounds = new RectF();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Integer division centers the circle: a 100 by 60 view with radius 20 gets bounds (30,
        // 10, 70, 50).
        bounds.set(getWidth() / 2 - this.radius, getHeight() / 2 - this.radius, getWidth() / 2 + this.radius, getHeight() / 2 + this.radius);
        canvas.drawOval(bounds, paint);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        if (animator != null) {
            // Cancelling first keeps a single animator driving the radius after repeated size
            // changes.
            animator.cancel();
        }
        // The end radius is width / 1.9, so a 190 px wide view gets 100, slightly past its side
        // edges.
        animator = ValueAnimator.ofInt(startRadius, (int) (this.getWidth() / 1.9f));
        animator.setDuration(2000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                radius = (int) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();

    }

    /**
     * The endless animator runs only while the view is on a window, so a closed screen doesn't
     * keep it and this view alive.
     */
    @Override
    public void onDetachedFromWindow() {
        if (animator != null) {
            animator.cancel();
        }
        super.onDetachedFromWindow();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The animator is null until the first size change, which is where it first starts.
        if (animator != null) {
            animator.start();
        }
    }

}
