/*
 * Builds and runs a script-defined custom UI screen whose controls are buttons, rich text,
 * numbers, images and scroll bars, all taken from one entry of the system UI table. Build stores
 * the table index, Init resets global UI flags and prepares interpreters for the load and after
 * event lists, and the first update runs the load events to completion before setLayout creates
 * the controls. Each later update steps the after events, syncs every control with the game
 * variables and strings it is bound to, handles the back key, and either steps a running button
 * script or polls buttons and bars. dispose tears everything down and restores message boxes and
 * the shared UI flags.
 */
package game.scene;

import android.graphics.Bitmap;
import android.util.Log;

import es7xa.rt.XBitmap;
import es7xa.rt.XButton;
import es7xa.rt.XColor;
import es7xa.rt.XInput;
import es7xa.rt.XScrollbar;
import es7xa.rt.XSprite;
import es7xa.rt.XVal;

import ex7xa.game.scene.SBase;

import game.canvas.CMessage;
import game.data.DButton;
import game.data.DCustomUIData;
import game.data.DCustomUiItem;
import game.data.DEvent;
import game.interpreter.IMain;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import main.rbrs.OBitmap;
import main.rbrs.XGameValue;
import main.rbrs.XTOFont;
import main.test.opalyer.OrgPlayerActivity;

public class XSCUI extends SBase {
    /**
     * True until setLayout has built the controls once; dispose also clears it.
     */
    public boolean onLoad;
    private List<XButton> buttons;
    private List<XSprite> sprites;
    private List<XScrollbar> bars;
    /**
     * Index into XGameValue.data.System.Cuis, set by Build; Init only proceeds when it lies inside
     * that array.
     */
    private int FIndex;
    private DCustomUIData data;
    /**
     * onloadInter runs the load events once, afterInter steps the after events each frame, and
     * buttonInter holds the script of the button clicked most recently, or null when none is
     * running.
     */
    private IMain onloadInter, afterInter, buttonInter;
    /**
     * Z order given to the next control; setLayout raises it by 10 per control, so each control
     * sits 10 above the one before it.
     */
    private int zBase;
    /**
     * Frames since the screen started; button clicks are ignored until it reaches waitFrames.
     */
    private int count;
    private final int waitFrames = 15;
    /**
     * Set by cmdButton when the clicked button's events contain call_pay; dispose then leaves
     * buttonInter running instead of ending it.
     */
    private boolean nextIsCallPay;
    private int textType;
    private XColor teShadowColor;
    /**
     * Marks that the next update is the first one, which runs the load events and builds the
     * layout.
     */
    private boolean isInit;

    public XSCUI(int Findex) {
        super(Findex);
    }

    @Override
    public void Build(Object tag) {
        // The tag must be a boxed int; any other object fails the cast here.
        FIndex = (int) tag;
        // The index is also published globally so other code can see which custom UI is open.
        XGameValue.CUIFromIndex = FIndex;
    }

    @Override
    public void Init() {
        // An out-of-range index skips all setup and disposes at once; the lists stay null, which
        // dispose tolerates.
        if (FIndex >= 0 && FIndex < XGameValue.data.System.Cuis.length) {
            nextIsCallPay = false;
            XGameValue.logic.isCui = true;
            XGameValue.data.System.SEClick.Play();
            XGameValue.inSCui = true;
            textType = XGameValue.data.System.textType;
            teShadowColor = XGameValue.data.System.teShadowColor;
            data = XGameValue.data.System.Cuis[FIndex];
            onLoad = true;
            zBase = 10000;
            onloadInter = new IMain();
            // Both interpreters are only primed here; they are stepped later by update.
            onloadInter.JumpStory(data.loadEvent);
            onloadInter.isCui = true;

            afterInter = new IMain();
            afterInter.JumpStory(data.afterEvent);
            afterInter.isCui = true;
            //UI
            sprites = new ArrayList<XSprite>();
            buttons = new ArrayList<XButton>();
            bars = new ArrayList<XScrollbar>();


            isInit = true;
            count = 0;
        } else {
            dispose();
        }
    }

