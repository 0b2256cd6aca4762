/*
 * Lists the blend backgrounds stored in the local database in a three-column grid, and passes the
 * caller's libraryClick extra through to the adapter.
 */
package darkshadow.blend.photo.editor.mixer.collage.maker.activity.blend;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import darkshadow.blend.photo.editor.mixer.collage.maker.R;
import darkshadow.blend.photo.editor.mixer.collage.maker.adapter.BlendBGSelectionAdapter;
import darkshadow.blend.photo.editor.mixer.collage.maker.utils.Constants;
import darkshadow.blend.photo.editor.mixer.collage.maker.utils.DBHelper;

public class BlendBGSelectionActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selection);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        DBHelper dbHelper = new DBHelper(this);
        recyclerView.setAdapter(new BlendBGSelectionAdapter(this, dbHelper.getBLENDData(), getIntent().getStringExtra(Constants.libraryClick)));
        // The helper is closed once getBLENDData has returned, which leaves the adapter with only
        // the list.
        dbHelper.close();
    }
}
