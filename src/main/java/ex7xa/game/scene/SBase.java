package ex7xa.game.scene;

/** A scene: built from its tag, then stepped once a frame by update() until dispose(). */
public abstract class SBase {
    public SBase(Object tag) {
        Build(tag);
        Init();
    }

    public abstract void Build(Object tag);

    public abstract void Init();

    public abstract void update();

    public abstract void dispose();
}
