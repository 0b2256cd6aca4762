/*
 * Exercises the collage flow under Robolectric: the Collage button opens the shared picker, and
 * picked photos reach CollageActivity as a grid. It also checks that the picker caps how many
 * photos go on, that a cancelled pick starts nothing, and that the ratio list resizes the picture
 * frame.
 */
package darkshadow.blend.photo.editor.mixer.collage.maker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.GridLayout;

import darkshadow.blend.photo.editor.mixer.collage.maker.activity.MainActivity;
import darkshadow.blend.photo.editor.mixer.collage.maker.activity.collage.CollageActivity;
import darkshadow.blend.photo.editor.mixer.collage.maker.activity.collage.ImageSelectionActivity;
import darkshadow.blend.photo.editor.mixer.collage.maker.utils.Constants;

import org.junit.Test;

public class CollageTest extends AppTestBase {

    /**
     * The picker is built from the intent the home screen started on the Collage click.
     */
    private ImageSelectionActivity openPicker(MainActivity main) {
        click(main.findViewById(R.id.btnCollage));
        return next(main, ImageSelectionActivity.class);
    }

    @Test
    public void collageOfThreePhotosIsSaved() throws Exception {
        ImageSelectionActivity picker = openPicker(startMain());
        // Three photos go back as clip data and fill three grid cells in two columns.
        CollageActivity collage = pick(picker, CollageActivity.class, photo("a.png"), photo("b.png"), photo("c.png"));
        GridLayout photos = (GridLayout) collage.findViewById(R.id.glPhotos);
        assertEquals(3, photos.getChildCount());
        assertEquals(2, photos.getColumnCount());
        saveAndCheck(collage);
    }

    @Test
    public void onlyNoOfImagePhotosGoOnAndCancelReturnsHome() throws Exception {
        MainActivity main = startMain();
        ImageSelectionActivity picker = openPicker(main);
        // Multiple selection is requested because the count the Collage button passes is more than
        // one.
        assertTrue(shadowOf(picker).peekNextStartedActivityForResult().intent.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false));
        Uri[] eleven = new Uri[11];
        for (int i = 0; i < eleven.length; i++) {
            eleven[i] = photo("p" + i + ".png");
        }
        // The picker stops copying at its count, so eleven picked photos arrive as nine.
        CollageActivity collage = pick(picker, CollageActivity.class, eleven);
        assertEquals(9, collage.getIntent().getStringArrayListExtra(Constants.selectedImgList).size());
        assertEquals(9, ((GridLayout) collage.findViewById(R.id.glPhotos)).getChildCount());

        picker = openPicker(main);
        // A cancelled pick with no data still finishes the picker and starts nothing.
        shadowOf(picker).receiveResult(shadowOf(picker).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        assertTrue(picker.isFinishing());
        assertNull(shadowOf(picker).getNextStartedActivity());
    }

    @Test
    public void ratioSetsTheFrameSize() throws Exception {
        CollageActivity collage = pick(openPicker(startMain()), CollageActivity.class, photo("a.png"));
        ViewGroup.LayoutParams frame = collage.findViewById(R.id.flPicture).getLayoutParams();
        int width = collage.getResources().getDisplayMetrics().widthPixels;
        // Before any ratio is chosen, the frame is a square as wide as the screen.
        assertEquals(width, frame.width);
        assertEquals(width, frame.height);

        RecyclerView ratios = (RecyclerView) collage.findViewById(R.id.rvRatio);
        // Position 3 makes a landscape 16 by 9 frame whose height is width times 9 over 16, so a
        // width of 320 gives 180; position 4 swaps the two sides.
        click(ratios.findViewHolderForAdapterPosition(3).itemView);
        assertEquals(width, frame.width);
        assertEquals(width * 9 / 16, frame.height);
        click(ratios.findViewHolderForAdapterPosition(4).itemView);
        assertEquals(width * 9 / 16, frame.width);
        assertEquals(width, frame.height);
    }
}
