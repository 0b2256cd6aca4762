/*
 * Shows blend background thumbnails in a RecyclerView and lets the user either open a downloaded
 * background or download a missing one. Remote thumbnails are loaded with Glide, written into the
 * app's files/blend folder on a background thread, and the model and DBHelper then point at the
 * local file. Tapping a downloaded item starts BlendActivity or ImageSelectionActivity with the
 * image path. Tapping a missing item shows a progress dialog, asks the API for the file list,
 * fills mFileInfo and runs DownloadBlendBG, which saves the files, updates the database and turns
 * the dialog's button into DONE. The dialog views, mFileInfo and the native ad loaded in the
 * constructor are fields shared by the click handler, the Retrofit callback and the task.
 */
package darkshadow.blend.photo.editor.mixer.collage.maker.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.crashlytics.android.Crashlytics;
import com.facebook.FacebookSdk;
import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;

import darkshadow.blend.photo.editor.mixer.collage.maker.R;
import darkshadow.blend.photo.editor.mixer.collage.maker.activity.blend.BlendActivity;
import darkshadow.blend.photo.editor.mixer.collage.maker.activity.blend.ImageSelectionActivity;
import darkshadow.blend.photo.editor.mixer.collage.maker.api.ApiClient;
import darkshadow.blend.photo.editor.mixer.collage.maker.api.ApiService;
import darkshadow.blend.photo.editor.mixer.collage.maker.api.FileInfo;
import darkshadow.blend.photo.editor.mixer.collage.maker.model.BlendBG;
import darkshadow.blend.photo.editor.mixer.collage.maker.utils.Constants;
import darkshadow.blend.photo.editor.mixer.collage.maker.utils.DBHelper;
import darkshadow.blend.photo.editor.mixer.collage.maker.utils.DataBinder;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Only one set of dialog fields exists, so each new download tap overwrites the views and file
 * list used by any earlier dialog.
 */
public class BlendBGSelectionAdapter extends RecyclerView.Adapter<BlendBGSelectionAdapter.MainViewHolder> {
    public static final int REQUEST_CODE_MIRROR = 1;
    /**
     * Files from the latest API response that have a non-empty image URL; cleared and refilled in
     * onResponse, then read by DownloadBlendBG on a background thread.
     */
    ArrayList<FileInfo> mFileInfo = new ArrayList<>();
    View belowview;
    View uperview;
    Activity activity;
    /**
     * Compared with Constants.callFromBlendMe to choose which activity a tap opens; equals is
     * called on it, so it must not be null.
     */
    String FromBlendMe;
    DownloadBlendBG downloadBlendBG;
    /**
     * Built anew on each tap of an item that is not yet downloaded.
     */
    AlertDialog customDialog;
    LinearLayout llDone, llProgress;
    TextView txtCancel, txtProgress;
    ProgressBar progressBar;
    /**
     * The constructor keeps the caller's list itself, and the DONE handler changes its entries in
     * place.
     */
    private ArrayList<BlendBG> blendBGArrayList = new ArrayList<>();
    private DBHelper dbHelper;
    private NativeAd nativeAd;
    private LinearLayout nativeAdContainer;
    private LinearLayout adView;
    private ImageView placeholder;

    /**
     * The native ad starts loading here, so it may already be loaded by the time a download dialog
     * is opened.
     */
    public BlendBGSelectionAdapter(Activity activity, ArrayList<BlendBG> arrayList, String from) {
        this.activity = activity;
        this.blendBGArrayList = arrayList;
        this.dbHelper = new DBHelper(activity);
        this.FromBlendMe = from;
        // initializing ads
        showNativeAd(activity);

    }

