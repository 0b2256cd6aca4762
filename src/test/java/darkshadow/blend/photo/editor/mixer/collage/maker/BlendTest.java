/*
 * Exercises the blend feature under Robolectric through the AppTestBase helpers and the local
 * server they start. Tests drive the background list, the photo picker and BlendActivity by
 * clicks. They then check views, saved files, database rows and shared preferences, and failure
 * cases use the base class's broken-transfer server.
 */
package darkshadow.blend.photo.editor.mixer.collage.maker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.ImageView;
import android.widget.SeekBar;

import darkshadow.blend.photo.editor.mixer.collage.maker.activity.MainActivity;
import darkshadow.blend.photo.editor.mixer.collage.maker.activity.blend.BlendActivity;
import darkshadow.blend.photo.editor.mixer.collage.maker.activity.blend.BlendBGSelectionActivity;
import darkshadow.blend.photo.editor.mixer.collage.maker.activity.blend.BlendBGThumbIntentService;
import darkshadow.blend.photo.editor.mixer.collage.maker.activity.blend.ImageSelectionActivity;
import darkshadow.blend.photo.editor.mixer.collage.maker.model.BlendBG;
import darkshadow.blend.photo.editor.mixer.collage.maker.utils.Constants;
import darkshadow.blend.photo.editor.mixer.collage.maker.utils.DBHelper;
import darkshadow.blend.photo.editor.mixer.collage.maker.utils.SharedPref;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class BlendTest extends AppTestBase {

    /** Blend button: the thumb service first, then the background list. */
    private BlendBGSelectionActivity openBackgrounds(MainActivity main) {
        // Clearing earlier started services makes the next started service the one this click
        // starts, so services started at launch cannot satisfy the check.
        shadowOf(app).clearStartedServices();
        // The first Blend click is expected to start the thumb service rather than the list; its
        // work runs synchronously on the test thread, and a second click then opens the list.
        click(main.findViewById(R.id.btnBlend));
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(BlendBGThumbIntentService.class.getName(), service.getComponent().getClassName());
        Robolectric.buildIntentService(BlendBGThumbIntentService.class, service).create().handleIntent();
        click(main.findViewById(R.id.btnBlend));
        BlendBGSelectionActivity list = next(main, BlendBGSelectionActivity.class);
        return list;
    }

    @Test
    public void blendFromHomeToSavedPicture() throws Exception {
        BlendBGSelectionActivity list = openBackgrounds(startMain());
        // Position 0 is a background the first launch already marks as downloaded, so the tap goes
        // straight to the photo picker without a download.
        tapItem(list, 0);
        ImageSelectionActivity picker = next(list, ImageSelectionActivity.class);
        final BlendActivity blend = pick(picker, BlendActivity.class, photo("photo.png"));

        final ImageView background = (ImageView) blend.findViewById(R.id.imgBackground);
        ImageView photo = (ImageView) blend.findViewById(R.id.imgPhoto);
        // The background image is set asynchronously, so the looper runs until it appears; the
        // photo is already shown by then.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return background.getDrawable() != null;
            }
        });
        assertNotNull(photo.getDrawable());
        // The photo starts at half opacity, and the assertions expect progress 80 to give alpha
        // 0.8, that is progress divided by 100.
        assertEquals(0.5f, photo.getAlpha(), 0.001);
        ((SeekBar) blend.findViewById(R.id.sbAlpha)).setProgress(80);
        assertEquals(0.8f, photo.getAlpha(), 0.001);

        saveAndCheck(blend);
    }

    @Test
    public void changedBackgroundKeepsThePhoto() throws Exception {
        BlendBGSelectionActivity list = openBackgrounds(startMain());
        tapItem(list, 0);
        BlendActivity blend = pick(next(list, ImageSelectionActivity.class), BlendActivity.class, photo("photo.png"));

        // Change Background finishes the blend screen and opens the background list again.
        click(blend.findViewById(R.id.btnChangeBackground));
        assertTrue(blend.isFinishing());
        BlendBGSelectionActivity again = next(blend, BlendBGSelectionActivity.class);
        tapItem(again, 1);
        Intent restarted = shadowOf(again).getNextStartedActivity();
        // Position 1 is the second background, so the restarted blend screen gets the absolute
        // path of blend_2_img.jpg under bgImageList and still shows the photo.
        assertEquals(new File(app.getFilesDir(), "blend/blend_2_img.jpg").getAbsolutePath(), restarted.getStringExtra(Constants.bgImageList));
        BlendActivity second = Robolectric.buildActivity(BlendActivity.class, restarted).setup().get();
        assertNotNull(((ImageView) second.findViewById(R.id.imgPhoto)).getDrawable());
    }

    @Test
    public void backgroundDownloadsFromServer() throws Exception {
        BlendBGSelectionActivity list = openBackgrounds(startMain());
        // Position 4 is the fifth background, added by the thumb service but not stored yet, so
        // the tap downloads it and the dialog ends with DONE.
        tapItem(list, 4);
        waitForDownload();
        File file = new File(app.getFilesDir(), "blend/blend_5_img.jpg");
        assertTrue(file.length() > 0);
        DBHelper db = new DBHelper(app);
        // Index 4 of the database list is id 5, now marked downloaded and pointing at the saved
        // file.
        BlendBG downloaded = db.getBLENDData().get(4);
        db.close();
        assertEquals(5, downloaded.getId());
        assertTrue(downloaded.isDownloaded());
        assertEquals(file.getAbsolutePath(), downloaded.getImage());
    }

    @Test
    public void failedBackgroundDownloadLeavesItToDownloadAgain() throws Exception {
        BlendBGSelectionActivity list = openBackgrounds(startMain());
        // The helper taps once while transfers break off halfway and once with the server stopped;
        // neither leaves a file, and the record stays not downloaded so a later tap can try again.
        tapItemWhileDownloadsFail(list, 4, "blend/blend_5_img.jpg");
        DBHelper db = new DBHelper(app);
        assertFalse(db.getBLENDData().get(4).isDownloaded());
        db.close();
    }

    @Test
    public void thumbServiceAddsOnlyTheMissingBackgrounds() throws Exception {
        startMain();
        Intent intent = new Intent(app, BlendBGThumbIntentService.class);
        // Running the service twice still leaves six backgrounds: four are seeded at first launch
        // and the runs together add only ids 5 and 6, so no duplicates appear.
        Robolectric.buildIntentService(BlendBGThumbIntentService.class, intent).create().handleIntent();
        Robolectric.buildIntentService(BlendBGThumbIntentService.class, intent).create().handleIntent();
        DBHelper db = new DBHelper(app);
        ArrayList<BlendBG> blends = db.getBLENDData();
        db.close();
        assertEquals(6, blends.size());
        assertEquals(6, blends.get(5).getId());
        assertTrue(blends.get(5).getThumb().endsWith("/blend/blend_6_thumb.jpg"));
        // The service also stores "1" under the blend-thumb preference.
        assertEquals("1", SharedPref.getSharedPrefData(app, Constants.PRFS_SET_BLENDTHUMB));
    }

    @Test
    public void blendWithoutNetworkAsksForIt() throws Exception {
        MainActivity main = startMain();
        // With the active network cleared, the Blend click shows a toast and starts neither the
        // service nor the list.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        shadowOf(app).clearStartedServices();
        click(main.findViewById(R.id.btnBlend));
        assertEquals("Please Check Internet Connection", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedService());
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
