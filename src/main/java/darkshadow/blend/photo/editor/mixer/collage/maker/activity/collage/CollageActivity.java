/*
 * Lays out the photos from the selectedImgList extra as equal cells of a grid, and sizes the
 * picture frame to the aspect ratio picked from a horizontal list. Each ratio row gets its click
 * listener when it is attached, and the listener maps the row back to its adapter position and
 * calls setRatio. The screen opens at setRatio(0), which is 1:1.
 */
package darkshadow.blend.photo.editor.mixer.collage.maker.activity.collage;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageView;

import darkshadow.blend.photo.editor.mixer.collage.maker.R;
import darkshadow.blend.photo.editor.mixer.collage.maker.activity.StickerEditorActivity;
import darkshadow.blend.photo.editor.mixer.collage.maker.adapter.RatioAdapter;
import darkshadow.blend.photo.editor.mixer.collage.maker.model.Ratio;
import darkshadow.blend.photo.editor.mixer.collage.maker.utils.Constants;

import java.util.ArrayList;

// The photos in a grid inside a frame of the chosen aspect ratio
public class CollageActivity extends StickerEditorActivity {

    RecyclerView rvRatio;
    RatioAdapter ratioAdapter;
    ArrayList<Ratio> ratioList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collage);
        initEditor();

        // The extra must be present, since a missing list fails at size().
        ArrayList<String> photos = getIntent().getStringArrayListExtra(Constants.selectedImgList);
        GridLayout glPhotos = (GridLayout) findViewById(R.id.glPhotos);
        // The column count is the rounded-up square root of the photo count: 5 photos give
        // ceil(2.24) = 3 columns over 2 rows, and 4 give 2 by 2.
        glPhotos.setColumnCount((int) Math.ceil(Math.sqrt(photos.size())));
        for (String photo : photos) {
            ImageView imageView = new ImageView(this);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setImageBitmap(loadPhoto(photo));
            // A weight of 1 in both row and column, with a size of 0, makes the cells share the
            // grid's space equally instead of sizing to their bitmaps.
            GridLayout.LayoutParams params = new GridLayout.LayoutParams(GridLayout.spec(GridLayout.UNDEFINED, 1f), GridLayout.spec(GridLayout.UNDEFINED, 1f));
            params.width = 0;
            params.height = 0;
            glPhotos.addView(imageView, params);
        }

        // setRatio parses these titles, so each must stay in width:height form with whole numbers.
        ratioList.add(new Ratio("1:1", R.drawable.ratio_1_1));
        ratioList.add(new Ratio("4:5", R.drawable.ratio_4_5));
        ratioList.add(new Ratio("3:4", R.drawable.ratio_3_4));
        ratioList.add(new Ratio("16:9", R.drawable.ratio_16_9));
        ratioList.add(new Ratio("9:16", R.drawable.ratio_9_16));
        rvRatio = (RecyclerView) findViewById(R.id.rvRatio);
        rvRatio.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        ratioAdapter = new RatioAdapter(this, ratioList);
        rvRatio.setAdapter(ratioAdapter);
        // Listeners are attached to each row as it appears, since RecyclerView has no item click
        // listener of its own.
        rvRatio.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setRatio(rvRatio.getChildAdapterPosition(v));
                    }
                });
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
            }
        });
        setRatio(0);
    }

    // Sizes the frame to the ratio, as large as the screen's width allows
    void setRatio(int position) {
        // The adapter is given the selected position and then fully redrawn so it marks the
        // choice.
        ratioAdapter.selection(position);
        ratioAdapter.notifyDataSetChanged();
        String[] ratio = ratioList.get(position).getTitle().split(":");
        int width = Integer.parseInt(ratio[0]);
        int height = Integer.parseInt(ratio[1]);
        int size = getResources().getDisplayMetrics().widthPixels;
        ViewGroup.LayoutParams params = flPicture.getLayoutParams();
        // The longer side takes the screen width, and integer math rounds down. At 1080 px, 16:9
        // gives 1080 by 607 and 4:5 gives 864 by 1080.
        params.width = width >= height ? size : size * width / height;
        params.height = width >= height ? size * height / width : size;
        flPicture.setLayoutParams(params);
    }
}
