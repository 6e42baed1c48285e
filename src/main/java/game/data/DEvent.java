package game.data;

/** One command: Argv[0] names it, the rest are its arguments. */
public class DEvent {
    public int Argc;
    public String[] Argv;
}
