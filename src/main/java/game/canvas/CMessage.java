package game.canvas;

import android.graphics.Bitmap;

import es7xa.rt.XSprite;
import es7xa.rt.XVal;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import main.rbrs.OBitmap;
import main.rbrs.XGameValue;

/** A message box at the bottom of the screen, showing the text of the story's last msg. */
public class CMessage {
    /** The box image without text, read once. */
    private final Bitmap blank = OBitmap.LoadBitmap("Graphics/System/Message.png");
    private final XSprite box = new XSprite(blank);

    public CMessage() {
        box.y = XVal.context.getResources().getDisplayMetrics().heightPixels - blank.getHeight();
        box.setZ(5000);
    }

    public void ShowText(String text) {
        box.setBitmap(blank.copy(Bitmap.Config.ARGB_8888, true));
        box.drawText(text, 10, 10, XVal.FONT_COLOR, XGameValue.data.System.FontSize,
                XGameValue.data.System.textType, XGameValue.data.System.teShadowColor);
        box.updateBitmap();
    }

    public void MsgboxFadeOut() {
        box.visible = false;
    }

    public void MsgboxFadeIn() {
        box.visible = true;
    }

    /** Marks the escapes in text: \n becomes '\u00c8', and \c of \c[r,g,b] becomes '\u00ca'. */
    public static String TextAnalysis(String text) {
        return text.replace("\\n", "\u00c8").replace("\\c[", "\u00ca[");
    }

    /**
     * For text that begins with a match of regex: {what stands between start and end in the
     * match, the text after it}.
     */
    public static String[] TextToTemp(String text, String start, String end, String regex) {
        Matcher matcher = Pattern.compile(regex).matcher(text);
        matcher.lookingAt();
        String match = matcher.group();
        return new String[]{match.substring(match.indexOf(start) + start.length(), match.lastIndexOf(end)),
                text.substring(matcher.end())};
    }
}
