package game.data;

/** The whole game, as read from assets game.json. */
public class DProject {
    public DSystem System;
    /** The main story. */
    public DEvent[] Story;
}
