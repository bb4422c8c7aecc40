/*
 * Base of the colour picker's sliders. It paints a shader-filled track with a border, moves an
 * ImageView selector with the finger, and after each move asks the attached ColorPickerView to
 * hand on its colour. Subclasses read their XML attributes, build the track shader from the
 * picker's pure colour, turn selectorPosition into a colour and restore the selector after the
 * first layout.
 */
package app.remoteconfig.colorpicker.sliders;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.teldarel.myicons.colorpickerview.ColorPickerView;

/**
 * Horizontal slider under a colour picker: a track painted by applyShader and a selector whose
 * position, from 0 at the left to 1 at the right, computeColor turns into a colour.
 */
public abstract class BaseSlideBar extends FrameLayout {
    public ColorPickerView colorPickerView;
    public final Paint colorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public float selectorPosition = 1.0f;
    public Drawable lineDrawable;
    public int lineColor = Color.BLACK;
    public int lineSize = 2;
    public ImageView selector;

    public BaseSlideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Runs before the paints and the selector are set up, so values it puts in lineColor,
        // lineSize or lineDrawable shape them. Because it is called from the superclass
        // constructor, it runs before the subclass's own field initializers.
        applyAttributes(attrs);
        // A FrameLayout skips onDraw by default; this call makes the track paint.
        setWillNotDraw(false);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(lineColor);
        borderPaint.setStrokeWidth(lineSize);
        selector = new ImageView(context);
        selector.setImageDrawable(lineDrawable != null ? lineDrawable : new ColorDrawable(lineColor));
        // The selector is 8 dp wide, for example 20 px at density 2.5.
        int selectorWidth = (int) (8 * getResources().getDisplayMetrics().density);
        addView(selector, new LayoutParams(selectorWidth, LayoutParams.MATCH_PARENT));
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed on its first call, so the restore runs only once, after layout has given
                // the bar its width.
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
                restoreSelectorPosition();
            }
        });
    }

    public abstract int computeColor();

    public abstract void applyAttributes(AttributeSet attrs);

    public abstract void restoreSelectorPosition();

    public abstract void applyShader(Paint paint);

    @Override
    public void onDraw(Canvas canvas) {
        applyShader(colorPaint);
        canvas.drawRect(0, 0, getWidth(), getHeight(), colorPaint);
        canvas.drawRect(0, 0, getWidth(), getHeight(), borderPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        // The event is refused when no picker is attached, when the bar is disabled, or for other
        // actions such as cancel. Refusing ACTION_DOWN also means no further events of that
        // gesture arrive.
        if (colorPickerView == null || !isEnabled()
                || (action != MotionEvent.ACTION_DOWN && action != MotionEvent.ACTION_MOVE && action != MotionEvent.ACTION_UP)) {
            return false;
        }
        updateSelectorPosition((int) event.getX());
        colorPickerView.notifyColor(action);
        return true;
    }

    /**
     * Moves the selector's centre to x, kept on the track, and sets selectorPosition from it.
     */
    public void updateSelectorPosition(int x) {
        float left = getSelectorHalfSize();
        float right = getWidth() - getSelectorHalfSize();
        float clamped = Math.max(left, Math.min(x, right));
        // For example, with width 200 and a 20 px selector, left is 10 and right is 190. x 100
        // gives (100 - 10) / 180 = 0.5, and x -5 clamps to 10 and gives 0. A bar no wider than the
        // selector gets 1.
        selectorPosition = right > left ? (clamped - left) / (right - left) : 1.0f;
        selector.setX(clamped - getSelectorHalfSize());
    }

    public int getSelectorHalfSize() {
        return selector.getWidth() / 2;
    }

    public float getSelectorPosition() {
        return selectorPosition;
    }

    /**
     * The picker's colour before any slider acts on it.
     */
    public int getColor() {
        return colorPickerView != null ? colorPickerView.getPureColor() : Color.WHITE;
    }

    public String getPreferenceName() {
        return colorPickerView != null ? colorPickerView.getPreferenceName() : null;
    }

    public void attachColorPickerView(ColorPickerView colorPickerView) {
        this.colorPickerView = colorPickerView;
    }

    /**
     * The picker's colour changed: repaint the track for it.
     */
    public void notifyColor() {
        invalidate();
    }
}
