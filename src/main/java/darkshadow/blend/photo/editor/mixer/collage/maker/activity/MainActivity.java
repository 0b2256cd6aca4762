/*
 * Runs the app's home screen: onCreate sets up a full-screen layout, seeds bundled stickers,
 * backgrounds, blend and overlay data once per install, and then starts the more-apps grid
 * request, the popup-app request, a native ad load and two icon animations. The feature buttons go
 * through hasPermissionWrite. With storage write access they open the collage, editor, blend or
 * album screens; without it they request it. The popup dialog depends on loadPopupApps having
 * succeeded, which is tracked in isPopupAppsLoaded and mPopupApps. Network and ad callbacks update
 * shared fields and views later, so the order of their results relative to user taps is not fixed.
 */
package darkshadow.blend.photo.editor.mixer.collage.maker.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.brilezo.lib.adapter.JsonListAdapter;
import com.brilezo.lib.models.AppCount;
import com.brilezo.lib.models.Application;
import com.brilezo.lib.models.ApplicationList;
import com.brilezo.lib.ui.AppAdsActivity;
import com.brilezo.lib.utils.ApiClient;
import com.brilezo.lib.utils.ApiInterface;
import com.brilezo.lib.utils.ConnectionDetector;
import com.brilezo.lib.utils.DWIConst;
import com.brilezo.lib.utils.RateThisApp;
import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;

