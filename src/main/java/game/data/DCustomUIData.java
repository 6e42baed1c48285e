/*
 * Custom UI data: its controls, load and after events, back-key flag.
 */
package game.data;

public class DCustomUIData {
    public DCustomUiItem[] controls;
    public DEvent[] loadEvent;
    public DEvent[] afterEvent;
    public boolean isKeyExit;
}
