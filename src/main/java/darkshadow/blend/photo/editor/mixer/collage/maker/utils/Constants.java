/*
 * Holds app-wide keys, directory names and request codes, together with mutable static state that
 * different screens read and write, such as cropBitmap, selectedImagePath and the sticker lists.
 * It also has helpers that size a GridView to its content, dismiss a dialog only while its
 * activity is still alive, and fill the sticker category names before loading stickers on a
 * background thread. The static fields live for the whole process, so any value set on one screen
 * is seen by every later reader until it is replaced.
 */
package darkshadow.blend.photo.editor.mixer.collage.maker.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.facebook.ads.AdSettings;

import darkshadow.blend.photo.editor.mixer.collage.maker.R;
import darkshadow.blend.photo.editor.mixer.collage.maker.model.StickerData;

import java.io.File;
import java.util.ArrayList;

public class Constants {



    public static final int APP_ID = 60;

    /**
     * A static Bitmap shared across screens, which stays in memory until something sets it back to
     * null.
     */
    public static Bitmap cropBitmap = null;

    public static String PRFS_NAME = "MyAppPrfs";
    public static String PRFS_INSTALL_COUNT = "installCount";
    public static String PRFS_INSTALLED = "installed";

    public static final String selectedImgList = "selectedImgList";
    public static final String noOfImage = "noOfImage";
    public static final String selectedImg = "selectedImg";

    public static String gotoActivity = "gotoActivity";
    public static final String secondarySelection = "secondarySelection";
    public static String bgImageList = "bgImageList";
    public static String imgList = "imgList";

    /**
     * Matches an optional scheme or a www/ftp prefix, then lowercase labels joined by at least one
     * dot, then an optional part that starts with / or ?. For example "a.b/c" matches, but "ab"
     * does not because it has no dot. Uppercase input fails unless it is lowercased first or the
     * pattern is compiled case-insensitive.
     */
    public static final String URL_REGEX = "^((https?|ftp)://|(www|ftp)\\.)?[a-z0-9-]+(\\.[a-z0-9-]+)+([/?].*)?$";

    public static final int imageQuality = 0;
    public static final int ANIM_INTERVAL = 500;




    public static final String DIRECTORY_BLEND = "blend";
    public static final String DIRECTORY_OVERLAY = "overlay";
    public static final String DIRECTORY_STICKER = "stickers";
    public static final String DIRECTORY_BACKGROUND = "backgrounds";


    /**
     * Preference keys under which DataDownload saves the internal blend and overlay directory
     * paths.
     */
    public static final String DIRECTORY_BLEND_PATH = "BlendPath";
    public static final String DIRECTORY_OVERLAY_PATH = "OverlayPath";




    public static String IS_START_FROM_BLENDACTIVITY = "is_start_from_blendactivity";
    public static String IS_START_FROM_BLENDACTIVITY_FOR_BACKGROUNDS = "is_start_from_blendactivity_for_backgrounds";

    public static String libraryClick = "libraryClick";
    public static String callFromBlendMe = "callFromBlendMe";
    public static String callFromOverlay = "callFromOverlay";

    public static String PRFS_ADS1 = "ads1";
    public static String PRFS_ADS2 = "ads2";
    public static String PRFS_ADS3 = "ads3";



    public static final String PRFS_IS_FIRST_LAUNCH = "firstLaunch";
    public static final String PRFS_IS_FIRST_LAUNCH_FOR_BLEND = "firstLaunchForBlend";
    public static final String PRFS_IS_FIRST_LAUNCH_FOR_OVERLAY = "firstLaunchForOverlay";
    public static final String PRFS_SET_BLENDTHUMB = "setBlendThumb";
    public static final String PRFS_SET_OVERLAYTHUMB = "setOverlayThumb";

    public static final String GOOGLE_TEST_DEVICE = "YOUR_TEST_DEVICE_ID";

    public static final String ICON_DOWNLOAD_MORE = "icon_download_more";
    public static final String ICON_GALLERY_PHOTO = "icon_gallery_photo";

    public static final int NO_OF_BACKGROUND_DIRECTORY = 17;

