/*
 * Serializable wrapper around one Bitmap; the no-argument constructor leaves the bitmap null.
 */
package app.model;

import android.graphics.Bitmap;

import java.io.Serializable;

public class IconBitmap implements Serializable {
   public Bitmap bitmap=null;

    public IconBitmap() {
    }

    public IconBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
