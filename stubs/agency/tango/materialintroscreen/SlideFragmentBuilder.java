// Stand-in for the intro library's slide builder (not served), written from IntroActivity's calls:
// it takes the background colour, buttons colour, image, title and description; build() gives the
// slide, which is the builder holding those values.
package agency.tango.materialintroscreen;

public class SlideFragmentBuilder {
    int backgroundColor;
    int buttonsColor;
    int image;
    String title;
    String description;

    public SlideFragmentBuilder backgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
        return this;
    }

    public SlideFragmentBuilder buttonsColor(int buttonsColor) {
        this.buttonsColor = buttonsColor;
        return this;
    }

    public SlideFragmentBuilder image(int image) {
        this.image = image;
        return this;
    }

    public SlideFragmentBuilder title(String title) {
        this.title = title;
        return this;
    }

    public SlideFragmentBuilder description(String description) {
        this.description = description;
        return this;
    }

    /**
     * Returns the builder itself, where the intro library's build() makes the SlideFragment that
     * addSlide takes.
     */
    public SlideFragmentBuilder build() {
        return this;
    }
}
