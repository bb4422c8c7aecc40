/*
 * Clips a FrameLayout and everything it draws, background and children alike, to a rounded
 * rectangle inset by its padding. The corner radius starts at 6 dp. The clip path is rebuilt after
 * every measure pass and on setRadius. draw applies the path around the whole super.draw call.
 * Size changes are also passed to an optional listener.
 */
package com.teldarel.myicons.weidget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class CricleIconFrameLayout extends FrameLayout {
    public Path clipPath;
    public int radius;

    public OnSizeChangedListener sizeChangedListener;

    public interface OnSizeChangedListener {
        void onSizeChanged2(int w, int h, int oldw, int oldh);
    }


    public CricleIconFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        radius = 0;
        initPath();
    }

    public final void initPath() {
        clipPath = new Path();
        clipPath.setFillType(Path.FillType.EVEN_ODD);
        setWillNotDraw(false);

        float density = Resources.getSystem().getDisplayMetrics().density;
        // Uses the system display density, not the context's: at a density of 2.75, the radius is
        // (int) 16.5 = 16 px.
        radius = (int) (6 * density);
    }

    public final void updateClipPath() {
        clipPath.reset();
        // The rectangle is the measured size minus the padding. A 200 by 100 view with 10 px
        // padding on all sides clips to a 180 by 80 rectangle starting at (10, 10).
        RectF rectF = new RectF(getPaddingLeft(), getPaddingTop(), getMeasuredWidth() - getPaddingRight(), getMeasuredHeight() - getPaddingBottom());
        clipPath.addRoundRect(rectF, radius, radius, Path.Direction.CW);
    }


    @Override
    public void draw(Canvas canvas) {
        if (null != clipPath) {
            // Restoring to the returned save count keeps the clip from affecting whatever the
            // parent draws afterwards.
            int save = canvas.save();
            canvas.clipPath(clipPath);
            super.draw(canvas);
            canvas.restoreToCount(save);
        } else {
            super.draw(canvas);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        updateClipPath();
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (sizeChangedListener != null) {
            sizeChangedListener.onSizeChanged2(w, h, oldw, oldh);
        }
    }

    public void setOnSizeChangedListener(OnSizeChangedListener sizeChangedListener) {
        this.sizeChangedListener = sizeChangedListener;
    }

    public void setRadius(int radius) {
        this.radius = radius;
        updateClipPath();
    }
}