import darkshadow.blend.photo.editor.mixer.collage.maker.R;
import darkshadow.blend.photo.editor.mixer.collage.maker.activity.blend.BlendBGSelectionActivity;
import darkshadow.blend.photo.editor.mixer.collage.maker.activity.blend.BlendBGThumbIntentService;
import darkshadow.blend.photo.editor.mixer.collage.maker.activity.collage.ImageSelectionActivity;
import darkshadow.blend.photo.editor.mixer.collage.maker.activity.moment.MyAlbumActivity;
import darkshadow.blend.photo.editor.mixer.collage.maker.api.DataDownload;
import darkshadow.blend.photo.editor.mixer.collage.maker.model.BlendBG;
import darkshadow.blend.photo.editor.mixer.collage.maker.model.Overlay;
import darkshadow.blend.photo.editor.mixer.collage.maker.utils.Constants;
import darkshadow.blend.photo.editor.mixer.collage.maker.utils.DBHelper;
import darkshadow.blend.photo.editor.mixer.collage.maker.utils.DataBinder;
import darkshadow.blend.photo.editor.mixer.collage.maker.utils.DataTransfer;
import darkshadow.blend.photo.editor.mixer.collage.maker.utils.SharedPref;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainActivity extends AppCompatActivity {
    private LinearLayout mainLayout;
    public static Bitmap mImage;
    AlertDialog customDialog;
    ImageView imgMoreApps, imgPopupApps;
    /**
     * Alias for this instance, passed to the helpers and intents below that take an Activity or
     * Context.
     */
    Activity activity = MainActivity.this;
    /**
     * Request code sent with the write-permission request made by requestPermissionWrite.
     */
    int PERMISSION_CODE_WRITE = 23;
    String[] PERMISSION_WRITE = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * pref and edit point at the Constants.PRFS_NAME file; postAppInstallCount reassigns both from
     * its network callback before committing.
     */
    SharedPreferences pref;
    SharedPreferences.Editor edit;
    GridView moreAppGrid;
    /**
     * First entry of the popup-app list; set only by a successful loadPopupApps response and read
     * by showPopupApps.
     */
    Application mPopupApps;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, because Android throws once window
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main);
        // Configures the rating helper before onCreate registers this launch with it;
        // onBackPressed later asks the same helper whether to show its dialog.
        RateThisApp.init(new RateThisApp.Config(3, 3));
        RateThisApp.onCreate(this);
        Constants.stickerNameBind(activity);

        mainLayout = (LinearLayout) findViewById(R.id.mainLayout);
        moreAppGrid = (GridView) findViewById(R.id.moreAppGrid);
        imgMoreApps = (ImageView) findViewById(R.id.imgMoreApps);
        imgPopupApps = (ImageView) findViewById(R.id.imgPopupApps);
        // Tapping this icon before loadPopupApps succeeds only shows a toast, because
        // showPopupApps checks isPopupAppsLoaded.
        imgPopupApps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPopupApps();
            }
        });

        // The first-launch flags live in a separate preferences file from Constants.PRFS_NAME;
        // getBoolean defaults to true, so a fresh install takes this branch.
        final SharedPreferences prf = getSharedPreferences("myPref", 0);
        final SharedPreferences.Editor editor = prf.edit();
        boolean isfirstlaunch = prf.getBoolean("firstLaunch", true);
        if (isfirstlaunch) {
            // The asset copies run on AsyncTask's default executor, off the UI thread. firstLaunch
            // is committed right after the work is queued, not when it completes, so a copy cut
            // short is not queued again on the next launch.
            AsyncTask.execute(new Runnable() {
                @Override
                public void run() {
                    DataDownload.copyStickersToInternal(MainActivity.this.activity);
                    DataTransfer.copyFileToInternal(MainActivity.this.activity, "gradient", "backgrounds");

                }
            });
            // Only the first two backgrounds are enabled by default
            for (int i = 0; i < Constants.NO_OF_BACKGROUND_DIRECTORY; i++) {
                // Worked example: with NO_OF_BACKGROUND_DIRECTORY at 5, bgname_0 and bgname_1
                // become true, bgname_2 to bgname_4 become false, and bgname_size stores 5.
                if (i < 2)
                    editor.putBoolean("bgname_" + i, true);
                else
                    editor.putBoolean("bgname_" + i, false);
            }
            editor.putInt("bgname_size", Constants.NO_OF_BACKGROUND_DIRECTORY);
            editor.putBoolean("firstLaunch", false);
            // commit writes synchronously, so the flags are stored before onCreate continues.
            editor.commit();

        }

        pref = getSharedPreferences(Constants.PRFS_NAME, 0);
        edit = pref.edit();
        edit.putString(Constants.PRFS_ADS1, Constants.PRFS_ADS1);
        edit.putString(Constants.PRFS_ADS2, Constants.PRFS_ADS2);
        edit.putString(Constants.PRFS_ADS3, Constants.PRFS_ADS3);
        edit.commit();

        // An empty string means no install report has succeeded yet. postAppInstallCount stores
        // Constants.PRFS_INSTALLED only on a success response, so an offline launch or a failed
        // request leads to another attempt on the next start.
        if (pref.getString(Constants.PRFS_INSTALL_COUNT, "").equals("")) {
            ConnectionDetector cd = new ConnectionDetector(MainActivity.this);
            if (cd.isConnectingToInternet()) {
                postAppInstallCount();
            }
        }


        DataTransfer.getResourceCount(activity);

        // Blend seeding runs while the stored flag equals "0". The flag is set to "1" on the UI
        // thread immediately after queuing, before the database inserts finish.
        if (SharedPref.getSharedPrefData(activity, "firstLaunchForBlend").equals("0")) {
            AsyncTask.execute(new Runnable() {
                @Override
                public void run() {
                    // The DBHelper is opened and closed inside the worker. Each row gets its own
                    // addBlendData call, and all rows are inserted before the blend files are
                    // copied.
                    DBHelper database = new DBHelper(MainActivity.this.activity);
                    ArrayList<BlendBG> blendArrayList = DataBinder.setNewBlendData();

                    for (int i = 0; i < blendArrayList.size(); i++) {
                        database.addBlendData(blendArrayList.get(i));
                    }
                    database.close();
                    DataDownload.copyBlendFileToInternal(MainActivity.this.activity, "blend", "blend");
                }
            });
            SharedPref.setSharedPrefData(activity, "firstLaunchForBlend", "1");
        }
        // Same pattern as the blend seed, applied to overlay rows and files, with its own flag so
        // either seed can run independently.
        if (SharedPref.getSharedPrefData(activity, "firstLaunchForOverlay").equals("0")) {
            AsyncTask.execute(new Runnable() {
                @Override
                public void run() {
                    DBHelper database = new DBHelper(MainActivity.this.activity);
                    ArrayList<Overlay> overlayArrayList = DataBinder.setNewOverlayData();
                    for (int i = 0; i < overlayArrayList.size(); i++) {
                        database.addOverlayData(overlayArrayList.get(i));
                    }
                    database.close();
                    DataDownload.copyOverlayFileToInternal(MainActivity.this.activity, "overlay", "overlay");
                }
            });
            SharedPref.setSharedPrefData(activity, "firstLaunchForOverlay", "1");
        }

        // Thumbnails are requested only when a connection is present; if the device is offline
        // here, blend() starts the service again when its button is tapped.
        if (SharedPref.getSharedPrefData(activity, "setBlendThumb").equals("0")) {
            if (DataBinder.checkInternet(activity)) {
                startService(new Intent(MainActivity.this, BlendBGThumbIntentService.class));
                Log.d("Start", "BlendBGThumbIntentService");
            }
        }

        // These calls return at once: the two API requests and the ad load complete later through
        // callbacks, while moreAppsIcon starts two looping animations.
        getMoreApps();
        loadPopupApps();
        showNativeAd();
        moreAppsIcon();
    }

    /**
     * Builds two frame animations. The more-apps icon has 26 frames: the first 25 each last
     * Constants.ANIM_INTERVAL and the last is held 3000 ms as a pause before the cycle restarts.
     * The popup icon has 5 evenly timed frames.
     */
    private void moreAppsIcon() {
        AnimationDrawable animMoreApps = new AnimationDrawable();
        animMoreApps.addFrame(this.getResources().getDrawable(R.drawable.more_icon_01), Constants.ANIM_INTERVAL);
        animMoreApps.addFrame(this.getResources().getDrawable(R.drawable.more_icon_02), Constants.ANIM_INTERVAL);
        animMoreApps.addFrame(this.getResources().getDrawable(R.drawable.more_icon_03), Constants.ANIM_INTERVAL);
        animMoreApps.addFrame(this.getResources().getDrawable(R.drawable.more_icon_04), Constants.ANIM_INTERVAL);
        animMoreApps.addFrame(this.getResources().getDrawable(R.drawable.more_icon_05), Constants.ANIM_INTERVAL);
        animMoreApps.addFrame(this.getResources().getDrawable(R.drawable.more_icon_06), Constants.ANIM_INTERVAL);
        animMoreApps.addFrame(this.getResources().getDrawable(R.drawable.more_icon_07), Constants.ANIM_INTERVAL);
        animMoreApps.addFrame(this.getResources().getDrawable(R.drawable.more_icon_08), Constants.ANIM_INTERVAL);
        animMoreApps.addFrame(this.getResources().getDrawable(R.drawable.more_icon_09), Constants.ANIM_INTERVAL);
        animMoreApps.addFrame(this.getResources().getDrawable(R.drawable.more_icon_10), Constants.ANIM_INTERVAL);
        animMoreApps.addFrame(this.getResources().getDrawable(R.drawable.more_icon_11), Constants.ANIM_INTERVAL);
        animMoreApps.addFrame(this.getResources().getDrawable(R.drawable.more_icon_12), Constants.ANIM_INTERVAL);
        animMoreApps.addFrame(this.getResources().getDrawable(R.drawable.more_icon_13), Constants.ANIM_INTERVAL);
        animMoreApps.addFrame(this.getResources().getDrawable(R.drawable.more_icon_14), Constants.ANIM_INTERVAL);
        animMoreApps.addFrame(this.getResources().getDrawable(R.drawable.more_icon_15), Constants.ANIM_INTERVAL);
        animMoreApps.addFrame(this.getResources().getDrawable(R.drawable.more_icon_16), Constants.ANIM_INTERVAL);
        animMoreApps.addFrame(this.getResources().getDrawable(R.drawable.more_icon_17), Constants.ANIM_INTERVAL);
        animMoreApps.addFrame(this.getResources().getDrawable(R.drawable.more_icon_18), Constants.ANIM_INTERVAL);
        animMoreApps.addFrame(this.getResources().getDrawable(R.drawable.more_icon_19), Constants.ANIM_INTERVAL);
        animMoreApps.addFrame(this.getResources().getDrawable(R.drawable.more_icon_20), Constants.ANIM_INTERVAL);
        animMoreApps.addFrame(this.getResources().getDrawable(R.drawable.more_icon_21), Constants.ANIM_INTERVAL);
        animMoreApps.addFrame(this.getResources().getDrawable(R.drawable.more_icon_22), Constants.ANIM_INTERVAL);
        animMoreApps.addFrame(this.getResources().getDrawable(R.drawable.more_icon_23), Constants.ANIM_INTERVAL);
        animMoreApps.addFrame(this.getResources().getDrawable(R.drawable.more_icon_24), Constants.ANIM_INTERVAL);
        animMoreApps.addFrame(this.getResources().getDrawable(R.drawable.more_icon_25), Constants.ANIM_INTERVAL);
        animMoreApps.addFrame(this.getResources().getDrawable(R.drawable.more_icon_26), 3000);
        imgMoreApps.setImageDrawable(animMoreApps);
        // setOneShot(false) makes the animation loop; start is called after the drawable is
        // attached to its ImageView.
        animMoreApps.setOneShot(false);
        animMoreApps.start();

        AnimationDrawable animPopupApps = new AnimationDrawable();
        animPopupApps.addFrame(this.getResources().getDrawable(R.drawable.ad_icon_01), Constants.ANIM_INTERVAL);
        animPopupApps.addFrame(this.getResources().getDrawable(R.drawable.ad_icon_02), Constants.ANIM_INTERVAL);
        animPopupApps.addFrame(this.getResources().getDrawable(R.drawable.ad_icon_03), Constants.ANIM_INTERVAL);
        animPopupApps.addFrame(this.getResources().getDrawable(R.drawable.ad_icon_04), Constants.ANIM_INTERVAL);
        animPopupApps.addFrame(this.getResources().getDrawable(R.drawable.ad_icon_05), Constants.ANIM_INTERVAL);
        imgPopupApps.setImageDrawable(animPopupApps);
        animPopupApps.setOneShot(false);
        animPopupApps.start();

    }


    /**
     * Stays false until loadPopupApps gets a success response; showPopupApps reads it to choose
     * between the dialog and a toast.
     */
    private boolean isPopupAppsLoaded = false;

    /**
     * Shows the app held in mPopupApps in a non-cancelable dialog. The only ways out are the
     * cancel button, the download button and the banner image; the last two open the app's URL
     * with ACTION_VIEW and then dismiss.
     */
    private void showPopupApps() {
        if (isPopupAppsLoaded) {
            customDialog = new AlertDialog.Builder(this).setView(R.layout.dialog_popup_apps).create();
            // ColorDrawable(0) is fully transparent, so only the layout's own background is drawn
            // around the content.
            customDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            customDialog.setCancelable(false);
            customDialog.show();

            // The dialog's views exist only after show(), which runs the dialog's onCreate and
            // installs the setView layout; looking them up before show() would return null.
            ImageView imgAppImage = (ImageView) customDialog.findViewById(R.id.imgAppImage);
            TextView txtAppName = (TextView) customDialog.findViewById(R.id.txtAppName);
            TextView txtAppDescription = (TextView) customDialog.findViewById(R.id.txtAppDescription);
            // Glide shows the placeholder drawable until the banner URL loads, then cross-fades
            // into the centre-cropped image.
            Glide.with(MainActivity.this).load(mPopupApps.getBanner()).centerCrop().placeholder(R.drawable.placeholder).crossFade().into(imgAppImage);
            txtAppName.setText(mPopupApps.getAppName());
            txtAppDescription.setText(mPopupApps.getDescription());
            Button btnCancel = (Button) customDialog.findViewById(R.id.btnCancel);
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    customDialog.dismiss();
                }
            });
            Button btnDownload = (Button) customDialog.findViewById(R.id.btnDownload);
            btnDownload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent inMoreapp = new Intent(Intent.ACTION_VIEW, Uri.parse(mPopupApps.getAppUrl()));
                    startActivity(inMoreapp);
                    customDialog.dismiss();
                }
            });
            imgAppImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent inMoreapp = new Intent(Intent.ACTION_VIEW, Uri.parse(mPopupApps.getAppUrl()));
                    startActivity(inMoreapp);
                    customDialog.dismiss();
                }
            });

        } else {
            Toast.makeText(this, "We are in progress. Please check after sometimes.", Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Requests the popup-app list and keeps only its first entry. The flag is reset first, so
     * showPopupApps falls back to the toast while a request is pending.
     */
    private void loadPopupApps() {
        isPopupAppsLoaded = false;
        ApiInterface apiService = ApiClient.getSkylightClient().create(ApiInterface.class);
        Call<ApplicationList> call = apiService.postGetPopupApps(DWIConst.STR_ACC_DARKSHADOW);
        call.enqueue(new Callback<ApplicationList>() {
            @Override
            public void onResponse(Call<ApplicationList> call, Response<ApplicationList> response) {
                try {
                    // Requires HTTP 200 and a body status of "1". Any exception here, for example
                    // from a null body or from get(0) on an empty result list, is caught and
                    // printed, and the flag stays false.
                    if (response.code() == 200 && response.body().getStatus().equals("1")) {
                        mPopupApps = response.body().getResult().get(0);
                        isPopupAppsLoaded = true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ApplicationList> call, Throwable t) {
                // A network failure keeps the dialog disabled; nothing in this class retries the
                // request.
                isPopupAppsLoaded = false;
            }
        });

    }

    /**
     * Each feature button checks write permission first; when it is missing, the request is made
     * and the screen is not opened on that tap.
     */
    public void btnCollage(View v) {
        if (hasPermissionWrite(activity, PERMISSION_WRITE)) {
            Intent i = new Intent(activity, ImageSelectionActivity.class);
            // noOfImage is passed as a string: "9" for the collage picker here, "1" for the
            // single-image editor below.
            i.putExtra("noOfImage", "9");
            startActivity(i);
        } else {
            requestPermissionWrite();
        }
    }

    public void btnEdit(View v) {
        if (hasPermissionWrite(activity, PERMISSION_WRITE)) {
            // Fully qualified because the simple name ImageSelectionActivity is already imported
            // from the collage package.
            Intent i = new Intent(activity, darkshadow.blend.photo.editor.mixer.collage.maker.activity.editor.ImageSelectionActivity.class);
            i.putExtra("noOfImage", "1");
            startActivity(i);
        } else {
            requestPermissionWrite();
        }
    }

    /**
     * Opens the blend background picker only once setBlendThumb reads "1". Before that, a tap
     * starts BlendBGThumbIntentService when online or shows a connectivity toast, and never opens
     * the picker on the same tap.
     */
    public void blend(View v) {
        if (SharedPref.getSharedPrefData(activity, "setBlendThumb").equals("1")) {
            if (hasPermissionWrite(activity, PERMISSION_WRITE)) {
                Intent i = new Intent(getApplicationContext(), BlendBGSelectionActivity.class);
                i.putExtra(Constants.libraryClick, "Not");
                startActivity(i);
            } else {
                requestPermissionWrite();
            }
        } else {
            if (DataBinder.checkInternet(activity)) {
                startService(new Intent(MainActivity.this, BlendBGThumbIntentService.class));
                Log.d("Start", "BlendBGThumbIntentService");
            } else {
                Toast.makeText(activity, "Please Check Internet Connection", Toast.LENGTH_LONG).show();
            }
        }
    }

    public void btnMoment(View v) {
        if (hasPermissionWrite(activity, PERMISSION_WRITE)) {
            startActivity(new Intent(activity, MyAlbumActivity.class));
        } else {
            requestPermissionWrite();
        }
    }


    /**
     * Opens the library's app-listing screen with no permission check.
     */
    public void imgMore(View v) {
        Intent intent = new Intent(this, AppAdsActivity.class);
        startActivity(intent);
    }

    public void imgMenu(View v) {
        startActivity(new Intent(activity, SettingActivity.class));
    }

    /**
     * Returns false at the first permission that is not granted. Below Android M, or when context
     * or permissions is null, it returns true without checking. Example: on API 23 with
     * WRITE_EXTERNAL_STORAGE denied, the loop reaches it and returns false.
     */
    public boolean hasPermissionWrite(Context context, String... permissions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Re-checks before asking, so no system prompt is raised if access was granted after the
     * caller's own check.
     */
    private void requestPermissionWrite() {
        if (!hasPermissionWrite(this, PERMISSION_WRITE)) {
            ActivityCompat.requestPermissions(this, PERMISSION_WRITE, PERMISSION_CODE_WRITE);
        }
    }

    /**
     * Back first offers the rating dialog; the exit dialog, styled with AlertDialogCustom, is
     * built only if the helper reports that it showed nothing. The callback registered afterwards
     * makes No and Cancel finish the activity, while Yes calls stopRateDialog and leaves the
     * activity open.
     */
    @Override
    public void onBackPressed() {
        Boolean isRateUsShow = RateThisApp.showRateDialogIfNeeded(this);
        if (!isRateUsShow) {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(this, R.style.AlertDialogCustom);
            RateThisApp.showExitDialog(this, alertDialog);
        }
        RateThisApp.setCallback(new RateThisApp.Callback() {
            @Override
            public void onYesClicked() {
                RateThisApp.stopRateDialog(MainActivity.this);
            }

            @Override
            public void onNoClicked() {
                finish();
            }

            @Override
            public void onCancelClicked() {
                finish();
            }
        });
    }

    /**
     * Kept in a field so the listener can compare the loaded ad against it and read its metadata.
     */
    private NativeAd nativeAd;
    private LinearLayout nativeAdContainer, adView;

    /**
     * Starts an asynchronous native ad load. The ad layout is filled only in onAdLoaded; on error
     * only a log line is written, so the placeholder image stays visible.
     */
    private void showNativeAd() {
        Constants.setFacebookTest();
        nativeAd = new NativeAd(this, getResources().getString(R.string.fb_native_ads1));
        nativeAd.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError error) {
                Log.d("FACEBOOK", error.getErrorMessage());
            }

            // Native ad is loaded and ready to be displayed
            @Override
            public void onAdLoaded(Ad ad) {
                if (ad != nativeAd) {
                    nativeAd.unregisterView();
                }

                // The container is shown and the placeholder hidden only once an ad is ready, so
                // no empty ad frame appears.
                nativeAdContainer = (LinearLayout) findViewById(R.id.native_ad_container);
                nativeAdContainer.setVisibility(View.VISIBLE);
                ImageView img = (ImageView) findViewById(R.id.placeholder);
                img.setVisibility(View.GONE);
                LayoutInflater inflater = LayoutInflater.from(MainActivity.this);
                // Inflated with attachToRoot false so the container supplies the layout params,
                // then added explicitly once.
                adView = (LinearLayout) inflater.inflate(R.layout.fb_ads1, nativeAdContainer, false);
                nativeAdContainer.addView(adView);

                // Create native UI using the ad metadata.
                ImageView nativeAdIcon = (ImageView) adView.findViewById(R.id.native_ad_icon);
                TextView nativeAdTitle = (TextView) adView.findViewById(R.id.native_ad_title);
                MediaView nativeAdMedia = (MediaView) adView.findViewById(R.id.native_ad_media);
                TextView nativeAdSocialContext = (TextView) adView.findViewById(R.id.native_ad_social_context);
                TextView nativeAdBody = (TextView) adView.findViewById(R.id.native_ad_body);
                Button nativeAdCallToAction = (Button) adView.findViewById(R.id.native_ad_call_to_action);

                // Setting the Text.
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
                LinearLayout adChoicesContainer = (LinearLayout) findViewById(R.id.ad_choices_container);
                AdChoicesView adChoicesView = new AdChoicesView(MainActivity.this, nativeAd, true);
                adChoicesContainer.addView(adChoicesView);

                // Register the Title and CTA button to listen for clicks.
                List<View> clickableViews = new ArrayList<>();
                clickableViews.add(nativeAdTitle);
                clickableViews.add(nativeAdCallToAction);
                // Only the title and the call-to-action button are registered as clickable; the
                // icon, media and body text do not respond to taps.
                nativeAd.registerViewForInteraction(adView, clickableViews);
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
        // Request an ad
        nativeAd.loadAd();

    }


    /**
     * Reports this install to the API with the app name, the Base64 launcher icon and the package
     * name. Success stores PRFS_INSTALLED so onCreate skips the report afterwards; failure is
     * ignored, so the report is sent again on a later online launch.
     */
    private void postAppInstallCount() {
        ApiInterface apiService = ApiClient.getSkylightClient().create(ApiInterface.class);
        Call<AppCount> call = apiService.postApplicationCount(getResources().getString(R.string.app_name), getAppIcon(), getApplicationContext().getPackageName(), DWIConst.STR_ACC_DARKSHADOW);
        call.enqueue(new Callback<AppCount>() {
            @Override
            public void onResponse(Call<AppCount> call, Response<AppCount> response) {
                try {
                    if (response.code() == 200 && response.body() != null && response.body().getStatus().equals(DWIConst.SUCEESS)) {
                        Log.d("Response", "App Install  : " + response.body().getMessage());
                        // Re-reads pref and edit inside the callback, which Retrofit delivers on
                        // the main thread on Android, before committing the installed marker.
                        pref = getSharedPreferences(Constants.PRFS_NAME, 0);
                        edit = pref.edit();
                        edit.putString(Constants.PRFS_INSTALL_COUNT, Constants.PRFS_INSTALLED);
                        edit.commit();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<AppCount> call, Throwable t) {
            }
        });
    }

    /**
     * Decodes the launcher mipmap, compresses it to JPEG at quality 60 in memory and returns
     * Base64 text. Base64.DEFAULT inserts line breaks every 76 characters, and those breaks are
     * sent as part of the string.
     */
    public String getAppIcon() {
        Bitmap bm = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.JPEG, 60, baos);
        String encodedImage = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
        return encodedImage;
    }


    /**
     * Fills the more-apps grid from the home-screen category list; on failure or a non-success
     * status the grid gets no adapter and only a log line is written.
     */
    private void getMoreApps() {
        ApiInterface apiService = ApiClient.getSkylightClient().create(ApiInterface.class);
        Call<ApplicationList> call = apiService.getAppListByCatId(DWIConst.CAT_HOME_SCREEN, DWIConst.STR_ACC_DARKSHADOW);
        call.enqueue(new Callback<ApplicationList>() {
            @Override
            public void onResponse(Call<ApplicationList> call, Response<ApplicationList> response) {
                Log.e("Response", "" + response);
                try {
                    if (response.code() == 200 && response.body() != null && response.body().getStatus().equals(DWIConst.SUCEESS)) {
                        moreAppGrid.setAdapter(new JsonListAdapter(MainActivity.this, response.body().getResult()));
                        // Runs after setAdapter so the helper works on the grid with its new
                        // items.
                        Constants.setListViewHeightBasedOnItemsGrid(moreAppGrid);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ApplicationList> call, Throwable t) {
                Log.e("TAG", t.toString());
            }
        });
    }


}
