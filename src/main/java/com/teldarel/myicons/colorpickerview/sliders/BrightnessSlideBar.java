/*
 * Implements a slider that picks the brightness (HSV value) of the color from getColor, while
 * keeping its hue and saturation. computeColor puts the selector fraction into the value channel.
 * When the owning colorPickerView has an alpha slide bar, the alpha comes from that bar's
 * selector, so the two sliders combine into one color. applyShader paints a
 * black-to-full-brightness gradient. restoreSelectorPosition reads a saved pixel position when a
 * preference name is set.
 */
package com.teldarel.myicons.colorpickerview.sliders;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;

import androidx.appcompat.content.res.AppCompatResources;

import com.teldarel.myicons.R;
import app.remoteconfig.colorpicker.preference.ColorPickerPreferenceManager;
import app.remoteconfig.colorpicker.sliders.BaseSlideBar;

public class BrightnessSlideBar extends BaseSlideBar {
    public BrightnessSlideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int computeColor() {
        float[] hsv = new float[3];
        int hueColor = getColor();
        Color.colorToHSV(hueColor, hsv);
        // The selector fraction replaces V. With a pure red input and a position of 0.25, the
        // result is a red at a quarter of full brightness.
        hsv[2] = selectorPosition;
        if (colorPickerView != null && colorPickerView.getAlphaSlideBar() != null) {
            return Color.HSVToColor((int) (colorPickerView.getAlphaSlideBar().getSelectorPosition() * 255), hsv);
        } else {
            // With no alpha slide bar, HSVToColor(hsv) returns a fully opaque color.
            return Color.HSVToColor(hsv);
        }
    }

    @Override
    public void applyAttributes(AttributeSet attrs) {
        // Absent attributes and a selector resource id of -1 leave the current line settings as
        // they are.
        final TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.BrightnessSlideBar);
        try {
            if (a.hasValue(R.styleable.BrightnessSlideBar_slider_selector)) {
                final int id = a.getResourceId(R.styleable.BrightnessSlideBar_slider_selector, -1);
                if (id != -1) {
                    lineDrawable = AppCompatResources.getDrawable(getContext(), id);
                }
            }
            if (a.hasValue(R.styleable.BrightnessSlideBar_slider_borderColor)) {
                lineColor = a.getColor(R.styleable.BrightnessSlideBar_slider_borderColor, lineColor);
            }
            if (a.hasValue(R.styleable.BrightnessSlideBar_slider_borderSize)) {
                lineSize = a.getInt(R.styleable.BrightnessSlideBar_slider_borderSize, lineSize);
            }
        } finally {
            a.recycle();
        }
    }

    @Override
    public void restoreSelectorPosition() {
        int x = getMeasuredWidth();
        if (getPreferenceName() != null) {
            // The position is saved under the preference name plus "_SLIDER_BRIGHTNESS". With no
            // saved entry, the measured width is used, which puts the selector at the right end.
            x = ColorPickerPreferenceManager.getInstance(getContext()).sharedPreferences.getInt(getPreferenceName() + "_SLIDER_BRIGHTNESS", x);
            updateSelectorPosition(x + getSelectorHalfSize());
        } else {
            selector.setX(x);
        }
    }

    @Override
    public void applyShader(Paint paint) {
        float[] hsv = new float[3];
        int hueColor = getColor();
        Color.colorToHSV(hueColor, hsv);
        // V of 0 gives black whatever the hue, and V of 1 gives the color at full brightness. This
        // gradient spans getWidth and getHeight.
        hsv[2] = 0f;
        int startColor = Color.HSVToColor(hsv);
        hsv[2] = 1f;
        int endColor = Color.HSVToColor(hsv);
        paint.setShader(new LinearGradient(0f, 0f, getWidth(), getHeight(), startColor, endColor, Shader.TileMode.CLAMP));
    }
}
