package es7xa.rt;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;

import java.util.ArrayList;
import java.util.List;

/** An image on the screen. Every live sprite is in {@link #sprites}, the list the activity draws. */
public class XSprite {
    public static final List<XSprite> sprites = new ArrayList<XSprite>();

    public int x, y, z;
    public boolean visible = true;
    public Object tag;
    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Bitmap bitmap;

    public XSprite(Bitmap bitmap) {
        this.bitmap = bitmap;
        sprites.add(this);
    }

    public void setZ(int z) {
        this.z = z;
    }

    /** null: nothing is drawn. */
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    /** Baseline at y + size; a textType other than 0 first draws a shadow one pixel right and down. */
    public void drawText(String text, int x, int y, XColor color, int size, int textType, XColor shadowColor) {
        Canvas canvas = new Canvas(bitmap);
        paint.setTextSize(size);
        if (textType != 0) {
            paint.setColor(shadowColor.toArgb());
            canvas.drawText(text, x + 1, y + size + 1, paint);
        }
        paint.setColor(color.toArgb());
        canvas.drawText(text, x, y + size, paint);
    }

    /** The glyph's top left at (x, y + size), tinted with color unless it is null. */
    public void drawBitmapText(String text, int x, int y, XColor color, int size, Bitmap glyph, int textType, XColor shadowColor) {
        if (glyph == null) {
            drawText(text, x, y, color, size, textType, shadowColor);
            return;
        }
        Canvas canvas = new Canvas(bitmap);
        if (textType != 0) {
            paint.setColorFilter(new PorterDuffColorFilter(shadowColor.toArgb(), PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(glyph, x + 1, y + size + 1, paint);
        }
        paint.setColorFilter(color == null ? null : new PorterDuffColorFilter(color.toArgb(), PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(glyph, x, y + size, paint);
        paint.setColorFilter(null);
    }

    public void updateBitmap() {
        bitmap.prepareToDraw();
    }

    public void dispose() {
        sprites.remove(this);
    }
}
