package es7xa.rt;

import android.graphics.Color;

/** A colour; the game data fills R, G and B. */
public class XColor {
    public int R, G, B;

    /** From "r,g,b", spaces allowed around each number. */
    public XColor(String rgb) {
        String[] parts = rgb.split(",");
        R = Integer.parseInt(parts[0].trim());
        G = Integer.parseInt(parts[1].trim());
        B = Integer.parseInt(parts[2].trim());
    }

    public int toArgb() {
        return Color.rgb(R, G, B);
    }
}
