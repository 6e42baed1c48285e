package game.data;

import es7xa.rt.XColor;

/** One control of a custom UI. type: 0 button, 1 text, 2 number, 3 image, 4 bar. */
public class DCustomUiItem {
    public int type;
    public int index;
    public int maxIndex;
    public int stringIndex;
    public int x;
    public int y;
    public boolean isUserIndex;
    public boolean isUserVar;
    public boolean isUserString;
    public String image1;
    public String image2;
    public XColor color;
    public DEvent[] events;
}