    /**
     * Resolved once when the class loads, not on each use.
     */
    public static final File CAPTURE_IMAGE_DIRECTORY = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);

    public static final String PRFS_FILE = "myPref";

    public static final int REQUEST_CODE_TAKE_PICTURE = 257;
    public static final int REQUEST_CODE_NO_PICTURE = 258;
    /**
     * 0x000103 is 259, so the value follows 257 and 258 without clashing with them.
     */
    public static final int REQUEST_CODE_GALLERY = 0x000103;
    public static final int REQUEST_CODE_CROP_IMAGE_NEW = 4;


    public static String selectedImagePath;

    // Constants for button and menu colors
    public static int normalColor = R.color.Button_Normal_Color;
    public static int normalmenuButtonColor = R.color.Button_Normal_Menu_Color;
    public static int selectedColor = R.color.Button_Selected_Color;

    public static int viewVisible = View.VISIBLE;
    public static int viewGone = View.GONE;

    /**
     * Filled by stickerNameBind, which clears it first.
     */
    public static ArrayList<String> stickerNameList = new ArrayList<String>();

    /**
     * Replaced as a whole by the background task in stickerNameBind, so readers can see the old
     * list until that task finishes.
     */
    public static ArrayList<StickerData> stickerList = new ArrayList<StickerData>();
    public static int stickerValue = 0;


    /**
     * Registers the given string as an Audience Network test device through AdSettings.
     */
    public static void setFacebookTest() {
        AdSettings.addTestDevice("YOUR_FACEBOOK_TEST_DEVICE_ID");
    }



    /**
     * Assumes three columns and sets the GridView height to the sum of its row heights plus 1 px
     * between rows, so the grid can sit unscrolled inside another scrolling view. Returns false
     * and changes nothing when no adapter is set.
     */
    public static boolean setListViewHeightBasedOnItemsGrid(GridView listView) {
        boolean status = false;
        ListAdapter listAdapter = listView.getAdapter();

        if (listAdapter != null) {

            // Rounds up the row count, for example 7 items gives (7+2)/3 = 3 rows.
            int numberOfItems = (listAdapter.getCount() + 2) / 3;

            // Get total height of all items.
            int totalItemsHeight = 0;
            for (int itemPos = 0; itemPos < numberOfItems; itemPos++) {
                // The first numberOfItems items stand in for the rows, so the calculation assumes
                // all items in a row have the same height.
                View item = listAdapter.getView(itemPos, null, listView);
                // Zero is an UNSPECIFIED measure spec for both axes, so each item reports its
                // natural height without being limited to the column width.
                item.measure(0, 0);
                totalItemsHeight += item.getMeasuredHeight();
            }

            // Get total height of all item dividers (1px each).
            int totalDividersHeight = 1 *
                    (numberOfItems - 1);

            // Set list height.
            ViewGroup.LayoutParams params = listView.getLayoutParams();
            params.height = totalItemsHeight + totalDividersHeight;
            listView.setLayoutParams(params);
            // requestLayout makes the new height take effect on the next layout pass.
            listView.requestLayout();
            status = true;
        }
        return status;
    }


    /**
     * Dismisses only a non-null dialog that is showing, and only while its base context is an
     * activity that is not finishing. The dialog context must be a ContextWrapper, or the cast
     * throws. A base context that is not an activity is dismissed without further checks.
     */
    public static void dismissWithCheck(Dialog dialog) {
        Log.d("DIALOG", "Dismiss Dialog With Check");
        if (dialog != null && dialog.isShowing()) {
            Context context = ((ContextWrapper) dialog.getContext()).getBaseContext();
            if (context instanceof Activity) {
                // Activity.isDestroyed exists only from API 17, so older versions check
                // isFinishing alone.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    if (!((Activity) context).isFinishing() && !((Activity) context).isDestroyed())
                        dismissWithTryCatch(dialog);
                } else if (!((Activity) context).isFinishing()) {
                    dismissWithTryCatch(dialog);
                }
            } else
                dismissWithTryCatch(dialog);
        }
    }

    /**
     * Any exception thrown by dismiss is caught and logged, so callers never see a failure.
     * IllegalArgumentException is logged the same way as every other exception.
     */
    public static void dismissWithTryCatch(Dialog dialog) {
        try {
            dialog.dismiss();
        } catch (final IllegalArgumentException e) {
            Log.d("DIALOG", "Dismiss Dialog With Try Catch : " + e.getMessage());
        } catch (final Exception e) {
            Log.d("DIALOG", "Dismiss Dialog With Try Catch : " + e.getMessage());
        } finally {
            Log.d("DIALOG", "Dismiss Dialog With Try Catch : finally ");
        }
    }

    /**
     * Sets up 14 fixed sticker category names in order and then starts a background load that
     * replaces stickerList. The names are ready as soon as the method returns, but stickerList is
     * filled later.
     */
    public static void stickerNameBind(final Context activity) {

        // Clearing first keeps repeated calls from adding the names twice.
        stickerNameList.clear();
        stickerNameList.add("emoji");
        stickerNameList.add("cartoon");
        stickerNameList.add("celebration");
        stickerNameList.add("cute");
        stickerNameList.add("flower");
        stickerNameList.add("food");
        stickerNameList.add("funny");
        stickerNameList.add("goggles");
        stickerNameList.add("love");
        stickerNameList.add("snap");
        stickerNameList.add("social");
        stickerNameList.add("summer");
        stickerNameList.add("text");
        stickerNameList.add("writing");



        Runnable r1 = new Runnable() {
            @Override
            public void run() {
                stickerList = DataBinder.fetchStickers(activity);

            }
        };

        // AsyncTask.execute runs the Runnable on AsyncTask's shared serial executor, off the UI
        // thread, and returns at once.
        AsyncTask.execute(r1);

    }


}
