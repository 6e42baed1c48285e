package main.rbrs;

import game.canvas.CCanvas;
import game.data.DProject;
import game.interpreter.IMain;

import java.util.HashMap;
import java.util.Map;

/** The running game: its data, variables, story and screen. */
public class XGameValue {
    public static DProject data;
    public static GameSystem system;
    /** The story's interpreter. */
    public static IMain logic;
    public static CCanvas canvas;
    /** The game's own font, when IsUserBitmapFont. */
    public static XTOFont font;
    public static boolean IsUserBitmapFont;
    public static boolean inSCui;
    /** The custom UI opened last. */
    public static int CUIFromIndex;
    /** Frames spent in custom UIs. */
    public static int scuiFrames;

    public static void addScui() {
        scuiFrames++;
    }

    /** The game's variables and strings. */
    public static class GameSystem {
        public final Vars vars = new Vars();
        public final Strings string = new Strings();
    }

    public static class Vars {
        private final Map<Integer, Integer> values = new HashMap<Integer, Integer>();

        /** 0 where unset. */
        public int GetVar(int id) {
            Integer value = values.get(id);
            return value == null ? 0 : value;
        }

        public void SetVar(int id, int value) {
            values.put(id, value);
        }
    }

    public static class Strings {
        private final Map<Integer, String> values = new HashMap<Integer, String>();

        /** "" where unset. */
        public String GetString(int id) {
            String value = values.get(id);
            return value == null ? "" : value;
        }

        public void SetString(int id, String value) {
            values.put(id, value);
        }
    }
}
