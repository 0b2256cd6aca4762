/*
 * Exercises the home screen and the screens it reaches under Robolectric, against the local server
 * the base class starts. It covers the shown labels and ad placeholder, first-launch asset copying
 * and catalogue seeding, and server resource counts with a one-time install report. It also covers
 * the server being down, the more-apps grid, screen and popup, the exit and rate dialogs on back,
 * the settings menu and storage permission requests. Several tests launch MainActivity more than
 * once in one process, because launch counts and preferences carry over between launches.
 */
package darkshadow.blend.photo.editor.mixer.collage.maker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.brilezo.lib.ui.AppAdsActivity;
import com.facebook.FacebookSdk;

import darkshadow.blend.photo.editor.mixer.collage.maker.activity.MainActivity;
import darkshadow.blend.photo.editor.mixer.collage.maker.activity.SettingActivity;
import darkshadow.blend.photo.editor.mixer.collage.maker.model.BlendBG;
import darkshadow.blend.photo.editor.mixer.collage.maker.model.Overlay;
import darkshadow.blend.photo.editor.mixer.collage.maker.utils.Constants;
import darkshadow.blend.photo.editor.mixer.collage.maker.utils.DBHelper;
import darkshadow.blend.photo.editor.mixer.collage.maker.utils.SharedPref;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class MainActivityTest extends AppTestBase {

    @Test
    public void startShowsHomeScreen() throws Exception {
        MainActivity main = startMain();
        StringBuilder shown = new StringBuilder();
        // describe collects the text of every TextView depth first, so the expected string fixes
        // both the labels and their order.
        describe(main.findViewById(R.id.mainLayout), shown);
        System.out.println("Home screen:" + shown);
        assertEquals("[Menu] [App] [More] [Blend] [Collage] [Edit] [Moment] [Photo Frames] [Selfie Camera]", shown.toString().trim());
        // the native ad answers no fill: the placeholder stays
        assertEquals(View.VISIBLE, main.findViewById(R.id.placeholder).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.native_ad_container).getVisibility());
        // The SDK counts as initialized through the init provider the base class sets up before
        // launch.
        assertTrue(FacebookSdk.isInitialized());
    }

    @Test
    public void firstLaunchCopiesAssetsAndSeedsCatalogueOnce() throws Exception {
        startMain();
        DBHelper db = new DBHelper(app);
        ArrayList<BlendBG> blends = db.getBLENDData();
        ArrayList<Overlay> overlays = db.getOVERLAYData();
        db.close();
        // First launch seeds four backgrounds and four overlays. The first background has its
        // image at an absolute path, the third has only a thumb, and fourteen sticker names are
        // listed.
        assertEquals(4, blends.size());
        assertTrue(blends.get(0).isDownloaded());
        assertEquals(new File(app.getFilesDir(), "blend/blend_1_img.jpg").getAbsolutePath(), blends.get(0).getImage());
        assertFalse(blends.get(2).isDownloaded());
        assertTrue(blends.get(2).getThumb().endsWith("/blend/blend_3_thumb.jpg"));
        assertEquals(4, overlays.size());
        assertTrue(overlays.get(1).isDownloaded());
        assertEquals(14, Constants.stickerNameList.size());

        File sticker = new File(app.getFilesDir(), "stickers/emoji_1.png");
        // Deleting a copied sticker and launching again shows the copying runs only once; the
        // short sleep gives background work time to recreate the file if it were going to.
        assertTrue(sticker.delete());
        startMain();
        Thread.sleep(200);
        assertFalse(sticker.exists());
    }

    @Test
    public void resourceCountsAndInstallCountComeFromServer() throws Exception {
        startMain();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Waits until the emoji count from the server is stored and the install flag is
                // set; the blend and cartoon counts and a single install report carrying the
                // package name are then checked.
                return SharedPref.getSharedPrefData(app, "s_emoji").equals("5")
                        && app.getSharedPreferences(Constants.PRFS_NAME, 0).getString(Constants.PRFS_INSTALL_COUNT, "").equals(Constants.PRFS_INSTALLED);
            }
        });
        assertEquals("12", SharedPref.getSharedPrefData(app, "blend"));
        assertEquals("3", SharedPref.getSharedPrefData(app, "s_cartoon"));
        assertEquals(1, server.getInstalls().size());
        assertEquals(app.getPackageName(), server.getInstalls().get(0).get("package_name"));

        // On a second launch the more-apps grid filling shows the server was reached again, yet
        // the install count stays one, so the report is not repeated.
        final MainActivity again = startMain();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((GridView) again.findViewById(R.id.moreAppGrid)).getChildCount() == 2;
            }
        });
        assertEquals(1, server.getInstalls().size());
    }

    @Test
    public void serverDownLeavesStateUnchanged() throws Exception {
        // With the server stopped before launch, the sleep and a looper run let the failed calls
        // finish. Counts stay "0", no install flag is set, and the popup icon only shows a toast.
        server.stop();
        MainActivity main = startMain();
        Thread.sleep(300);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("0", SharedPref.getSharedPrefData(app, "s_emoji"));
        assertEquals("", app.getSharedPreferences(Constants.PRFS_NAME, 0).getString(Constants.PRFS_INSTALL_COUNT, ""));
        main.findViewById(R.id.imgPopupApps).performClick();
        assertEquals("We are in progress. Please check after sometimes.", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
        // The server is started again before the base class stops it after the test.
        server.start(0);
    }

    @Test
    public void moreAppsGridAndMoreScreenOpenTheAppLinks() throws Exception {
        final MainActivity main = startMain();
        final GridView grid = (GridView) main.findViewById(R.id.moreAppGrid);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return grid.getChildCount() == 2;
            }
        });
        // The grid holds two server apps; clicking the second opens its Play Store page.
        grid.getChildAt(1).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=darkshadow.selfie.camera",
                shadowOf(main).getNextStartedActivity().getData().toString());

        main.findViewById(R.id.imgMoreApps).performClick();
        // The more-apps screen lists two categories and two apps; choosing the second category
        // narrows the apps to one, Photo Cutout, whose click starts a view intent.
        AppAdsActivity more = next(main, AppAdsActivity.class);
        final ListView categories = (ListView) more.findViewById(R.id.lvCategory);
        final GridView apps = (GridView) more.findViewById(R.id.gvApps);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return categories.getCount() == 2 && apps.getCount() == 2;
            }
        });
        categories.performItemClick(categories.getChildAt(1), 1, 1);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return apps.getCount() == 1;
            }
        });
        View item = apps.getAdapter().getView(0, null, apps);
        assertEquals("Photo Cutout", ((TextView) item.findViewById(R.id.txtAppName)).getText().toString());
        item.performClick();
        assertEquals(Intent.ACTION_VIEW, shadowOf(more).getNextStartedActivity().getAction());
    }

    @Test
    public void popupIconShowsTheServersPopupApp() throws Exception {
        final MainActivity main = startMain();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The click sits inside the condition because the popup app arrives from the
                // server asynchronously; until then a click opens no dialog.
                main.findViewById(R.id.imgPopupApps).performClick();
                return ShadowDialog.getLatestDialog() != null;
            }
        });
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Photo Frames", ((TextView) dialog.findViewById(R.id.txtAppName)).getText().toString());
        assertEquals("Put your photos in frames.", ((TextView) dialog.findViewById(R.id.txtAppDescription)).getText().toString());
        // Download opens the popup app's store page and dismisses the dialog.
        dialog.findViewById(R.id.btnDownload).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=darkshadow.photo.frames",
                shadowOf(main).getNextStartedActivity().getData().toString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void backShowsExitDialogThenRateDialogFromThirdLaunch() throws Exception {
        MainActivity main = startMain();
        // On the first launch, back shows the exit question, and confirming it finishes the home
        // screen.
        main.onBackPressed();
        android.support.v7.app.AlertDialog exit = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Are you sure you want to exit?", ((TextView) exit.findViewById(android.R.id.message)).getText().toString());
        click(exit.getButton(Dialog.BUTTON_POSITIVE));
        assertTrue(main.isFinishing());

        // Two more launches make this the third, where back shows the rate dialog instead; Rate
        // opens the app's market page.
        startMain();
        main = startMain();
        main.onBackPressed();
        android.support.v7.app.AlertDialog rate = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertNotExitDialog(rate);
        click(rate.getButton(Dialog.BUTTON_POSITIVE));
        assertEquals("market://details?id=" + app.getPackageName(), shadowOf(main).getNextStartedActivity().getData().toString());

        // Rate stops the rate dialog for good
        main.onBackPressed();
        exit = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Are you sure you want to exit?", ((TextView) exit.findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void rateDialogAlsoShowsThreeDaysAfterInstall() throws Exception {
        MainActivity main = startMain();
        SharedPreferences rate = app.getSharedPreferences("RateThisApp", 0);
        // Sets the stored install date just over three days back: 3 × 24 × 60 × 60 × 1000 =
        // 259,200,000 ms plus 1000 ms. The rate dialog then shows even on the first launch, and
        // its negative button finishes the screen.
        rate.edit().putLong("rta_install_date", System.currentTimeMillis() - 3L * 24 * 60 * 60 * 1000 - 1000).commit();
        main.onBackPressed();
        assertNotExitDialog((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog());
        click(((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_NEGATIVE));
        assertTrue(main.isFinishing());
    }

    /**
     * The rate dialog is told from the exit dialog by its positive button reading Rate Now.
     */
    private void assertNotExitDialog(android.support.v7.app.AlertDialog dialog) {
        assertEquals("Rate Now", dialog.getButton(Dialog.BUTTON_POSITIVE).getText().toString());
    }

    @Test
    public void menuOffersRateAndMoreApps() throws Exception {
        MainActivity main = startMain();
        // The menu icon opens settings, whose Rate button opens the market page and whose More
        // Apps button opens AppAdsActivity.
        main.findViewById(R.id.imgMenu).performClick();
        SettingActivity settings = next(main, SettingActivity.class);
        settings.findViewById(R.id.btnRate).performClick();
        assertEquals("market://details?id=" + app.getPackageName(), shadowOf(settings).getNextStartedActivity().getData().toString());
        settings.findViewById(R.id.btnMoreApps).performClick();
        assertEquals(AppAdsActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void buttonsAskForStoragePermissionWhenMissing() throws Exception {
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = startMain();
        // With storage permission denied, the Collage, Edit and Moment buttons each start at most
        // a permission request intent and ask for the storage permission.
        for (int id : new int[]{R.id.btnCollage, R.id.btnEdit, R.id.btnMoment}) {
            main.findViewById(id).performClick();
            Intent started = shadowOf(main).getNextStartedActivity();
            assertTrue(started == null || started.getAction().equals("android.content.pm.action.REQUEST_PERMISSIONS"));
            assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        }
    }

    /**
     * Walks the view tree depth first, appending each TextView's text in brackets before visiting
     * any children.
     */
    private void describe(View view, StringBuilder out) {
        if (view instanceof TextView) {
            out.append(" [").append(((TextView) view).getText()).append("]");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                describe(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
