/*
 * Retrofit interface that turns each method into a form-encoded POST to a PHP script, resolved
 * against the base URL of the Retrofit instance that creates it. Every method sends an integer
 * app_id, and most also send a directory_name and an image_name. The responses are parsed by the
 * converter set up on that Retrofit instance.
 */
package darkshadow.blend.photo.editor.mixer.collage.maker.api;

import darkshadow.blend.photo.editor.mixer.collage.maker.model.ItemCount;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ApiService {
    @FormUrlEncoded
    @POST("ResourceDirectoryImage.php")
    Call<List<FileInfo>> getFileInfo(@Field("directory_name") String directory_name, @Field("app_id") int app_id);

    /**
     * This overload posts to the same script as the list version but adds image_name and reads the
     * body as a plain String, so the Retrofit instance needs a converter that can produce String.
     */
    @FormUrlEncoded
    @POST("ResourceDirectoryImage.php")
    Call<String> getFileInfo(@Field("directory_name") String directory_name, @Field("app_id") int app_id, @Field("image_name") String image_name);

    @FormUrlEncoded
    @POST("getSpecificImage.php")
    Call<List<FileInfo>> getSpecificBlendImage(@Field("app_id") int app_id,
                                          @Field("directory_name") String directory_name,
                                          @Field("image_name") String image_name);

    /**
     * Sends only app_id and reads the response as a single ItemCount object.
     */
    @FormUrlEncoded
    @POST("getResourceCount.php")
    Call<ItemCount> getItemCount(@Field("app_id") int app_id);

    /**
     * The path string is spelled getFreamWithShape.php and must match the server script name
     * exactly.
     */
    @FormUrlEncoded
    @POST("getFreamWithShape.php")
    Call<List<FileInfo>> getFrameWithShape(@Field("app_id") int app_id,
                                           @Field("directory_name") String directory_name,
                                           @Field("image_name") String image_name);

    /**
     * Calls the same script as getFrameWithShape with an extra file_type field, so the server can
     * pick the file type per request.
     */
    @FormUrlEncoded
    @POST("getFreamWithShape.php")
    Call<List<FileInfo>> getFrameWithShapeJPG(@Field("app_id") int app_id,
                                           @Field("directory_name") String directory_name,
                                           @Field("image_name") String image_name,
                                           @Field("file_type") String file_type);


    /**
     * Takes the same three fields as getSpecificBlendImage but posts them to a different script.
     */
    @FormUrlEncoded
    @POST("getRequiredImage.php")
    Call<List<FileInfo>> getRequiredImage(@Field("app_id") int app_id,
                                             @Field("directory_name") String directory_name,
                                             @Field("image_name") String image_name);

}
