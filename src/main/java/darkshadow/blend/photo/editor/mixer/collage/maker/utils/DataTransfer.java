/*
 * Two static helpers: one copies the files listed under an asset folder into a folder inside the
 * app's internal files directory, and the other asks a remote API for per-directory item counts
 * and saves each count in SharedPref under its directory name. The copy runs on the caller's
 * thread, while the count request is sent with enqueue and writes preferences only when its
 * callback fires.
 */
package darkshadow.blend.photo.editor.mixer.collage.maker.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import darkshadow.blend.photo.editor.mixer.collage.maker.api.ApiClient;
import darkshadow.blend.photo.editor.mixer.collage.maker.api.ApiService;
import darkshadow.blend.photo.editor.mixer.collage.maker.model.ItemCount;
import darkshadow.blend.photo.editor.mixer.collage.maker.model.ResourceCount;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DataTransfer {

    public static void copyFileToInternal(Context context, String assetPath, String folderPath) {
        File dir = new File(String.valueOf(context.getFilesDir()), folderPath);
        if (!dir.exists()) {
            // mkdir creates only the last folder in the path, so any parent folders in folderPath
            // must already exist.
            dir.mkdir();
        }
        try {
            String[] files = context.getResources().getAssets().list(assetPath);
            AssetManager am = context.getAssets();
            for (int i = 0; i < files.length; i++) {
                File dest = new File(dir.getAbsolutePath(), files[i]);
                // Each file is read through an 8192-byte buffered stream in 1024-byte chunks;
                // FileOutputStream truncates, so an existing file with the same name is
                // overwritten.
                InputStream is = new BufferedInputStream(am.open(assetPath + "/" + files[i]), 8192);
                OutputStream fos = new FileOutputStream(dest.getAbsolutePath());
                byte[] buf = new byte[1024];
                int len;
                while ((len = is.read(buf)) != -1) {
                    fos.write(buf, 0, len);
                }
                fos.flush();
                fos.close();
                is.close();
            }
        } catch (Exception e) {
            // An exception on any file ends the whole loop: files copied earlier stay, and the
            // rest are not copied.
            e.printStackTrace();
        }
    }

    public static void getResourceCount(final Context context) {
        ApiService apiService = ApiClient.getDWIClient().create(ApiService.class);
        Call<ItemCount> call = apiService.getItemCount(Constants.APP_ID);
        call.enqueue(new Callback<ItemCount>() {
            @Override
            public void onResponse(Call<ItemCount> call, Response<ItemCount> response) {
                try {
                    if (response.code() == 200) {
                        if (response.body() != null) {
                            // Counts are saved only for an HTTP 200 response whose body has status
                            // "1" and message "success".
                            if (response.body().getStatus().equals("1") && response.body().getMessage().equals("success")) {
                                for (int i = 0; i < response.body().getResult().size(); i++) {
                                    ResourceCount resourceCount = response.body().getResult().get(i);
                                    // The count is stored as a string with + "", and SharedPref
                                    // returns "0" for a directory that was never saved.
                                    SharedPref.setSharedPrefData(context, resourceCount.getDirectoryName(), resourceCount.getNoOfCount() + "");
                                    Log.i("TAG", resourceCount.getNoOfCount() + " - " + resourceCount.getDirectoryName());
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // On failure nothing is written, so previously saved counts, or the "0" default, stay
            // in use.
            @Override
            public void onFailure(Call<ItemCount> call, Throwable t) {
            }
        });
    }
}
