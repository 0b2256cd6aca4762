/*
 * Exercises the photo editor under Robolectric. The overlay list is opened for a result, and a
 * stored overlay is picked and handed back. Styled text is added and the picture is saved, and an
 * overlay is downloaded or fails to download.
 */
package darkshadow.blend.photo.editor.mixer.collage.maker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import darkshadow.blend.photo.editor.mixer.collage.maker.activity.editor.EditorActivity;
import darkshadow.blend.photo.editor.mixer.collage.maker.activity.editor.OverlaySelectionActivity;
import darkshadow.blend.photo.editor.mixer.collage.maker.adapter.OverlaySelectionAdapter;
import darkshadow.blend.photo.editor.mixer.collage.maker.model.Overlay;
import darkshadow.blend.photo.editor.mixer.collage.maker.utils.DBHelper;

import java.io.File;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;

public class EditorTest extends AppTestBase {

    /**
     * The started intent goes out through the array so the caller can later answer that same
     * request with receiveResult.
     */
    private OverlaySelectionActivity openOverlays(EditorActivity editor, Intent[] request) {
        click(editor.findViewById(R.id.btnOverlay));
        request[0] = shadowOf(editor).getNextStartedActivity();
        // The overlay button starts the list for a result, using the adapter's request code.
        assertEquals(OverlaySelectionAdapter.REQUEST_CODE_OVERLAY, shadowOf(editor).getNextStartedActivityForResult().requestCode);
        OverlaySelectionActivity overlays = Robolectric.buildActivity(OverlaySelectionActivity.class, request[0]).setup().get();
        return overlays;
    }

    @Test
    public void editWithOverlayAndTextIsSaved() throws Exception {
        EditorActivity editor = openEditor();
        Intent[] request = new Intent[1];
        OverlaySelectionActivity overlays = openOverlays(editor, request);
        // The tap on position 0 returns at once: the list finishes with the absolute path of
        // overlay_1_img.png under overlayclickname instead of downloading.
        tapItem(overlays, 0);
        assertTrue(overlays.isFinishing());
        Intent result = shadowOf(overlays).getResultIntent();
        assertEquals(new File(app.getFilesDir(), "overlay/overlay_1_img.png").getAbsolutePath(), result.getStringExtra("overlayclickname"));
        // Hands the list's result code and intent back to the editor, as the system would on
        // return.
        shadowOf(editor).receiveResult(request[0], shadowOf(overlays).getResultCode(), result);
        final ImageView overlay = (ImageView) editor.findViewById(R.id.imgOverlay);
        // The overlay image loads asynchronously, so the looper runs until it is set.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return overlay.getDrawable() != null;
            }
        });

        click(editor.findViewById(R.id.btnText));
        ((EditText) editor.findViewById(R.id.etText)).setText("Hello");
        GridView backgrounds = (GridView) editor.findViewById(R.id.gvTextBackgrounds);
        // Two text backgrounds are offered; choosing the second gives the added text a paint
        // shader.
        assertEquals(2, backgrounds.getCount());
        backgrounds.performItemClick(null, 1, 1);
        click(editor.findViewById(R.id.btnAddText));
        FrameLayout picture = (FrameLayout) editor.findViewById(R.id.flPicture);
        // Added text becomes the last child of the picture frame.
        TextView text = (TextView) picture.getChildAt(picture.getChildCount() - 1);
        assertEquals("Hello", text.getText().toString());
        assertNotNull(text.getPaint().getShader());

        saveAndCheck(editor);
    }

    @Test
    public void overlayDownloadsFromServer() throws Exception {
        OverlaySelectionActivity overlays = openOverlays(openEditor(), new Intent[1]);
        // Position 2 is the third overlay, not stored yet, so the tap downloads it; afterwards the
        // database entry at index 2 points at the file and is marked downloaded.
        tapItem(overlays, 2);
        waitForDownload();
        File file = new File(app.getFilesDir(), "overlay/overlay_3_img.png");
        assertTrue(file.length() > 0);
        DBHelper db = new DBHelper(app);
        Overlay downloaded = db.getOVERLAYData().get(2);
        db.close();
        assertTrue(downloaded.isDownloaded());
        assertEquals(file.getAbsolutePath(), downloaded.getImage());
    }

    @Test
    public void failedOverlayDownloadLeavesItToDownloadAgain() throws Exception {
        OverlaySelectionActivity overlays = openOverlays(openEditor(), new Intent[1]);
        // Both failed attempts leave no file and the entry not downloaded, so a later tap
        // downloads again.
        tapItemWhileDownloadsFail(overlays, 2, "overlay/overlay_3_img.png");
        DBHelper db = new DBHelper(app);
        assertFalse(db.getOVERLAYData().get(2).isDownloaded());
        db.close();
    }
}
