/*
 * Builds one 20 by 20 tile at construction and repeats it through a BitmapShader, so drawing needs
 * no per-cell work.
 */
package app.remoteconfig.colorpicker.sliders;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

/**
 * Grey and white checker board, drawn behind colours that are partly transparent.
 */
public class CheckerPatternDrawable extends Drawable {
    public static final int CELL_SIZE = 10;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CheckerPatternDrawable() {
        // The tile is white with light grey top-left and bottom-right 10 px cells; repeated, this
        // gives alternating cells.
        Bitmap tile = Bitmap.createBitmap(CELL_SIZE * 2, CELL_SIZE * 2, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(tile);
        Paint cell = new Paint();
        cell.setColor(Color.WHITE);
        canvas.drawRect(0, 0, CELL_SIZE * 2, CELL_SIZE * 2, cell);
        cell.setColor(Color.LTGRAY);
        canvas.drawRect(0, 0, CELL_SIZE, CELL_SIZE, cell);
        canvas.drawRect(CELL_SIZE, CELL_SIZE, CELL_SIZE * 2, CELL_SIZE * 2, cell);
        paint.setShader(new BitmapShader(tile, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
    }

    @Override
    public void draw(Canvas canvas) {
        // drawPaint fills the canvas's whole clip rather than just getBounds, so the caller must
        // clip to the area it wants checked.
        canvas.drawPaint(paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Reports opaque whatever alpha or colour filter is set.
        return PixelFormat.OPAQUE;
    }
}
