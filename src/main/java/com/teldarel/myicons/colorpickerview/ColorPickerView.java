/*
 * Draws a hue sweep overlaid with a white-to-transparent radial gradient. A touch maps to a point
 * clamped inside the circle, whose angle gives the hue and whose distance gives the saturation.
 * Each touch updates pureColor, tells the attached sliders to repaint and schedules fireColor;
 * getColor then lets a slider compute the colour that reaches the ColorListener. Geometry is set
 * in onSizeChanged, so colorAt and touches need a laid-out view.
 */
package com.teldarel.myicons.colorpickerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.teldarel.myicons.colorpicker.ActionMode;
import com.teldarel.myicons.colorpicker.listeners.ColorListener;
import com.teldarel.myicons.colorpickerview.sliders.AlphaSlideBar;
import com.teldarel.myicons.colorpickerview.sliders.BrightnessSlideBar;

/**
 * Colour wheel: the hue goes round by angle, the saturation grows from white at the centre to
 * the full hue at the rim. A touch moves the selector and picks the colour under it, which goes
 * to the listener after the debounce duration, through the attached sliders.
 */
public class ColorPickerView extends View {
    /**
     * Seven stops spaced evenly 60 degrees apart, with red repeated so the sweep closes at 0/360.
     * The spacing matches HSV hues, for example yellow at 60 and cyan at 180.
     */
    public static final int[] HUES = {Color.RED, Color.YELLOW, Color.GREEN, Color.CYAN, Color.BLUE, Color.MAGENTA, Color.RED};

    public int pureColor = Color.WHITE;
    public float centerX, centerY, radius;
    public float selectorX, selectorY;
    public ActionMode actionMode = ActionMode.ALWAYS;
    public long debounceDuration;
    public ColorListener colorListener;
    public AlphaSlideBar alphaSlideBar;
    public BrightnessSlideBar brightnessSlider;
    public String preferenceName;
    public final Paint huePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint saturationPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint selectorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * A single instance, so removeCallbacks can cancel the pending post; it always reports
     * fromUser as true.
     */
    public final Runnable fireColor = new Runnable() {
        @Override
        public void run() {
            if (colorListener != null) {
                colorListener.onColorSelected(getColor(), true);
            }
        }
    };

    public ColorPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        selectorPaint.setStyle(Paint.Style.STROKE);
        selectorPaint.setStrokeWidth(4);
        selectorPaint.setColor(Color.BLACK);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        centerX = w / 2f;
        centerY = h / 2f;
        // The wheel fits the shorter side, and the selector returns to the centre on every size
        // change.
        radius = Math.min(w, h) / 2f;
        selectorX = centerX;
        selectorY = centerY;
        // SweepGradient starts at the positive x axis and, with y pointing down, turns clockwise,
        // just as atan2(dy, dx) does in colorAt.
        huePaint.setShader(new SweepGradient(centerX, centerY, HUES, null));
        // RadialGradient rejects a radius of zero or less, hence the floor of 1 before the view
        // has a real size.
        saturationPaint.setShader(new RadialGradient(centerX, centerY, Math.max(radius, 1), Color.WHITE, 0x00FFFFFF, Shader.TileMode.CLAMP));
    }

    @Override
    public void onDraw(Canvas canvas) {
        canvas.drawCircle(centerX, centerY, radius, huePaint);
        canvas.drawCircle(centerX, centerY, radius, saturationPaint);
        canvas.drawCircle(selectorX, selectorY, 12, selectorPaint);
    }

    /**
     * The wheel's colour at a point; points beyond the rim take the rim's colour.
     */
    public int colorAt(float x, float y) {
        float dx = x - centerX;
        float dy = y - centerY;
        // Adding 360 before the modulo turns atan2's range of -180 to 180 into 0 to 360. For
        // example, a point straight below the centre at half the radius gives angle 90 and
        // saturation 0.5, a pale yellow-green.
        float hue = (float) ((Math.toDegrees(Math.atan2(dy, dx)) + 360) % 360);
        float saturation = radius > 0 ? (float) Math.min(1, Math.hypot(dx, dy) / radius) : 0;
        return Color.HSVToColor(new float[]{hue, saturation, 1f});
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action != MotionEvent.ACTION_DOWN && action != MotionEvent.ACTION_MOVE && action != MotionEvent.ACTION_UP) {
            return false;
        }
        float dx = event.getX() - centerX;
        float dy = event.getY() - centerY;
        double distance = Math.hypot(dx, dy);
        // For example, with radius 100 and a touch 200 px from the centre, scale 0.5 puts the
        // selector on the rim along the same line.
        float scale = distance > radius ? (float) (radius / distance) : 1f;
        selectorX = centerX + dx * scale;
        selectorY = centerY + dy * scale;
        // pureColor is set before the sliders are told, so their repaint uses the new colour.
        pureColor = colorAt(selectorX, selectorY);
        if (alphaSlideBar != null) {
            alphaSlideBar.notifyColor();
        }
        if (brightnessSlider != null) {
            brightnessSlider.notifyColor();
        }
        invalidate();
        notifyColor(action);
        return true;
    }

    /**
     * Hands the colour on after the debounce duration: on every move with ALWAYS, only on
     * release with LAST. A newer call within the duration replaces the pending one.
     */
    public void notifyColor(int action) {
        if (actionMode == ActionMode.LAST && action != MotionEvent.ACTION_UP) {
            return;
        }
        // Removing first means only the last call within the duration fires. With the default
        // duration of 0, it still runs later on the main thread, not inside this call.
        removeCallbacks(fireColor);
        postDelayed(fireColor, debounceDuration);
    }

    /**
     * The colour handed on: brightness applied, then alpha.
     */
    public int getColor() {
        // Only one slider is asked: with a brightness slider its computeColor is the result,
        // otherwise the alpha slider's, otherwise pureColor.
        if (brightnessSlider != null) {
            return brightnessSlider.computeColor();
        } else if (alphaSlideBar != null) {
            return alphaSlideBar.computeColor();
        }
        return pureColor;
    }

    public int getPureColor() {
        return pureColor;
    }

    public String getPreferenceName() {
        return preferenceName;
    }

    public void setActionMode(ActionMode actionMode) {
        this.actionMode = actionMode;
    }

    public void setDebounceDuration(long debounceDuration) {
        this.debounceDuration = debounceDuration;
    }

    public void setColorListener(ColorListener colorListener) {
        this.colorListener = colorListener;
    }

    public AlphaSlideBar getAlphaSlideBar() {
        return alphaSlideBar;
    }

    public void setAlphaSlideBar(AlphaSlideBar alphaSlideBar) {
        this.alphaSlideBar = alphaSlideBar;
        // Links the two both ways, so the slider must not be null.
        alphaSlideBar.attachColorPickerView(this);
    }

    public void setBrightnessSlider(BrightnessSlideBar brightnessSlider) {
        this.brightnessSlider = brightnessSlider;
        brightnessSlider.attachColorPickerView(this);
    }
}
