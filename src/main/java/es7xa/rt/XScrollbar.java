package es7xa.rt;

import android.graphics.Bitmap;

/** A bar image over a back image, cut to value / max of its width. */
public class XScrollbar {
    public Object tag;
    private final XSprite back, bar;
    private final Bitmap barImage;
    private int value, max;
    /** The width the bar was last cut to; -1 before the first cut. */
    private int shownWidth = -1;

    public XScrollbar(Bitmap back, Bitmap bar, int value, int max) {
        this.back = new XSprite(back);
        this.bar = new XSprite(null);
        barImage = bar;
        setValue(value, max);
        reDrawBar();
    }

    public void setValue(int value, int max) {
        this.value = value;
        this.max = max;
    }

    /** No bar when max is 0 or less, or the value is. The bar is cut again only when its width changes. */
    public void reDrawBar() {
        int width = max <= 0 ? 0 : Math.min(barImage.getWidth(), barImage.getWidth() * value / max);
        if (width == shownWidth) {
            return;
        }
        shownWidth = width;
        bar.setBitmap(width <= 0 ? null : Bitmap.createBitmap(barImage, 0, 0, width, barImage.getHeight()));
    }

    public void setX(int x) {
        back.x = x;
        bar.x = x;
    }

    public void setY(int y) {
        back.y = y;
        bar.y = y;
    }

    public void setZ(int z) {
        back.setZ(z);
        bar.setZ(z + 1);
    }

    public void SetVisible(boolean visible) {
        back.visible = visible;
        bar.visible = visible;
    }

    public void dispose() {
        back.dispose();
        bar.dispose();
    }
}