    @Override
    public MainViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(activity).inflate(R.layout.adapter_blendbg_image, parent, false);
        MainViewHolder mainViewHolder = new MainViewHolder(v);
        return mainViewHolder;
    }

    @Override
    public void onBindViewHolder(final MainViewHolder holder, final int absolutePosition) {
        try {
            // Any exception while binding is caught below and reported to Crashlytics, leaving
            // that row partly bound.
            final BlendBG res = blendBGArrayList.get(absolutePosition);
            // A thumb that still matches the URL pattern is remote; once cached, the thumb holds a
            // local path, so later binds take the plain Glide branch.
            if (urlIdentifier(res.getThumb())) {
                Glide.with(activity).load(res.getThumb()).asBitmap().into(new SimpleTarget<Bitmap>(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL) {
                    @Override
                    public void onResourceReady(final Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        holder.imageView.setImageBitmap(resource);
                        // Compressing and writing the file run off the main thread; the bitmap is
                        // already shown before this starts.
                        AsyncTask.execute(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    File rootPath = new File(activity.getFilesDir() + "", "blend");
                                    if (!rootPath.exists()) {
                                        rootPath.mkdir();
                                    }
                                    // For id 7 this gives blend_7_thumb.jpg, the same
                                    // blend_<id>_<kind> pattern that DownloadBlendBG splits on
                                    // underscores.
                                    File mediaFile = new File(rootPath, "blend_" + res.getId() + "_thumb" + ".jpg");
                                    OutputStream fos = new FileOutputStream(mediaFile);
                                    resource.compress(Bitmap.CompressFormat.PNG, 100, fos);
                                    fos.close();
                                    // Both the in-memory item and the database row are updated, so
                                    // this row and later app runs use the local copy.
                                    res.setThumb(mediaFile.getAbsolutePath());
                                    dbHelper.updateBLENDThumb(res.getId(), mediaFile.getAbsolutePath());

                                } catch (FileNotFoundException e1) {
                                    e1.printStackTrace();
                                } catch (IllegalStateException e) {
                                    e.printStackTrace();
                                    Crashlytics.logException(e);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Crashlytics.logException(e);
                                }
                            }
                        });

                    }
                });
            } else {
                Glide.with(activity).load(res.getThumb()).into(holder.imageView);
            }
            // A non-recyclable holder is not reused for another position, so a late Glide callback
            // cannot paint a bitmap into a row that now shows a different item.
            holder.setIsRecyclable(false);

            // The download overlay marks items whose image is not stored locally yet.
            if (res.isDownloaded()) {
                holder.downloadPIP.setVisibility(View.GONE);
            } else {
                holder.downloadPIP.setVisibility(View.VISIBLE);
            }
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (res.isDownloaded()) {

                        if (FromBlendMe.equals(Constants.callFromBlendMe)) {
                            Intent intent = new Intent(FacebookSdk.getApplicationContext(), BlendActivity.class);
                            String imagepath = res.getImage();
                            // A short image value is a bare file name and is resolved against the
                            // thumb's folder. With thumb .../files/blend/blend_7_thumb.jpg and
                            // image blend_7_img.jpg (15 characters), the extra becomes
                            // .../files/blend/blend_7_img.jpg. Longer values are passed unchanged.
                            if (imagepath.length() < 20) {
                                intent.putExtra(Constants.bgImageList, res.getThumb().substring(0, res.getThumb().lastIndexOf("/")) + "/" + res.getImage());
                            } else {
                                intent.putExtra(Constants.bgImageList, res.getImage());
                            }
                            activity.startActivity(intent);
                            // This branch closes the selection screen. The other branch leaves it
                            // on the back stack.
                            activity.finish();
                        } else {
                            Intent intent = new Intent(FacebookSdk.getApplicationContext(), ImageSelectionActivity.class);
                            String imagepath = res.getImage();
                            if (imagepath.length() < 20) {
                                intent.putExtra(Constants.bgImageList, res.getThumb().substring(0, res.getThumb().lastIndexOf("/")) + "/" + res.getImage());
                            } else {
                                intent.putExtra(Constants.bgImageList, res.getImage());
                            }
                            intent.putExtra("noOfImage", "1");
                            intent.putExtra(Constants.gotoActivity, "1");
                            activity.startActivity(intent);
                        }

                    } else {
                        if (DataBinder.checkInternet(activity)) {
                            customDialog = new AlertDialog.Builder(activity)
                                    .setTitle("Downloading Frame")
                                    .setView(R.layout.layout_progress)
                                    .create();
                            // The dialog cannot be dismissed by the user, so it ends only through
                            // DONE, a failed request or a failed download.
                            customDialog.setCancelable(false);
                            if (!customDialog.isShowing()) {
                                customDialog.show();
                            }
                            // The dialog window is widened to the full screen width after show(),
                            // because the window only gets its final attributes once shown. Of the
                            // copied params, only the height is used.
                            DisplayMetrics displaymetrics = new DisplayMetrics();
                            activity.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
                            int width = displaymetrics.widthPixels;

                            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                            Window window = customDialog.getWindow();
                            lp.copyFrom(window.getAttributes());
                            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                            customDialog.getWindow().setLayout(width, lp.height);

                            // The views are looked up after show(), because the dialog's content
                            // view is created when it is shown.
                            llProgress = (LinearLayout) customDialog.findViewById(R.id.llProgress);
                            llDone = (LinearLayout) customDialog.findViewById(R.id.llDone);
                            uperview = customDialog.findViewById(R.id.uperview);
                            belowview = customDialog.findViewById(R.id.belowview);
                            progressBar = (ProgressBar) customDialog.findViewById(R.id.progressBar);
                            txtProgress = (TextView) customDialog.findViewById(R.id.txtProgress);
                            txtCancel = (TextView) customDialog.findViewById(R.id.txtCancel);
                            // One text view serves as both the "Ads Close" and the "DONE" button,
                            // and its current text decides what a tap does. It stays hidden until
                            // an ad is shown or the download ends.
                            txtCancel.setVisibility(View.GONE);

                            progressBar.setIndeterminate(true);
                            // The ad is only shown if it already finished loading. onAdLoaded does
                            // not display it later.
                            if (nativeAd.isAdLoaded()) {
                                displayNative();
                            }
                            txtCancel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Closing the ad hides its container, the button and the
                                    // divider above it. The DONE check below then fails, so the
                                    // dialog stays open for the download.
                                    if (txtCancel.getText().toString().equalsIgnoreCase("Ads Close")) {
                                        if (nativeAdContainer.getVisibility() == View.VISIBLE) {
                                            nativeAdContainer.setVisibility(View.GONE);
                                            txtCancel.setVisibility(View.GONE);
                                            uperview.setVisibility(View.GONE);
                                        }
                                    }
                                    if (txtCancel.getText().toString().equalsIgnoreCase("DONE")) {
                                        // The database was already updated by the task. Here the
                                        // in-memory item gets the bare file name, which is under
                                        // 20 characters and so is resolved against the thumb
                                        // folder on the next tap. notifyDataSetChanged rebinds the
                                        // rows, which hides this item's download overlay.
                                        Constants.dismissWithCheck(customDialog);
                                        blendBGArrayList.get(absolutePosition).setDownloaded(true);
                                        blendBGArrayList.get(absolutePosition).setImage("blend_" + blendBGArrayList.get(absolutePosition).getId() + "_img.jpg");
                                        notifyDataSetChanged();
                                    }
                                }
                            });

                            //Download Start
                            ApiService api = ApiClient.getDWIClient().create(ApiService.class);
                            // Asks for the single file blend_<id>_img.jpg in the blend folder for
                            // this app id.
                            Call<List<FileInfo>> call = api.getSpecificBlendImage(Constants.APP_ID, "blend", "blend_" + res.getId() + "_img.jpg");
                            call.enqueue(new Callback<List<FileInfo>>() {
                                @Override
                                public void onResponse(Call<List<FileInfo>> call, Response<List<FileInfo>> response) {
                                    try {
                                        // Only an HTTP 200 with a non-empty body starts a download
                                        // and returns early. Every other response, or an exception
                                        // while reading it, falls through to dismiss the dialog.
                                        if (response.code() == 200) {
                                            if (response.body() != null && !response.body().isEmpty()) {
                                                Log.i("TAG", "call API - mirror - blend_" + res.getId() + "_img.jpg");
                                                mFileInfo.clear();
                                                for (int i = 0; i < response.body().size(); i++) {
                                                    FileInfo fileInfo = response.body().get(i);
                                                    // Entries with an empty URL are dropped. A null URL
                                                    // throws here, and the catch below then leads to the
                                                    // dialog being dismissed.
                                                    if (!fileInfo.getImageUrl().equals("")) {
                                                        Log.i("TAG", "" + fileInfo.toString());
                                                        mFileInfo.add(fileInfo);
                                                    }
                                                }
                                                // A new task is created for each response, because
                                                // an AsyncTask instance can be executed only once.
                                                downloadBlendBG = new DownloadBlendBG();
                                                downloadBlendBG.execute();
                                                return;
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        Crashlytics.logException(e);
                                    }
                                    Constants.dismissWithCheck(customDialog);
                                }


                                @Override
                                public void onFailure(Call<List<FileInfo>> call, Throwable t) {

                                    // On a network failure the dialog just closes and the user
                                    // sees no message.
                                    Log.i("TAG", "onFailure - " + t.getMessage());
                                    Constants.dismissWithCheck(customDialog);


                                }
                            });


                        } else {
                            Toast.makeText(activity, "Check Internet Connection", Toast.LENGTH_LONG).show();
                        }
                    }
                }
            });
        } catch (ArrayIndexOutOfBoundsException e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    @Override
    public int getItemCount() {
        return blendBGArrayList.size();
    }

    /**
     * Canonical paths resolve "..", "." and symbolic links before comparing. The separator is
     * appended so that a folder /x/blend does not accept /x/blend2/a.jpg. If a path cannot be
     * resolved, the file counts as outside.
     */
    private static boolean isInsideFolder(File folder, File file) {
        try {
            String base = folder.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * The regex is compiled on every call. find() accepts a match anywhere in the string, and null
     * returns false.
     */
    public boolean urlIdentifier(String s) {
        Pattern patt = Pattern.compile(Constants.URL_REGEX);
        if (s != null) {
            Matcher matcher = patt.matcher(s);
            if (matcher.find()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Constants.setFacebookTest() runs before the ad is created. The placement id comes from a
     * string resource, and loadAd returns at once while the result arrives through the listener.
     */
    private void showNativeAd(Context cntx) {
        Constants.setFacebookTest();
        nativeAd = new NativeAd(cntx, cntx.getResources().getString(R.string.fb_native_ads3));
        nativeAd.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                Log.d("FACEBOOK", adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                if (ad != nativeAd) {
                    nativeAd.unregisterView();
                }
            }

            @Override
            public void onAdClicked(Ad ad) {
                Log.d("FACEBOOK", ad.toString());
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }
        });
        nativeAd.loadAd();
    }

    /**
     * Must run only after a dialog has been shown and txtCancel has been assigned, since it reads
     * both. It inflates the ad layout into that dialog's container and fills it from the loaded
     * NativeAd.
     */
    public void displayNative() {
        txtCancel.setVisibility(View.VISIBLE);
        txtCancel.setText("Ads Close");
        nativeAdContainer = (LinearLayout) customDialog.findViewById(R.id.native_ad_container);
        nativeAdContainer.setVisibility(View.VISIBLE);
        placeholder = (ImageView) customDialog.findViewById(R.id.placeholder);
        placeholder.setVisibility(View.GONE);
        LayoutInflater inflater = LayoutInflater.from(activity);
        adView = (LinearLayout) inflater.inflate(R.layout.fb_ads1, nativeAdContainer, false);
        nativeAdContainer.addView(adView);

        // Create native UI using the ad metadata.
        ImageView nativeAdIcon = (ImageView) adView.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = (TextView) adView.findViewById(R.id.native_ad_title);
        MediaView nativeAdMedia = (MediaView) adView.findViewById(R.id.native_ad_media);
        TextView nativeAdSocialContext = (TextView) adView.findViewById(R.id.native_ad_social_context);
        TextView nativeAdBody = (TextView) adView.findViewById(R.id.native_ad_body);
        Button nativeAdCallToAction = (Button) adView.findViewById(R.id.native_ad_call_to_action);

        // Set the Text.
        nativeAdTitle.setText(nativeAd.getAdTitle());
        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
        nativeAdBody.setText(nativeAd.getAdBody());
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());

        // Download and display the ad icon.
        NativeAd.Image adIcon = nativeAd.getAdIcon();
        NativeAd.downloadAndDisplayImage(adIcon, nativeAdIcon);

        // Download and display the cover image.
        nativeAdMedia.setNativeAd(nativeAd);

        // Add the AdChoices icon
        LinearLayout adChoicesContainer = (LinearLayout) adView.findViewById(R.id.ad_choices_container);
        AdChoicesView adChoicesView = new AdChoicesView(activity, nativeAd, true);
        adChoicesContainer.addView(adChoicesView);

        // Register the Title and CTA button to listen for clicks.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        // Only the title and the call-to-action button react to clicks. The rest of the ad view
        // does not.
        nativeAd.registerViewForInteraction(adView, clickableViews);
    }

    /**
     * Looks up each row's views once. downloadPIP is the overlay shown on items that are not yet
     * downloaded.
     */
    public class MainViewHolder extends RecyclerView.ViewHolder {
        final TextView title;
        ImageView imageView;
        RelativeLayout downloadPIP;

        public MainViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.title);
            imageView = (ImageView) itemView.findViewById(R.id.imageView);
            downloadPIP = (RelativeLayout) itemView.findViewById(R.id.rlDownloadPIP);
        }
    }

    /**
     * Saves each file in mFileInfo into files/blend, reports a percentage to the dialog and
     * records the saved paths in the database. If any file fails, running becomes false and
     * onPostExecute closes the dialog instead of showing DONE.
     */
    class DownloadBlendBG extends AsyncTask<Void, Integer, Void> {
        private volatile boolean running = true;

        @Override
        protected void onPreExecute() {
            // The bar was indeterminate while the API call ran. Switching it to determinate lets
            // setProgress show the percentage.
            progressBar.setIndeterminate(false);
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            File rootPath = new File(activity.getFilesDir() + "", "blend");
            if (!rootPath.exists()) {
                rootPath.mkdir();
            }

            for (int i = 0; i < mFileInfo.size(); i++) {
                // The name comes from the server. Names that resolve outside the blend folder,
                // such as ../x.jpg, are skipped without a download or a database update.
                File file = new File(rootPath.getAbsolutePath(), mFileInfo.get(i).getImageName());
                if (!isInsideFolder(rootPath, file)) {
                    continue;
                }
                // A file that already exists is not downloaded again, but it is still recorded in
                // the database below.
                if (!file.exists()) {
                    try {
                        int count;
                        URL url = new URL(mFileInfo.get(i).getImageUrl());
                        URLConnection conection = url.openConnection();
                        conection.connect();

                        // this will be useful so that you can show a tipical 0-100% progress bar
                        int lenghtOfFile = conection.getContentLength();
                        // A missing file has length 0, and getContentLength returns -1 when the
                        // length is unknown, so this check only skips a download when both values
                        // happen to match.
                        int downloadedSize = (int) file.length();
                        if (downloadedSize != lenghtOfFile) {
                            // A second connection streams the body. The first connection was only
                            // used to read the length.
                            InputStream input = new BufferedInputStream(url.openStream(), 8192);

                            // Output stream
                            OutputStream output = new FileOutputStream(file.getAbsolutePath());

                            byte data[] = new byte[1024];

                            int total = 0;

                            while ((count = input.read(data)) != -1) {
                                total += count;
                                // publishing the progress....
                                if (lenghtOfFile > 0)
                                    publishProgress(total * 100 / lenghtOfFile);
                                output.write(data, 0, count);
                            }

                            // flushing output
                            output.flush();

                            // closing streams
                            output.close();
                            input.close();
                        }

                    } catch (Exception e) {
                        // The partial file is deleted so a later attempt does not find it and
                        // treat it as complete. The loop then moves on to the next file.
                        e.printStackTrace();
                        file.delete();
                        running = false;
                        continue;
                    }
                }
                // Relies on the blend_<id>_<kind> naming: blend_7_img.jpg splits into blend, 7 and
                // img.jpg, which updates the image column for id 7.
                String[] result = file.getName().split("_");
                if (result[2].equals("img.jpg")) {
                    dbHelper.updateBlendImage(Integer.parseInt(result[1]), file.getAbsolutePath());
                } else if (result[2].equals("thumb.jpg")) {
                    dbHelper.updateBLENDThumb(Integer.parseInt(result[1]), file.getAbsolutePath());
                }
            }
            return null;
        }

        /**
         * Sets the same flag that a failed download sets, so onPostExecute dismisses the dialog
         * instead of showing DONE.
         */
        public void stopDownloading() {
            running = false;
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            super.onProgressUpdate(progress);
            // Runs on the UI thread with the value passed to publishProgress.
            progressBar.setProgress(progress[0]);
            txtProgress.setText(progress[0] + " %");
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // After a failure the dialog just closes, and the item keeps its download overlay
            // because the list entry was never marked as downloaded.
            if (!running) {
                Constants.dismissWithCheck(customDialog);
                return;
            }
            // On success the progress section is swapped for the done section, and the button
            // becomes DONE. Tapping it finishes the flow in the click listener.
            progressBar.setIndeterminate(true);
            txtProgress.setVisibility(View.GONE);
            txtCancel.setVisibility(View.VISIBLE);
            txtCancel.setText("DONE");
            llProgress.setVisibility(View.GONE);
            llDone.setVisibility(View.VISIBLE);
            super.onPostExecute(aVoid);
        }
    }
}
