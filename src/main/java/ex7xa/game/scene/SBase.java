package ex7xa.game.scene;

/** A scene: built from its tag, then stepped once a frame by update() until dispose(). */
public abstract class SBase {
    public SBase(Object tag) {
        Bulid(tag);
        Init();
    }

    public abstract void Bulid(Object tag);

    public abstract void Init();

    public abstract void update();

    public abstract void dispose();
}