    /**
     * Creates one control per item in data.controls, in list order, and only on the first call
     * after Init.
     */
    public void setLayout() {

        if (onLoad) {
            //创建控件

            for (DCustomUiItem c : data.controls) {
                loadControls(c);
                // Each item gets its own z layer, 10 above the previous item.
                zBase += 10;
            }
            onLoad = false;
        }
    }

    /**
     * Builds one control from an item according to its type: 0 button, 1 text, 2 number, 3 image,
     * 4 scroll bar; other types are ignored.
     */
    private void loadControls(DCustomUiItem c) {
        switch (c.type) {
            case 0:
                //按钮
                int index;

                if (c.isUserIndex) {
                    // With a variable-driven index the variable holds a 1-based button number; for
                    // example a variable of 3 selects Buttons[2], and a variable of 0 gives -1.
                    index = XGameValue.system.vars.GetVar(c.index) - 1;//因为变量从0开始，按钮从1开始
                } else {
                    index = c.index;
                }
                try {
                    // An index of -1 selects the last defined button; any lower index throws on
                    // the array access, is caught below, and no button is added.
                    if (index == -1) {
                        index = XGameValue.data.System.Buttons.length - 1;
                    }
                    XButton b;
                    // An index past the end yields an invisible 1x1 button instead of failing.
                    if (index >= XGameValue.data.System.Buttons.length) {
                        Bitmap bitmap = XBitmap.CBitmap(1, 1);
                        b = new XButton(bitmap, null, "", null, false, true, textType, teShadowColor);
                    } else {
                        DButton db = XGameValue.data.System.Buttons[index];
                        Bitmap bitmap = OBitmap.LoadBitmap("Graphics/Button/" + db.image01);
                        Bitmap bitmap1 = OBitmap.LoadBitmap("Graphics/Button/" + db.image02);
                        b = new XButton(bitmap, bitmap1, "", null, false, true, textType, teShadowColor);
                    }
                    int[] points = GetControlPoint(c);
                    b.setX(points[0]);
                    b.setY(points[1]);
                    // The resolved index and source item are kept on the button so updateControl
                    // can detect when the bound variable changes.
                    b.index = index;
                    b.tag = c;
                    b.setVisible(true);
                    b.setZ(zBase);
                    buttons.add(b);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 1:
                //特殊文字

                int dx = 0;
                int dy = 0;
                // The piece count of this split sizes the bitmap; with FontSize 20 and 3 pieces
                // the canvas is 3*20+5 = 65 by 3*20+5 = 65 pixels.
                int length = XGameValue.system.string.GetString(c.index).split("|n").length;
                int height = XGameValue.data.System.FontSize;
                int width = length * height;
                Bitmap bitmap = XBitmap.CBitmap(width + 5, height * length + 5);
                XSprite s = new XSprite(bitmap);
                XColor color = c.color;

                String st = CMessage.TextAnalysis(XGameValue.system.string.GetString(c.index));
                // An empty string is drawn as a single space so the loop below runs at least once.
                if (st.equals("")) {
                    st = " ";
                }
                // Consumes the analysed text one character at a time, advancing dx by each glyph's
                // width.
                while (st.length() > 0) {
                    String smin = st.substring(0, 1);
                    st = st.substring(1, st.length());
                    char cm = smin.toCharArray()[0];
                    // This marker character starts a new line: dy moves down one font height and
                    // dx returns to the left edge.
                    if (cm == '\u00c8') {
                        dy += height;
                        dx = 0;
                        continue;
                    } else if (cm == '\u00ca') {
                        // This marker is followed by a bracketed three-number colour; TextToTemp
                        // returns the colour text in s1[0] and the rest of the string in s1[1],
                        // and later characters use that colour.
                        String[] s1 = CMessage.TextToTemp(st, "[", "]", "\\[([0-9| ]+,[0-9| ]+,[0-9| ]+)]");
                        st = s1[1];//重新设定位置
                        color = new XColor(s1[0]);
                        continue;
                    }

                    //color
                    int w;//动态一下宽度
                    s.paint.setTextSize(XGameValue.data.System.FontSize);
                    // Glyph width comes from the bitmap font when one is active, otherwise from
                    // the sprite's paint measured at FontSize.
                    if (XGameValue.IsUserBitmapFont) {
                        w = XGameValue.font.GetWidth(smin);
                    } else {
                        w = XTOFont.GetTextWidth(smin, s.paint);
                    }


                    // The two paths use different vertical offsets: bitmap glyphs at dy - height,
                    // system text at dy - height/3 + 3.
                    if (XGameValue.IsUserBitmapFont) {
                        s.drawBitmapText(smin, dx, dy - height, color, XGameValue.data.System.FontSize, XGameValue.font.GetFont(smin), textType, teShadowColor);
                        s.updateBitmap();
                    } else {
                        s.drawText(smin, dx, dy - height / 3 + 3, color, height, textType, teShadowColor);
                        s.updateBitmap();
                    }

                    dx += w;
                }

                s.visible = true;
                int[] points = GetControlPoint(c);
                s.x = points[0];
                s.y = points[1];
                // The tag table keeps the item under "tag" and the raw unanalysed string under
                // "text"; updateControl redraws only when the current string differs from "text".
                s.tag = new Hashtable<String, Object>();
                ((Hashtable<String, Object>) s.tag).put("tag", c);
                ((Hashtable<String, Object>) s.tag).put("text", XGameValue.system.string.GetString(c.index));
                s.setZ(zBase);
                sprites.add(s);
                break;
            case 2:
                //数字
                boolean isPic = c.isUserIndex;
                if (isPic && c.image1.length() <= 0) {
                    isPic = false;
                }
                Bitmap bmp = XBitmap.CBitmap(100, 100);
                XSprite sv = new XSprite(bmp);
                if (!isPic) {
                    //动态一下长度
                    int w = 0;
                    String svalue = XGameValue.system.vars.GetVar(c.index) + "";
                    // Text width is one FontSize per character of the decimal string, minus sign
                    // included; value 123 at size 24 gives w = 72.
                    for (int i = 0; i < svalue.length(); i++) {
                        w += XGameValue.data.System.FontSize;
                    }
                    int h = XGameValue.data.System.FontSize;
                    // The first canvas is twice the estimated width, 144 by 24 in that example;
                    // later redraws in updateControl use just w.
                    sv.setBitmap(XBitmap.CBitmap(w * 2, h));
                    sv.paint.setTextSize(XGameValue.data.System.FontSize);
                    if (XGameValue.IsUserBitmapFont) {
                        XGameValue.font.DrawBitmapFontS(sv, XGameValue.system.vars.GetVar(c.index) + "", 0, -h, c.color, textType, teShadowColor);
                    } else {
                        sv.drawText(XGameValue.system.vars.GetVar(c.index) + "", 0, -(h / 3) + 3, c.color, h, textType, teShadowColor);
                    }


                } else {
                    try {
                        XTOFont f = new XTOFont(c.image1);
                        int w = f.GetNumWidth(XGameValue.system.vars.GetVar(c.index));
                        int h = f.GetNumHeight();
                        sv.setBitmap(XBitmap.CBitmap(w, h));

                        f.DrawNumber(sv, XGameValue.system.vars.GetVar(c.index), 0, 0);
                        // The picture font is kept under "font" so redraws reuse it and dispose
                        // can release its digits.
                        sv.tag = new Hashtable<String, Object>();
                        ((Hashtable<String, Object>) sv.tag).put("font", f);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                }
                sv.visible = true;
                points = GetControlPoint(c);
                sv.x = points[0];
                sv.y = points[1];
                // The plain-text path leaves the tag null, so a table is created here; the picture
                // path already made one holding "font".
                if (sv.tag == null)
                    sv.tag = new Hashtable<String, Object>();
                ((Hashtable<String, Object>) sv.tag).put("tag", c);
                ((Hashtable<String, Object>) sv.tag).put("text", XGameValue.system.vars.GetVar(c.index));
                sv.setZ(zBase);
                sprites.add(sv);

                break;
            case 3:
                //图片
                String path = "Graphics/Other/" + (c.isUserString ? XGameValue.system.string.GetString(c.stringIndex) : c.image1);
                // Doubled forward slashes and doubled backslashes both collapse to a single
                // forward slash before loading.
                path = path.replace("//", "/");
                path = path.replace("\\\\", "/");
                bitmap = OBitmap.LoadBitmap(path);
                // A missing image becomes a 1x1 bitmap so the sprite can still be created.
                if (bitmap == null) {
                    bitmap = XBitmap.CBitmap(1, 1);
                }


                XSprite sp = new XSprite(bitmap);
                sp.visible = true;
                points = GetControlPoint(c);
                sp.x = points[0];
                sp.y = points[1];
                sp.tag = new Hashtable<String, Object>();
                ((Hashtable<String, Object>) sp.tag).put("tag", c);
                ((Hashtable<String, Object>) sp.tag).put("text", path);
                sp.setZ(zBase);
                sprites.add(sp);
                break;
            case 4:
                //滑动条
                path = "Graphics/Other/";
                bitmap = OBitmap.LoadBitmap(path + c.image1);
                Bitmap bitmap1 = OBitmap.LoadBitmap(path + c.image2);
                // The bar is created from the current value and maximum variables; updateControl
                // and updateBar keep both in sync later.
                int value = XGameValue.system.vars.GetVar(c.index);
                int maxValue = XGameValue.system.vars.GetVar(c.maxIndex);
                XScrollbar bar = new XScrollbar(bitmap, bitmap1, value, maxValue);
                points = GetControlPoint(c);
                bar.setX(points[0]);
                bar.setY(points[1]);
                bar.SetVisible(true);
                bar.setZ(zBase);
                bar.tag = c;
                bars.add(bar);
                break;
            default:
                break;
        }


    }

    /**
     * Returns {x, y}: when isUserVar is set, c.x and c.y are variable numbers whose values give
     * the position, otherwise they are the pixel coordinates themselves.
     */
    public int[] GetControlPoint(DCustomUiItem c) {
        int[] points = new int[2];
        points[0] = c.isUserVar ? XGameValue.system.vars.GetVar(c.x) : c.x;
        points[1] = c.isUserVar ? XGameValue.system.vars.GetVar(c.y) : c.y;
        return points;
    }

    @Override
    public void update() {
        try {
            // The global counter is bumped on every frame, including the first.
            XGameValue.addScui();

            if (XVal.DEBUG)
                OrgPlayerActivity.displayBriefMemory(XVal.context);
            if (isInit) {
                isInit = false;
                // The first frame runs the whole load event list before any control exists, so
                // those events can set the variables and strings the layout reads.
                while (!onloadInter.IsFinish()) {
                    onloadInter.UpdateSCUI(false);
                }
                // Keys pressed during the load events are cleared so they do not trigger the new
                // controls.
                XInput.clearAllKey();
                setLayout();
            } else {
                // After events advance one step per frame and do not block the rest of the update.
                if (!afterInter.IsFinish()) {
                    afterInter.UpdateSCUI(false);
                }
                updateControl();
                updateClose();
                // While a button script is running it is stepped and the frame ends before button
                // and bar input, so no second click can start until it finishes.
                if (buttonInter != null) {
                    if (!buttonInter.IsFinish()) {
                        buttonInter.UpdateSCUI(true);
                        return;
                    } else {
                        // A finished script is dropped so buttons respond again on the next frame.
                        buttonInter = null;
                    }
                }
                updateButton();
                updateBar();
            }

            count++;
            // Once the count reaches 100 it drops back to XVal.FPS instead of growing without
            // limit; clicks stay allowed after that only while XVal.FPS is at least waitFrames.
            if (count >= 100) {
                count = XVal.FPS;
            }

        } catch (Exception err) {
            err.printStackTrace();
        }
    }

    /**
     * Re-reads each control's bound variables and strings every frame, rebuilds graphics only when
     * they changed, and repositions every control from GetControlPoint.
     */
    public void updateControl() {

        Iterator<XButton> iter = buttons.iterator();// 迭代器Iterator
        while (iter.hasNext()) {
            XButton b = iter.next();
            DCustomUiItem c = (DCustomUiItem) b.tag;
            int index;
            if (c.isUserIndex) {
                // Same 1-based button rule as in loadControls, so the two must stay consistent or
                // every frame would see a change.
                index = XGameValue.system.vars.GetVar(c.index) - 1;//因为变量从0开始，按钮从1开始
            } else {
                index = c.index;
            }
            try {
                if (index == -1) {
                    index = XGameValue.data.System.Buttons.length - 1;
                }
                // A different resolved index swaps the button graphics and plays the click sound.
                if (index != b.index) {

                    XGameValue.data.System.SEClick.Play();
                    // The current z is saved first because the bitmaps are replaced, and restored
                    // below.
                    int z = b.back.z;
                    if (index >= XGameValue.data.System.Buttons.length) {

                        b.setBitmap(XBitmap.CBitmap(1, 1), XBitmap.CBitmap(1, 1));
                    } else {
                        DButton db = XGameValue.data.System.Buttons[index];
                        Bitmap bmp1 = OBitmap.LoadBitmap("Graphics/Button/" + db.image01);
                        b.setBitmap(OBitmap.LoadBitmap("Graphics/Button/" + db.image01),
                                OBitmap.LoadBitmap("Graphics/Button/" + db.image02));

                        // The old back sprite is disposed before a new one is built from image01.
                        b.back.dispose();
                        b.back = new XSprite(bmp1);


                    }
                    b.setZ(z);
                    b.index = index;
                    b.setVisible(true);
                }


                int[] points = GetControlPoint(c);
                b.setX(points[0]);
                b.setY(points[1]);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        Iterator<XSprite> spriteIter = sprites.iterator();// 迭代器Iterator
        while (spriteIter.hasNext()) {
            XSprite s = spriteIter.next();
            DCustomUiItem c = (DCustomUiItem) ((Hashtable<String, Object>) s.tag).get("tag");
            if (c.type == 1) {

                String sx1 = XGameValue.system.string.GetString(c.index);
                String sx2 = (String) ((Hashtable<String, Object>) s.tag).get("text");
                // Text is redrawn only when the bound string differs from the one stored in the
                // tag, using the same character loop as loadControls; here an empty string draws
                // nothing.
                if (!sx1.equals(sx2)) {

                    int dx = 0;
                    int dy = 0;
                    int length = XGameValue.system.string.GetString(c.index).split("|n").length;
                    int height = XGameValue.data.System.FontSize;
                    int width = length * height;
                    s.setBitmap(XBitmap.CBitmap(width + 5, height * length + 5));
                    XColor color = c.color;
                    String st = CMessage.TextAnalysis(XGameValue.system.string.GetString(c.index));
                    while (st.length() > 0) {
                        String smin = st.substring(0, 1);
                        st = st.substring(1, st.length());
                        char cm = smin.toCharArray()[0];
                        if (cm == '\u00c8') {
                            dy += height;
                            dx = 0;
                            continue;
                        } else if (cm == '\u00ca') {
                            String[] s1 = CMessage.TextToTemp(st, "[", "]", "\\[([0-9| ]+,[0-9| ]+,[0-9| ]+)]");
                            st = s1[1];//重新设定位置
                            color = new XColor(s1[0]);
                            continue;
                        }
                        //color
                        int w;//动态一下宽度

                        if (XGameValue.IsUserBitmapFont) {
                            w = XGameValue.font.GetWidth(smin);
                        } else {
                            w = XTOFont.GetTextWidth(smin, s.paint);
                        }

                        if (!XGameValue.IsUserBitmapFont) {
                            s.drawText(smin, dx, dy - height / 3 + 3, color, height, textType, teShadowColor);
                        } else {
                            s.drawBitmapText(smin, dx, dy - height, color, XGameValue.data.System.FontSize, XGameValue.font.GetFont(smin), textType, teShadowColor);
                        }

                        s.updateBitmap();
                        dx += w;
                    }
                    ((Hashtable<String, Object>) s.tag).put("text", XGameValue.system.string.GetString(c.index));
                }
            } else if (c.type == 2) {

                int varValue = XGameValue.system.vars.GetVar(c.index);
                int textValue = (int) ((Hashtable<String, Object>) s.tag).get("text");
                // A number redraws only when the variable differs from the int stored under
                // "text".
                if (varValue != textValue) {
                    boolean isPic = c.isUserIndex;
                    if (isPic && c.image1.length() <= 0) {
                        isPic = false;
                    }
                    if (!isPic) {
                        //动态一下长度
                        int w = 0;
                        String svalue = XGameValue.system.vars.GetVar(c.index) + "";
                        for (int i = 0; i < svalue.length(); i++) {
                            w += XGameValue.data.System.FontSize;
                        }
                        int h = XGameValue.data.System.FontSize;
                        s.setBitmap(XBitmap.CBitmap(w, h));
                        s.paint.setTextSize(XGameValue.data.System.FontSize);
                        if (!XGameValue.IsUserBitmapFont) {

                            s.drawText(XGameValue.system.vars.GetVar(c.index) + "", 0, -(h / 3) + 3, c.color, XGameValue.data.System.FontSize, textType, teShadowColor);
                        } else {
                            XGameValue.font.DrawBitmapFontS(s, XGameValue.system.vars.GetVar(c.index) + "", 0, -h, c.color, textType, teShadowColor);

                        }


                        s.updateBitmap();
                    } else {

                        // The picture font saved by loadControls is reused; if it was never stored
                        // the redraw is skipped but "text" is still updated.
                        XTOFont f = (XTOFont) ((Hashtable<String, Object>) s.tag).get("font");
                        if (f != null) {
                            int w = f.GetNumWidth(XGameValue.system.vars.GetVar(c.index));
                            int h = f.GetNumHeight();
                            s.setBitmap(XBitmap.CBitmap(w, h));
                            f.DrawNumber(s, XGameValue.system.vars.GetVar(c.index), 0, 0);
                        }
                    }
                    ((Hashtable<String, Object>) s.tag).put("text", XGameValue.system.vars.GetVar(c.index));
                }
            } else if (c.type == 3) {

                String path = "Graphics/Other/" + (c.isUserString ? XGameValue.system.string.GetString(c.stringIndex) : c.image1);
                path = path.replace("//", "/");
                path = path.replace("\\\\", "/");
                String sx2 = (String) ((Hashtable<String, Object>) s.tag).get("text");
                // The image reloads only when the resolved, normalised path differs from the
                // stored one.
                if (!path.equals(sx2)) {
                    s.setBitmap(OBitmap.LoadBitmap(path));
                    ((Hashtable<String, Object>) s.tag).put("text", path);
                }
            }
            int[] points = GetControlPoint(c);
            s.x = points[0];
            s.y = points[1];
        }
        Iterator<XScrollbar> barIter = bars.iterator();// 迭代器Iterator
        while (barIter.hasNext()) {
            XScrollbar b = barIter.next();
            DCustomUiItem c = (DCustomUiItem) b.tag;
            int[] points = GetControlPoint(c);
            // Value and maximum are re-read and the bar is redrawn every frame, whether or not
            // they changed.
            b.setValue(XGameValue.system.vars.GetVar(c.index), XGameValue.system.vars.GetVar(c.maxIndex));
            b.reDrawBar();
            b.setX(points[0]);
            b.setY(points[1]);
        }
    }

    /**
     * Redraws every bar from its bound value and maximum variables; skipped on frames where a
     * button script is running.
     */
    public void updateBar() {
        for (XScrollbar b : bars) {
            if (b != null) {

                DCustomUiItem c = (DCustomUiItem) b.tag;
                b.setValue(XGameValue.system.vars.GetVar(c.index), XGameValue.system.vars.GetVar(c.maxIndex));
                b.reDrawBar();
            }
        }
    }

    /**
     * Starts the clicked item's event list in a fresh interpreter, which update steps on later
     * frames.
     */
    public void cmdButton(DCustomUiItem c) {
        buttonInter = new IMain();
        buttonInter.isCui = true;
        // Checked before the jump so dispose knows whether to leave this script running.
        nextIsCallPay = containsCallpay(c.events);
        buttonInter.JumpStory(c.events);
    }

    /**
     * Returns true if any non-null event has at least one argument and its first argument is
     * exactly call_pay; an empty array gives false.
     */
    public boolean containsCallpay(DEvent[] events) {
        boolean res = false;
        for (DEvent e : events) {
            if (e != null && e.Argc >= 1 && e.Argv[0].equals("call_pay")) {
                res = true;
                break;
            }
        }
        return res;
    }

    @Override
    public void dispose() {
        Log.e("XGJU", "销毁高级UI");
        // Message boxes fade out first and fade back in at the end of teardown.
        for (CMessage message : XGameValue.canvas.message) {
            message.MsgboxFadeOut();
        }
        // Each list may be null when Init skipped setup, so every step checks before use.
        if (buttons != null) {
            for (XButton b : buttons) {
                if (b != null) b.dispose();
            }
        }
        if (sprites != null) {
            for (XSprite s : sprites) {
                if (s != null) {
                    s.dispose();
                    // Picture-font numbers also release the digit images held by their XTOFont.
                    if (((Hashtable<String, Object>) s.tag).get("font") != null)
                        ((XTOFont) ((Hashtable<String, Object>) s.tag).get("font")).DisposeNum();

                }
            }
        }
        if (bars != null) {
            for (XScrollbar b : bars) {
                if (b != null) {
                    b.dispose();
                }
            }

        }

        if (buttons != null)
            buttons.clear();
        buttons = null;

        if (sprites != null)
            sprites.clear();
        sprites = null;

        if (bars != null)
            bars.clear();
        bars = null;

        // Shared UI flags are reset so the rest of the game no longer treats the screen as open.
        XGameValue.inSCui = false;
        XGameValue.logic.isCui = false;
        onLoad = false;

        // A running button script is ended when the screen closes, unless its events contain
        // call_pay.
        if (!nextIsCallPay && buttonInter != null) {
            buttonInter.IsEnd = true;
        }
        for (CMessage message : XGameValue.canvas.message) {
            message.MsgboxFadeIn();
        }
        System.gc();
    }


    /**
     * With isKeyExit the back key closes this screen and replaces the scene with a new XSGame;
     * without it, the back key goes to the activity's exit handling.
     */
    public void updateClose() {
        if (XInput.BackButton && data.isKeyExit) {
            // Back and touch flags are consumed before switching so the new scene does not act on
            // the same press.
            XInput.BackButton = false;
            XInput.OnTouchDown = false;
            dispose();
            XVal.scene = new XSGame();
            XInput.BackButton = false;
        } else if (XInput.BackButton && !data.isKeyExit) {
            OrgPlayerActivity.ExitGameHandle();
        }
    }

    /**
     * Buttons are checked from last to first, so the most recently added, highest z control wins,
     * and at most one click starts a script per frame.
     */
    public void updateButton() {
        for (int i = buttons.size() - 1; i >= 0; i--) {
            if (buttons.get(i) != null) {
                buttons.get(i).update();
                if (buttons.get(i).isClick()) {
                    // Clicks are ignored until waitFrames updates have passed since the screen
                    // opened.
                    if (count >= waitFrames) {
                        cmdButton((DCustomUiItem) buttons.get(i).tag);
                        return;
                    }
                }
            }
        }
    }


}
