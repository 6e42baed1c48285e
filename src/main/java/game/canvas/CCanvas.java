package game.canvas;

import java.util.ArrayList;
import java.util.List;

/** What the game shows besides its scenes: the message boxes. */
public class CCanvas {
    public final List<CMessage> message = new ArrayList<CMessage>();
}
