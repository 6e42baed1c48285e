package es7xa.rt;

import android.graphics.Bitmap;

public class XBitmap {
    /** A new transparent bitmap to draw into. */
    public static Bitmap CBitmap(int width, int height) {
        return Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    }
}
