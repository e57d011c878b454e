// Stand-in for the intro library's slide builder (not served), written from IntroActivity's calls:
// a(int) background colour, b(int) buttons colour, c(int) image, a(String) title, b(String)
// description; a() builds the slide, which is the builder holding those values.
package agency.tango.materialintroscreen;

public class e {
    int backgroundColor;
    int buttonsColor;
    int image;
    String title;
    String description;

    public e a(int backgroundColor) {
        this.backgroundColor = backgroundColor;
        return this;
    }

    public e b(int buttonsColor) {
        this.buttonsColor = buttonsColor;
        return this;
    }

    public e c(int image) {
        this.image = image;
        return this;
    }

    public e a(String title) {
        this.title = title;
        return this;
    }

    public e b(String description) {
        this.description = description;
        return this;
    }

    public e a() {
        return this;
    }
}
