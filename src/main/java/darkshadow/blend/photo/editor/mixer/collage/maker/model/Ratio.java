/*
 * Pairs a title with an int image, both fixed at construction because there are no setters.
 */
package darkshadow.blend.photo.editor.mixer.collage.maker.model;

public class Ratio {

    String title;
    int image;

    public Ratio(String title, int image) {
        this.title = title;
        this.image = image;
    }

    public String getTitle() {
        return title;
    }

    public int getImage() {
        return image;
    }
}
