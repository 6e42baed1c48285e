package game.scene;

import ex7xa.game.scene.SBase;

import main.rbrs.XGameValue;

/** The game scene: steps the story one command a frame, from where it stopped. */
public class XSGame extends SBase {
    public XSGame() {
        super(null);
    }

    @Override
    public void Build(Object tag) {
    }

    @Override
    public void Init() {
    }

    @Override
    public void update() {
        XGameValue.logic.UpdateSCUI(true);
    }

    @Override
    public void dispose() {
    }
}
