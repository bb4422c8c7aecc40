/*
 * Draws the image as usual, then writes the string in text over it in opaque white at 40 px. The
 * text is centered horizontally with its baseline at 55% of the height. drawWithText sets that
 * string and draws the whole view onto the given canvas.
 */
package com.teldarel.myicons.weidget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

@SuppressLint("AppCompatCustomView")
public class MyImageView  extends ImageView {

    public String text = "Name";

    // constructor for use in XML
    public MyImageView( Context context,  AttributeSet attrs) {
        super(context, attrs);
    }

    public void drawWithText(Canvas canvas, String text) {
        this.text = text;
        super.draw(canvas);
    }
    @Override
    public void onDraw( Canvas canvas) {
        super.onDraw(canvas);
        // For a 200 px tall view, the baseline sits at y = 110.
        float y = (float)(getHeight() * 0.55);
        // Draw the text centered horizontally over the image
        Paint textPaint = new Paint();
        textPaint.setARGB(255, 255, 255, 255);  // White, opaque
        textPaint.setTextSize(40);
        textPaint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(this.text, getWidth() / 2,y, textPaint);
    }

}
