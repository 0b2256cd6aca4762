/*
 * Plain holder that pairs an integer filter ID with a name, with getters and setters and no
 * validation.
 */
package darkshadow.blend.photo.editor.mixer.collage.maker.model;

public class Filter {

    int imgFilterID;
    String filterName;


    public Filter(int imgFilterID, String filterName) {
        this.imgFilterID = imgFilterID;
        this.filterName = filterName;
    }

    public int getImgFilterID() {
        return imgFilterID;
    }

    public void setImgFilterID(int imgFilterID) {
        this.imgFilterID = imgFilterID;
    }

    public String getFilterName() {
        return filterName;
    }

    public void setFilterName(String filterName) {
        this.filterName = filterName;
    }
}
