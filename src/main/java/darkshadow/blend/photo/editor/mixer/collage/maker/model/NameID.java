/*
 * Holder of a name, an int banner and a description, all set once in the constructor with no
 * setters. DataBinder builds one per sticker category.
 */
package darkshadow.blend.photo.editor.mixer.collage.maker.model;

public class NameID {

    String name;
    int banner;
    String description;

    public NameID(String name, int banner, String description) {
        this.name = name;
        this.banner = banner;
        this.description = description;
    }

    public String getName() {
        return name;
    }

    public int getBanner() {
        return banner;
    }

    public String getDescription() {
        return description;
    }
}
