package es7xa.rt;

/** Input that the activity feeds in; OnTouchUp holds for the one frame of the release. */
public class XInput {
    public static boolean BackButton;
    public static boolean OnTouchDown;
    public static boolean OnTouchUp;
    public static int TouchX;
    public static int TouchY;

    public static void clearAllKey() {
        BackButton = false;
        OnTouchDown = false;
        OnTouchUp = false;
    }
}
