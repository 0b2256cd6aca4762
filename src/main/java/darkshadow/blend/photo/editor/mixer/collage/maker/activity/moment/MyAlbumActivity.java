/*
 * Lists the files of the album folder in a grid, newest first. Tapping a cell decodes that file
 * into a large image view laid over the grid, and back hides that view before it leaves the
 * screen. pictures keeps the absolute paths in the grid's order, so a grid position indexes it
 * directly.
 */
package darkshadow.blend.photo.editor.mixer.collage.maker.activity.moment;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import darkshadow.blend.photo.editor.mixer.collage.maker.R;
import darkshadow.blend.photo.editor.mixer.collage.maker.activity.StickerEditorActivity;
import darkshadow.blend.photo.editor.mixer.collage.maker.adapter.TextBackgroundsAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

// The saved pictures, newest first; a tap shows one large
public class MyAlbumActivity extends AppCompatActivity {

    ImageView imgLarge;
    ArrayList<String> pictures = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_album);
        imgLarge = (ImageView) findViewById(R.id.imgLarge);
        GridView gvAlbum = (GridView) findViewById(R.id.gvAlbum);

        // listFiles returns null when the folder is missing or can't be read; the grid then stays
        // empty.
        File[] files = StickerEditorActivity.albumDir().listFiles();
        if (files != null) {
            Arrays.sort(files, new Comparator<File>() {
                @Override
                public int compare(File a, File b) {
                    // b comes before a, so the order is descending: a file modified at 200 sorts
                    // ahead of one modified at 100.
                    return Long.compare(b.lastModified(), a.lastModified());
                }
            });
            for (File file : files) {
                pictures.add(file.getAbsolutePath());
            }
        }
        gvAlbum.setAdapter(new TextBackgroundsAdapter(this, pictures));
        gvAlbum.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // decodeFile returns null for a file it can't decode, and setImageBitmap(null)
                // then shows nothing.
                imgLarge.setImageBitmap(BitmapFactory.decodeFile(pictures.get(position)));
                imgLarge.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The first back press only closes the large view; the next one finishes the activity as
        // usual.
        if (imgLarge.getVisibility() == View.VISIBLE) {
            imgLarge.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }
}
