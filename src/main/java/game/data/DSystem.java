package game.data;

import com.google.gson.annotations.SerializedName;

import es7xa.rt.XColor;

public class DSystem {
    public DCustomUIData[] Cuis;
    public DButton[] Buttons;
    public int FontSize;
    /** game.json spells its key textYype. */
    @SerializedName("textYype")
    public int textType;
    public XColor teShadowColor;
    public DAudio SEClick;
    /** The name of the game's own font under Graphics/Font/; empty for the system font. */
    public String BitmapFont;
}
