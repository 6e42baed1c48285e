package game.data;

/** A button's up and down images, under Graphics/Button/. */
public class DButton {
    public String image01;
    public String image02;
}
