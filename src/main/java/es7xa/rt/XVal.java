package es7xa.rt;

import android.content.Context;

import ex7xa.game.scene.SBase;

/** Values shared by the runtime: the running scene, the activity and the frame rate. */
public class XVal {
    /** Logs the memory line every frame when set. */
    public static boolean DEBUG = false;
    public static Context context;
    public static final int FPS = 60;
    public static SBase scene;
    public static final XColor FONT_COLOR = new XColor("255,255,255");
}
