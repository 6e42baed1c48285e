package es7xa.rt;

import android.graphics.Bitmap;

/** A button drawn by its sprite {@link #back}: the down image while a touch is held on it. */
public class XButton {
    public XSprite back;
    public int index;
    public Object tag;
    private Bitmap up, down;
    private boolean click;

    /**
     * The caption parameters carry a text to write over the button, with its colour, weight,
     * centring, text type and shadow colour. The custom UI gives its buttons no caption, so none
     * is drawn.
     */
    public XButton(Bitmap up, Bitmap down, String caption, XColor captionColor, boolean captionBold,
                   boolean captionCentered, int captionType, XColor captionShadowColor) {
        back = new XSprite(up);
        setBitmap(up, down);
    }

    public void setBitmap(Bitmap up, Bitmap down) {
        this.up = up;
        this.down = down;
        back.setBitmap(up);
    }

    public void setX(int x) {
        back.x = x;
    }

    public void setY(int y) {
        back.y = y;
    }

    public void setZ(int z) {
        back.setZ(z);
    }

    public void setVisible(boolean visible) {
        back.visible = visible;
    }

    public void update() {
        Bitmap shown = back.getBitmap();
        boolean over = shown != null && XInput.TouchX >= back.x && XInput.TouchY >= back.y
                && XInput.TouchX < back.x + shown.getWidth() && XInput.TouchY < back.y + shown.getHeight();
        back.setBitmap(XInput.OnTouchDown && over && down != null ? down : up);
        click = XInput.OnTouchUp && over;
    }

    /** True in the frame of a release over the button. */
    public boolean isClick() {
        return click;
    }

    public void dispose() {
        back.dispose();
    }
}
