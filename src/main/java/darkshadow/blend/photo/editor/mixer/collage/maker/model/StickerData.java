/*
 * Holds a sticker's name, which DataBinder fills with an absolute file path. The selected flag
 * starts false and is the only field that can change.
 */
package darkshadow.blend.photo.editor.mixer.collage.maker.model;

public class StickerData {

    String name;
    boolean selected;

    public StickerData(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
