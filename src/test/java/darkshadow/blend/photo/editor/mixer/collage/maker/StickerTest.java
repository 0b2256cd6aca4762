/*
 * Robolectric tests of the editor's sticker panel, sticker downloads and the saved-picture album,
 * driven through the app's activities and fragments. Each sticker test opens the panel through
 * openPanel, which waits for the stored resource count before clicking the sticker button, and
 * then gets one category tab's grid through grid. Downloads and grid refreshes run asynchronously,
 * so the tests poll with waitFor and the base class's download and dialog waits instead of
 * asserting at once.
 */
package darkshadow.blend.photo.editor.mixer.collage.maker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import darkshadow.blend.photo.editor.mixer.collage.maker.activity.MainActivity;
import darkshadow.blend.photo.editor.mixer.collage.maker.activity.StickerEditorActivity;
import darkshadow.blend.photo.editor.mixer.collage.maker.activity.editor.EditorActivity;
import darkshadow.blend.photo.editor.mixer.collage.maker.activity.moment.MyAlbumActivity;
import darkshadow.blend.photo.editor.mixer.collage.maker.fragment.Fragment_Sticker;
import darkshadow.blend.photo.editor.mixer.collage.maker.utils.SharedPref;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class StickerTest extends AppTestBase {

    /**
     * Set by openPanel and read by grid and count, so those two work only after openPanel has run
     * in the same test.
     */
    private EditorActivity editor;

    /** Opens the editor's sticker panel once the server's counts are in; returns the grid of one category tab. */
    private GridView openPanel(int tab) throws Exception {
        editor = openEditor();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The check compares text, not a number: the wait ends as soon as the stored
                // "s_emoji" value is any string other than "0".
                return !SharedPref.getSharedPrefData(app, "s_emoji").equals("0");
            }
        });
        click(editor.findViewById(R.id.btnSticker));
        return grid(tab);
    }

    private GridView grid(final int tab) throws Exception {
        // A one-element array lets the anonymous Callable hand the found grid back, since a
        // captured local must be effectively final.
        final GridView[] grid = new GridView[1];
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Fragments are searched again on every poll because the tab's fragment may appear
                // only after the panel opens; if several sticker fragments report the same
                // position, the last one found wins.
                for (Fragment fragment : editor.getSupportFragmentManager().getFragments()) {
                    if (fragment instanceof Fragment_Sticker && fragment.getArguments().getInt("FragmentPagerItem:Position") == tab) {
                        grid[0] = (GridView) fragment.getView().findViewById(R.id.gridView);
                    }
                }
                // Waiting for the adapter as well as the view keeps callers from reading the count
                // of a grid that is not yet filled.
                return grid[0] != null && grid[0].getAdapter() != null;
            }
        });
        return grid[0];
    }

    private String count() {
        return ((TextView) editor.findViewById(R.id.txtStickerCount)).getText().toString();
    }

    @Test
    public void selectedStickersArePlacedOnThePicture() throws Exception {
        GridView emoji = openPanel(0);
        assertEquals(4, emoji.getCount());
        // A click with a null view selects by position; picking positions 1 and 3 makes the
        // counter read "2".
        emoji.performItemClick(null, 1, 1);
        emoji.performItemClick(null, 3, 3);
        assertEquals("2", count());
        FrameLayout picture = (FrameLayout) editor.findViewById(R.id.flPicture);
        // The child count is taken before Done so the check below counts only what Done adds: two
        // selected stickers, two new children.
        int before = picture.getChildCount();
        click(editor.findViewById(R.id.btnStickerDone));
        assertEquals(before + 2, picture.getChildCount());
        assertTrue(((ImageView) picture.getChildAt(before)).getDrawable() != null);
        // Done also resets the counter to "0" and hides the panel.
        assertEquals("0", count());
        assertEquals(View.GONE, editor.findViewById(R.id.llStickerPanel).getVisibility());
    }

    @Test
    public void noMoreThanTenStickers() throws Exception {
        startMain();
        for (int i = 4; i <= 12; i++) {
            // Nine 4x4 PNGs, emoji_4 through emoji_12, are written into the stickers folder after
            // startMain and before the panel opens, so the grid openPanel builds lists them among
            // its 12 entries.
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100,
                    new FileOutputStream(new File(app.getFilesDir(), "stickers/emoji_" + i + ".png")));
        }
        GridView emoji = openPanel(0);
        assertEquals(12, emoji.getCount());
        // Eleven clicks on positions 0 to 10: the eleventh is refused, the counter stays at "10"
        // and the toast is shown.
        for (int i = 0; i < 11; i++) {
            emoji.performItemClick(null, i, i);
        }
        assertEquals("10", count());
        assertEquals("Can't select more than 10 sticker.", ShadowToast.getTextOfLatestToast());
        // Clicking a selected position again deselects it, so the counter drops from 10 to 9.
        emoji.performItemClick(null, 0, 0);
        assertEquals("9", count());
    }

    @Test
    public void categoryDownloadsFromServer() throws Exception {
        final GridView cartoon = openPanel(1);
        // The layer is looked up in the grid's parent, the category page; before any download it
        // must be visible with the category name as its title.
        View layer = ((View) cartoon.getParent()).findViewById(R.id.downloadLayer);
        assertEquals(View.VISIBLE, layer.getVisibility());
        assertEquals("cartoon", ((TextView) layer.findViewById(R.id.txtTitle)).getText().toString());
        click(layer.findViewById(R.id.btnDownloadSticker));
        waitForDownload();
        // The cartoon download is expected to save cartoon_1 to cartoon_3 in the same stickers
        // folder the emoji use.
        for (int i = 1; i <= 3; i++) {
            assertTrue(new File(app.getFilesDir(), "stickers/cartoon_" + i + ".png").exists());
        }
        // the downloaded stickers replace the download layer
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return cartoon.getAdapter().getCount() == 3;
            }
        });
        // Checked only after the grid shows all three stickers.
        assertEquals(View.GONE, layer.getVisibility());
    }

    @Test
    public void downloadMoreOnlyBelowTheServersCount() throws Exception {
        final GridView emoji = openPanel(0);
        assertEquals(4, emoji.getCount());
        // Unlike the null views above, the real child view is passed; while fewer emoji are stored
        // than the server reports, position 0 starts a download instead of selecting.
        emoji.performItemClick(emoji.getChildAt(0), 0, 0);
        waitForDownload();
        // The next file, emoji_5, is fetched and the grid grows from 4 to 5 entries.
        assertTrue(new File(app.getFilesDir(), "stickers/emoji_5.png").exists());
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return emoji.getAdapter().getCount() == 5;
            }
        });
    }

    @Test
    public void failedStickerDownloadsLeaveNoBrokenFile() throws Exception {
        GridView emoji = openPanel(0);
        GridView cartoon = grid(1);
        // After dropTransfers the download is expected to fail, and no partial cartoon_1.png may
        // remain.
        dropTransfers();
        click(((View) cartoon.getParent()).findViewById(R.id.btnDownloadSticker));
        waitForDownload();
        assertFalse(new File(app.getFilesDir(), "stickers/cartoon_1.png").exists());
        // the server does not answer at all: neither download leaves its dialog open
        server.stop();
        click(((View) cartoon.getParent()).findViewById(R.id.btnDownloadSticker));
        waitForDialogGone();
        // Position 0 with its child view is the download-more entry, as in the previous test, so
        // this covers the second download path.
        emoji.performItemClick(emoji.getChildAt(0), 0, 0);
        waitForDialogGone();
    }

    @Test
    public void albumListsSavedPicturesNewestFirst() throws Exception {
        File album = StickerEditorActivity.albumDir();
        album.mkdirs();
        File older = new File(album, "older.jpg");
        File newer = new File(album, "newer.jpg");
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, new FileOutputStream(older));
        Bitmap.createBitmap(6, 6, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, new FileOutputStream(newer));
        // older.jpg is backdated by 60000 ms so the two files differ in modification time;
        // newer.jpg is 6x6 so the enlarged view can tell them apart.
        older.setLastModified(System.currentTimeMillis() - 60000);
        MainActivity main = startMain();
        click(main.findViewById(R.id.btnMoment));
        MyAlbumActivity albumActivity = next(main, MyAlbumActivity.class);
        GridView grid = (GridView) albumActivity.findViewById(R.id.gvAlbum);
        assertEquals(2, grid.getCount());
        // Position 0 must be the newest file: an intrinsic width of 6 identifies newer.jpg, not
        // the 4-pixel older.jpg.
        grid.performItemClick(null, 0, 0);
        ImageView large = (ImageView) albumActivity.findViewById(R.id.imgLarge);
        assertEquals(View.VISIBLE, large.getVisibility());
        assertEquals(6, large.getDrawable().getIntrinsicWidth());
        // Back must hide the enlarged view again.
        albumActivity.onBackPressed();
        assertEquals(View.GONE, large.getVisibility());
    }
}
