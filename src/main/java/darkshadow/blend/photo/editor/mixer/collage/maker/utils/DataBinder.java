/*
 * Static helpers that build the lists the screens show: category entries from
 * Constants.stickerNameList, and sticker paths from a folder under the app's private files
 * directory. They also build numbered blend and overlay entries whose thumbnails sit under
 * ApiClient.BASE_URL. Both file lists go through sortedFiles, so they come back in name order, and
 * empty rather than null when the folder is missing.
 */
package darkshadow.blend.photo.editor.mixer.collage.maker.utils;

import android.content.Context;

import com.brilezo.lib.utils.ConnectionDetector;

import darkshadow.blend.photo.editor.mixer.collage.maker.R;
import darkshadow.blend.photo.editor.mixer.collage.maker.api.ApiClient;
import darkshadow.blend.photo.editor.mixer.collage.maker.model.BlendBG;
import darkshadow.blend.photo.editor.mixer.collage.maker.model.NameID;
import darkshadow.blend.photo.editor.mixer.collage.maker.model.Overlay;
import darkshadow.blend.photo.editor.mixer.collage.maker.model.StickerData;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

public class DataBinder {

    // ids of the built-in blend backgrounds and overlays
    public static final int NO_OF_BLEND = 4;
    public static final int NO_OF_OVERLAY = 4;

    public static boolean checkInternet(Context context) {
        return new ConnectionDetector(context).isConnectingToInternet();
    }

    public static ArrayList<NameID> stickerIDNames() {
        ArrayList<NameID> nameIDs = new ArrayList<>();
        for (String name : Constants.stickerNameList) {
            // Every category gets the same placeholder banner and a description built from its
            // name.
            nameIDs.add(new NameID(name, R.drawable.placeholder, "Download the " + name + " stickers and put them on your photos."));
        }
        return nameIDs;
    }

    // Paths of the stickers of one category: <category>_<n>.png in the stickers folder
    public static ArrayList<String> listFilesAsset(String name, Context context) {
        ArrayList<String> list = new ArrayList<>();
        for (File file : sortedFiles(context, Constants.DIRECTORY_STICKER)) {
            // The underscore keeps prefixes apart: for "cat", cat_1.png matches but cats_1.png
            // does not.
            if (file.getName().startsWith(name + "_")) {
                list.add(file.getAbsolutePath());
            }
        }
        return list;
    }

    public static ArrayList<StickerData> fetchStickers(Context context) {
        ArrayList<StickerData> list = new ArrayList<>();
        for (File file : sortedFiles(context, Constants.DIRECTORY_STICKER)) {
            list.add(new StickerData(file.getAbsolutePath()));
        }
        return list;
    }

    // The files of one of the app's folders, by name
    public static File[] sortedFiles(Context context, String folder) {
        File[] files = new File(context.getFilesDir(), folder).listFiles();
        // An empty array lets callers loop without a null check.
        if (files == null) {
            return new File[0];
        }
        // File sorts by comparing path strings, so cat_10.png comes before cat_2.png.
        Arrays.sort(files);
        return files;
    }

    public static ArrayList<BlendBG> setNewBlendData() {
        ArrayList<BlendBG> list = new ArrayList<>();
        // Ids run from 1 to NO_OF_BLEND inclusive. BASE_URL ends in a slash, so id 1 gives
        // BASE_URL + DIRECTORY_BLEND + "/blend_1_thumb.jpg".
        for (int id = 1; id <= NO_OF_BLEND; id++) {
            BlendBG blendBG = new BlendBG();
            blendBG.setId(id);
            // Only the id and thumb are set; image stays null and downloaded stays false.
            blendBG.setThumb(ApiClient.BASE_URL + Constants.DIRECTORY_BLEND + "/blend_" + id + "_thumb.jpg");
            list.add(blendBG);
        }
        return list;
    }

    public static ArrayList<Overlay> setNewOverlayData() {
        ArrayList<Overlay> list = new ArrayList<>();
        // Built the same way as the blend list, with PNG thumbnails named overlay_<id>_thumb.png.
        for (int id = 1; id <= NO_OF_OVERLAY; id++) {
            Overlay overlay = new Overlay();
            overlay.setId(id);
            overlay.setThumb(ApiClient.BASE_URL + Constants.DIRECTORY_OVERLAY + "/overlay_" + id + "_thumb.png");
            list.add(overlay);
        }
        return list;
    }
}
