/*
 * Runs on the IntentService worker thread, so the Retrofit call is made synchronously with
 * execute. The database and the preference are touched only after a 200 reply that has a body.
 */
package darkshadow.blend.photo.editor.mixer.collage.maker.activity.blend;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import darkshadow.blend.photo.editor.mixer.collage.maker.api.ApiClient;
import darkshadow.blend.photo.editor.mixer.collage.maker.api.ApiService;
import darkshadow.blend.photo.editor.mixer.collage.maker.api.FileInfo;
import darkshadow.blend.photo.editor.mixer.collage.maker.model.BlendBG;
import darkshadow.blend.photo.editor.mixer.collage.maker.utils.Constants;
import darkshadow.blend.photo.editor.mixer.collage.maker.utils.DBHelper;
import darkshadow.blend.photo.editor.mixer.collage.maker.utils.SharedPref;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

// Adds the server's blend backgrounds that the catalogue lacks, then marks the thumbs as set
public class BlendBGThumbIntentService extends IntentService {

    public BlendBGThumbIntentService() {
        super("BlendBGThumbIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            ApiService apiService = ApiClient.getDWIClient().create(ApiService.class);
            Response<List<FileInfo>> response = apiService.getFileInfo(Constants.DIRECTORY_BLEND, Constants.APP_ID).execute();
            if (response.code() == 200 && response.body() != null) {
                DBHelper database = new DBHelper(this);
                // Holds the ids already stored, and new ids are added as they are inserted, so a
                // file repeated in the reply yields only one row.
                ArrayList<Integer> ids = new ArrayList<>();
                for (BlendBG blendBG : database.getBLENDData()) {
                    ids.add(blendBG.getId());
                }
                for (FileInfo fileInfo : response.body()) {
                    // A name counts only if it splits into three underscore parts ending in
                    // thumb.jpg, with the middle part as the id. For example, a_12_thumb.jpg gives
                    // id 12, while a_12.jpg and a_b_12_thumb.jpg are skipped.
                    String[] split = fileInfo.getImageName().split("_");
                    // A middle part that is not a number throws, which ends the run in the catch
                    // before the preference is set.
                    if (split.length == 3 && split[2].equals("thumb.jpg") && !ids.contains(Integer.parseInt(split[1]))) {
                        BlendBG blendBG = new BlendBG();
                        blendBG.setId(Integer.parseInt(split[1]));
                        blendBG.setThumb(fileInfo.getImageUrl());
                        database.addBlendData(blendBG);
                        ids.add(blendBG.getId());
                    }
                }
                database.close();
                SharedPref.setSharedPrefData(this, Constants.PRFS_SET_BLENDTHUMB, "1");
                // The logged count includes both stored and new rows.
                Log.d("BlendBGThumbIntentService", ids.size() + " backgrounds");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
