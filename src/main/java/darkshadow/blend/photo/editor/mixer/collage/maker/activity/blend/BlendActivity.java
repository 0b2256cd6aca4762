/*
 * Shows the chosen photo over a background fetched with Glide, and ties the photo's opacity to the
 * seek bar. The photo is held in the static MainActivity.mImage rather than in this screen, so it
 * carries over when the screen is started again.
 */
package darkshadow.blend.photo.editor.mixer.collage.maker.activity.blend;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.bumptech.glide.Glide;

import darkshadow.blend.photo.editor.mixer.collage.maker.R;
import darkshadow.blend.photo.editor.mixer.collage.maker.activity.MainActivity;
import darkshadow.blend.photo.editor.mixer.collage.maker.activity.StickerEditorActivity;
import darkshadow.blend.photo.editor.mixer.collage.maker.utils.Constants;

import java.util.ArrayList;

// The photo over a blend background, its alpha set by the SeekBar
public class BlendActivity extends StickerEditorActivity {

    ImageView imgBackground, imgPhoto;
    SeekBar sbAlpha;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blend);
        initEditor();
        imgBackground = (ImageView) findViewById(R.id.imgBackground);
        imgPhoto = (ImageView) findViewById(R.id.imgPhoto);
        sbAlpha = (SeekBar) findViewById(R.id.sbAlpha);

        // A new background keeps the photo picked before
        ArrayList<String> photos = getIntent().getStringArrayListExtra(Constants.selectedImgList);
        if (photos != null) {
            // Only the first URI is used. loadPhoto returns null on failure, which leaves the view
            // empty.
            MainActivity.mImage = loadPhoto(photos.get(0));
        }
        imgPhoto.setImageBitmap(MainActivity.mImage);
        // Progress becomes alpha by dividing by 100: 50 gives 0.5, and 0 makes the photo
        // invisible.
        imgPhoto.setAlpha(sbAlpha.getProgress() / 100f);
        Glide.with(this).load(getIntent().getStringExtra(Constants.bgImageList)).into(imgBackground);

        // Alpha updates on every change, whether from a user's drag or from code, so the view
        // follows the bar.
        sbAlpha.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                imgPhoto.setAlpha(progress / 100f);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    public void changeBackground(View v) {
        Intent intent = new Intent(this, BlendBGSelectionActivity.class);
        // This marker tells the picker that the request came from the blend screen.
        intent.putExtra(Constants.libraryClick, Constants.callFromBlendMe);
        startActivity(intent);
        // finish closes this screen instead of leaving it under the picker.
        finish();
    }
}
