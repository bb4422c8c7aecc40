/*
 * Implements a slider that picks the alpha for the color returned by getColor, while keeping its
 * hue, saturation and value. applyAttributes reads the selector drawable and the border style.
 * Each size change paints a checker bitmap. onDraw puts that bitmap down before the base class
 * paints the gradient set up by applyShader. computeColor turns the selector fraction into alpha.
 * restoreSelectorPosition reads back a saved pixel position when a preference name is set.
 */
package com.teldarel.myicons.colorpickerview.sliders;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;

import androidx.appcompat.content.res.AppCompatResources;

import com.teldarel.myicons.R;
import app.remoteconfig.colorpicker.preference.ColorPickerPreferenceManager;
import app.remoteconfig.colorpicker.sliders.BaseSlideBar;
import app.remoteconfig.colorpicker.sliders.CheckerPatternDrawable;

public class AlphaSlideBar extends BaseSlideBar {
    public CheckerPatternDrawable checkerPattern = new CheckerPatternDrawable();
    public Bitmap bitmap;

    public AlphaSlideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int computeColor() {
        // colorToHSV drops the alpha of getColor, so only hue, saturation and value carry over.
        // The alpha comes from the selector instead: a position of 0.5 gives (int) 127.5 = 127.
        float[] hsv = new float[3];
        int hueColor = getColor();
        Color.colorToHSV(hueColor, hsv);
        return Color.HSVToColor((int) (selectorPosition * 255), hsv);
    }

    @Override
    public void applyAttributes(AttributeSet attrs) {
        // A resource id of -1 leaves lineDrawable unchanged.
        final TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.AlphaSlideBar);
        // Attributes that are absent keep the current lineDrawable, lineColor and lineSize. The
        // finally block recycles the TypedArray even if a lookup throws.
        try {
            if (a.hasValue(R.styleable.AlphaSlideBar_slider_selector)) {
                final int id = a.getResourceId(R.styleable.AlphaSlideBar_slider_selector, -1);
                if (id != -1) {
                    lineDrawable = AppCompatResources.getDrawable(getContext(), id);
                }
            }
            if (a.hasValue(R.styleable.AlphaSlideBar_slider_borderColor)) {
                lineColor = a.getColor(R.styleable.AlphaSlideBar_slider_borderColor, lineColor);
            }
            if (a.hasValue(R.styleable.AlphaSlideBar_slider_borderSize)) {
                lineSize = a.getInt(R.styleable.AlphaSlideBar_slider_borderSize, lineSize);
            }
        } finally {
            a.recycle();
        }
    }

    @Override
    public void restoreSelectorPosition() {
        // With no saved value, the selector goes to the measured width, which is the right end of
        // the bar.
        int alpha = getMeasuredWidth();
        if (getPreferenceName() != null) {
            // The saved pixel position is stored under the preference name plus "_SLIDER_ALPHA",
            // for example "main_SLIDER_ALPHA". Half the selector size is added back before the
            // value reaches updateSelectorPosition.
            alpha = ColorPickerPreferenceManager.getInstance(getContext()).sharedPreferences.getInt(getPreferenceName() + "_SLIDER_ALPHA", alpha);
            updateSelectorPosition(alpha + getSelectorHalfSize());
        } else {
            selector.setX(alpha);
        }
    }

    @Override
    public void applyShader(Paint paint) {
        float[] hsv = new float[3];
        int hueColor = getColor();
        Color.colorToHSV(hueColor, hsv);

        // Both ends share hue, saturation and value, so only alpha changes along the gradient. It
        // runs from the top-left corner to the measured bottom-right and clamps beyond.
        int startColor = Color.HSVToColor(0, hsv); // transparent
        int endColor = Color.HSVToColor(255, hsv); // opaque

        paint.setShader(new LinearGradient(0f, 0f, getMeasuredWidth(), getMeasuredHeight(), startColor, endColor, Shader.TileMode.CLAMP));
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The checker pattern goes under the gradient, so its transparent end shows it.
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, 0, 0, null);
        }
        super.onDraw(canvas);
    }


    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Bitmap.createBitmap throws on a zero width or height, hence the guard. The ARGB_8888
        // bitmap matches the view size, so a 300 by 40 view takes 48,000 bytes.
        if (w > 0 && h > 0) {
            bitmap = Bitmap.createBitmap(w, h, android.graphics.Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            checkerPattern.setBounds(0, 0, canvas.getWidth(), 8);
            // drawPaint fills the whole canvas clip with the checker paint.
            canvas.drawPaint(checkerPattern.paint);
        }
    }
}
