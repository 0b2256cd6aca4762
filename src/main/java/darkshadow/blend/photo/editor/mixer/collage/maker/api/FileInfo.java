/*
 * Gson model of one server file entry pairing an image name with its URL; toString joins them as
 * name, dash, URL.
 */
package darkshadow.blend.photo.editor.mixer.collage.maker.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FileInfo {

    @SerializedName("image_name")
    @Expose
    private String imageName;
    @SerializedName("image_url")
    @Expose
    private String imageUrl;

    public String getImageName() {
        return imageName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    @Override
    public String toString() {
        return imageName + " - " + imageUrl;
    }
}
