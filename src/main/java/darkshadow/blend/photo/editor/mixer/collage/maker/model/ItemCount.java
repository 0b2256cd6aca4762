/*
 * Gson mapping of a response with status, message and a list of ResourceCount results. With only
 * getters, the values come from deserialization alone, and an absent key leaves its field null.
 */
package darkshadow.blend.photo.editor.mixer.collage.maker.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ItemCount {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("result")
    @Expose
    private List<ResourceCount> result;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<ResourceCount> getResult() {
        return result;
    }
}
