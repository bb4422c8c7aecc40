/*
 * Paints a TextView's text with a linear gradient running from its top-left corner to its
 * bottom-right, by default two colors at positions 0 and 1. setColors and each size change with a
 * positive width rebuild the shader on the view's own text paint, then request a redraw.
 */
package com.teldarel.myicons.weidget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class GradientColorTextView extends AppCompatTextView {

    public float[] positions;
    public int[] colors;
    public Paint paint;
    public LinearGradient gradient;
    public Matrix matrix;

    public GradientColorTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDefaults();
    }


    public void initDefaults() {
        positions = new float[]{0.0f, 1.0f};
        // Positions must be set first, because setColors builds the gradient at once. A colors
        // array whose length differs from positions makes LinearGradient throw.
        setColors(new int[]{0xffeeeeee, 0xffffa15b});
    }

    public final void updateShader(){
        paint = getPaint();

        gradient = new LinearGradient(0f, 0f, getWidth(), getHeight(), colors, positions, Shader.TileMode.CLAMP);
        paint.setShader(gradient);
        matrix = new Matrix();
    }


    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        if (w > 0 && colors != null && positions != null)
        {
            // Rebuilt here because the gradient built in the constructor spans a width and height
            // of zero.
            updateShader();
            postInvalidate();
        }
    }
    public void setColors(int[] values){
        colors = values;
        updateShader();
        postInvalidate();
    }

}
