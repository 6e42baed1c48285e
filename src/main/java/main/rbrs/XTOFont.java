package main.rbrs;

import android.graphics.Bitmap;
import android.graphics.Paint;

import es7xa.rt.XColor;
import es7xa.rt.XSprite;

import java.util.HashMap;
import java.util.Map;

/** A font of glyph images, Graphics/Font/<name>/<char>.png. */
public class XTOFont {
    private final String path;
    private final Map<String, Bitmap> glyphs = new HashMap<String, Bitmap>();

    public XTOFont(String name) {
        path = "Graphics/Font/" + name + "/";
    }

    /** The glyph of ch, or null where the font has none. */
    public Bitmap GetFont(String ch) {
        if (!glyphs.containsKey(ch)) {
            glyphs.put(ch, OBitmap.LoadBitmap(path + ch + ".png"));
        }
        return glyphs.get(ch);
    }

    /** The glyph's width; FontSize for a character the font lacks, which is drawn as text. */
    public int GetWidth(String ch) {
        Bitmap glyph = GetFont(ch);
        return glyph == null ? XGameValue.data.System.FontSize : glyph.getWidth();
    }

    public void DrawBitmapFontS(XSprite sprite, String text, int x, int y, XColor color, int textType, XColor shadowColor) {
        draw(sprite, text, x, y, color, XGameValue.data.System.FontSize, textType, shadowColor);
    }

    public int GetNumWidth(int number) {
        int width = 0;
        for (char ch : String.valueOf(number).toCharArray()) {
            width += GetWidth(String.valueOf(ch));
        }
        return width;
    }

    public int GetNumHeight() {
        return GetFont("0").getHeight();
    }

    /** The number in its glyphs, untinted, top left at (x, y). */
    public void DrawNumber(XSprite sprite, int number, int x, int y) {
        draw(sprite, String.valueOf(number), x, y, null, 0, 0, null);
    }

    private void draw(XSprite sprite, String text, int x, int y, XColor color, int size, int textType, XColor shadowColor) {
        for (char ch : text.toCharArray()) {
            String glyph = String.valueOf(ch);
            sprite.drawBitmapText(glyph, x, y, color, size, GetFont(glyph), textType, shadowColor);
            x += GetWidth(glyph);
        }
        sprite.updateBitmap();
    }

    /** Recycles the glyphs loaded so far. */
    public void DisposeNum() {
        for (Bitmap glyph : glyphs.values()) {
            if (glyph != null) {
                glyph.recycle();
            }
        }
        glyphs.clear();
    }

    /** The width of text in paint; the custom UI's text advances by it. */
    public static int GetTextWidth(String text, Paint paint) {
        return (int) paint.measureText(text);
    }
}
