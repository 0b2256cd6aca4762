/*
 * Mutable bean for one blend background, holding an id, thumbnail and image strings, and a
 * downloaded flag. The no-argument constructor and setters let callers fill it one field at a
 * time.
 */
package darkshadow.blend.photo.editor.mixer.collage.maker.model;

public class BlendBG {

    int id;
    String thumb;
    String image;
    boolean downloaded;

    public BlendBG() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public boolean isDownloaded() {
        return downloaded;
    }

    public void setDownloaded(boolean downloaded) {
        this.downloaded = downloaded;
    }
}
