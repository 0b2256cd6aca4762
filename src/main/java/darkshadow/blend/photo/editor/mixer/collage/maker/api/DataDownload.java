/*
 * Copies files bundled in the app's assets into directories under the app's internal files folder.
 * The overlay and blend methods also save that directory path in shared preferences on first use.
 * They record each file's path in DBHelper rows, keyed by a number taken from the file name. The
 * sticker method only copies the files, from the fixed "emoji" asset folder.
 */
package darkshadow.blend.photo.editor.mixer.collage.maker.api;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import darkshadow.blend.photo.editor.mixer.collage.maker.utils.Constants;
import darkshadow.blend.photo.editor.mixer.collage.maker.utils.DBHelper;
import darkshadow.blend.photo.editor.mixer.collage.maker.utils.SharedPref;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class DataDownload {

    // Copy Overlay files to Internal
    public static void copyOverlayFileToInternal(Context context, String assetDir, String inToDir) {

        Log.i("Download", assetDir + " - copyFileToInternal");

        // mkdir creates only the last path segment, which works here because getFilesDir already
        // exists.
        File pathFile = new File(context.getFilesDir().toString(), inToDir);

        if (!pathFile.exists()) {
            pathFile.mkdir();
        }

        // The path is written only while the stored value is "0", so the directory recorded by the
        // first run is kept on later calls.
        if (SharedPref.getSharedPrefData(context, Constants.DIRECTORY_OVERLAY_PATH).equals("0")) {
            SharedPref.setSharedPrefData(context, Constants.DIRECTORY_OVERLAY_PATH, pathFile.getAbsolutePath());
        }

        // One DBHelper is opened per call and closed in the finally block, even when listing or
        // copying throws.
        DBHelper dbAdapter = new DBHelper(context);

        try {
            String[] files = (context.getResources().getAssets().list(assetDir));
            AssetManager assetManager = context.getAssets();
            for (int i = 0; i < files.length; i++) {
                File outFile = new File(pathFile.getAbsolutePath(), files[i]);

                // Names must have at least three underscore-separated parts. For example
                // "x_12_img.png" gives split[1] "12" and split[2] "img.png", which updates the
                // image path of row 12. A shorter name or a non-numeric middle part throws, and
                // the outer catch then ends the whole loop.
                String[] split = outFile.getName().split("_");
                // The database is updated before the existence check, so every call registers the
                // paths again, even for files that were copied earlier.
                if (split[2].equals("img.png")) {
                    dbAdapter.updateOVERLAYImage(Integer.parseInt(split[1]), outFile.getAbsolutePath());
                } else if (split[2].equals("thumb.png")){
                    dbAdapter.updateOVERLAYThumb(Integer.parseInt(split[1]), outFile.getAbsolutePath());
                }

                // Files already present are not copied again. Only the name is checked, so a
                // changed asset with the same name is not refreshed.
                if (!outFile.exists()) {
                    // Streams the asset through a 1 KB buffer until read returns -1, which marks
                    // the end of the asset.
                    InputStream in = new BufferedInputStream(assetManager.open(assetDir + "/" + files[i]), 8192);
                    OutputStream out = new FileOutputStream(outFile.getAbsolutePath());

                    byte[] buffer = new byte[1024];
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                    }

                    out.flush();
                    out.close();

                    in.close();
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            dbAdapter.close();
        }

    }

    // Copy Stickers to Internal
    public static void copyStickersToInternal(Context context) {

        // Unlike the other two methods, this one has no existence check, so every file in the
        // "emoji" assets is rewritten on each call. It also writes nothing to preferences or the
        // database.
        File pathFile = new File(context.getFilesDir().toString(), Constants.DIRECTORY_STICKER);

        if (!pathFile.exists()) {
            pathFile.mkdir();
        }

        try {
            String[] files = (context.getResources().getAssets().list("emoji"));
            AssetManager assetManager = context.getAssets();
            for (int i = 0; i < files.length; i++) {
                File outFile = new File(pathFile.getAbsolutePath(), files[i]);

                InputStream in = new BufferedInputStream(assetManager.open("emoji" + "/" + files[i]), 8192);
                OutputStream out = new FileOutputStream(outFile.getAbsolutePath());

                byte[] buffer = new byte[1024];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }

                out.flush();
                out.close();

                in.close();

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Copy Blend file to Internal
    public static void copyBlendFileToInternal(Context context, String assetDir, String inToDir) {

        // Same steps as copyOverlayFileToInternal, but it uses the blend preference key and the
        // blend update methods, and it expects .jpg names.
        Log.i("Download", assetDir + " - copyFileToInternal");

        File pathFile = new File(context.getFilesDir().toString(), inToDir);

        if (!pathFile.exists()) {
            pathFile.mkdir();
        }

        if (SharedPref.getSharedPrefData(context, Constants.DIRECTORY_BLEND_PATH).equals("0")) {
            SharedPref.setSharedPrefData(context, Constants.DIRECTORY_BLEND_PATH, pathFile.getAbsolutePath());
        }

        DBHelper dbAdapter = new DBHelper(context);

        try {
            String[] files = (context.getResources().getAssets().list(assetDir));
            AssetManager assetManager = context.getAssets();
            for (int i = 0; i < files.length; i++) {
                File outFile = new File(pathFile.getAbsolutePath(), files[i]);

                String[] split = outFile.getName().split("_");
                // For example "x_3_thumb.jpg" sets the thumbnail path of row 3. Any other third
                // part, such as a .png name, is copied but not recorded.
                if (split[2].equals("img.jpg")) {
                    dbAdapter.updateBlendImage(Integer.parseInt(split[1]), outFile.getAbsolutePath());
                } else if (split[2].equals("thumb.jpg")){
                    dbAdapter.updateBLENDThumb(Integer.parseInt(split[1]), outFile.getAbsolutePath());
                }


                if (!outFile.exists()) {
                    InputStream in = new BufferedInputStream(assetManager.open(assetDir + "/" + files[i]), 8192);
                    OutputStream out = new FileOutputStream(outFile.getAbsolutePath());

                    byte[] buffer = new byte[1024];
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                    }

                    out.flush();
                    out.close();

                    in.close();
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            dbAdapter.close();
        }


    }
}
