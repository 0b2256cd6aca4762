/*
 * Gson model for one resource-count entry, mapping the JSON keys "directory_name" and "NoOfCount"
 * onto its two fields. @Expose only has an effect when Gson is built with
 * excludeFieldsWithoutExposeAnnotation. noOfCount is an Integer, so it stays null when the key is
 * absent.
 */
package darkshadow.blend.photo.editor.mixer.collage.maker.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ResourceCount {

    @SerializedName("directory_name")
    @Expose
    private String directoryName;
    @SerializedName("NoOfCount")
    @Expose
    private Integer noOfCount;

    /**
     * @return The directoryName
     */
    public String getDirectoryName() {
        return directoryName;
    }

    /**
     * @param directoryName The directory_name
     */
    public void setDirectoryName(String directoryName) {
        this.directoryName = directoryName;
    }

    /**
     * @return The noOfCount
     */
    public Integer getNoOfCount() {
        return noOfCount;
    }

    /**
     * @param noOfCount The NoOfCount
     */
    public void setNoOfCount(Integer noOfCount) {
        this.noOfCount = noOfCount;
    }

}
