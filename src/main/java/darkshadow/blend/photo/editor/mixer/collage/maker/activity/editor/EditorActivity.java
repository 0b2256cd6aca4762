/*
 * Edits a single photo, the first in the selectedImgList extra. An overlay picked in
 * OverlaySelectionActivity is loaded over it, and text typed in the text panel is added to the
 * frame with its letters filled by a chosen background image. Stickers come from the shared
 * sticker panel. The background grid lists the files DataBinder.sortedFiles returns for the
 * background folder, in that order, and its click handler stores the chosen path in textBackground
 * for addText.
 */
package darkshadow.blend.photo.editor.mixer.collage.maker.activity.editor;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Shader;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import darkshadow.blend.photo.editor.mixer.collage.maker.R;
import darkshadow.blend.photo.editor.mixer.collage.maker.activity.StickerEditorActivity;
import darkshadow.blend.photo.editor.mixer.collage.maker.adapter.OverlaySelectionAdapter;
import darkshadow.blend.photo.editor.mixer.collage.maker.adapter.TextBackgroundsAdapter;
import darkshadow.blend.photo.editor.mixer.collage.maker.utils.Constants;
import darkshadow.blend.photo.editor.mixer.collage.maker.utils.DataBinder;

import java.io.File;
import java.util.ArrayList;

// One photo with an overlay, text filled with a background, and stickers
public class EditorActivity extends StickerEditorActivity {

    ImageView imgPhoto, imgOverlay;
    View llText;
    EditText etText;
    GridView gvTextBackgrounds;
    TextBackgroundsAdapter textBackgroundsAdapter;
    ArrayList<String> backgrounds = new ArrayList<>();
    String textBackground;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editor);
        initEditor();
        imgPhoto = (ImageView) findViewById(R.id.imgPhoto);
        imgOverlay = (ImageView) findViewById(R.id.imgOverlay);
        llText = findViewById(R.id.llText);
        etText = (EditText) findViewById(R.id.etText);
        gvTextBackgrounds = (GridView) findViewById(R.id.gvTextBackgrounds);

        // Only the first URI is used, and the extra must be present.
        imgPhoto.setImageBitmap(loadPhoto(getIntent().getStringArrayListExtra(Constants.selectedImgList).get(0)));

        for (File file : DataBinder.sortedFiles(this, Constants.DIRECTORY_BACKGROUND)) {
            backgrounds.add(file.getAbsolutePath());
        }
        textBackgroundsAdapter = new TextBackgroundsAdapter(this, backgrounds);
        gvTextBackgrounds.setAdapter(textBackgroundsAdapter);
        gvTextBackgrounds.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                textBackgroundsAdapter.setSelection(position);
                // The adapter marks the choice in the grid, while addText reads the path kept
                // here.
                textBackground = backgrounds.get(position);
            }
        });
    }

    public void overlay(View v) {
        // The request code lets onActivityResult match the result to this call.
        startActivityForResult(new Intent(this, OverlaySelectionActivity.class), OverlaySelectionAdapter.REQUEST_CODE_OVERLAY);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick comes back with another result code and changes nothing. The chosen
        // overlay arrives in the overlayclickname extra.
        if (requestCode == OverlaySelectionAdapter.REQUEST_CODE_OVERLAY && resultCode == RESULT_OK) {
            Glide.with(this).load(data.getStringExtra("overlayclickname")).into(imgOverlay);
        }
    }

    public void text(View v) {
        llText.setVisibility(llText.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    // Places the text on the photo, filled with the chosen background
    public void addText(View v) {
        TextView textView = new TextView(this);
        textView.setText(etText.getText().toString());
        // setTextSize with one argument takes scaled pixels, so this is 48 sp.
        textView.setTextSize(48);
        if (textBackground != null) {
            // REPEAT in both directions tiles the image under the glyphs. With no background
            // chosen, the text keeps the default paint color.
            textView.getPaint().setShader(new BitmapShader(BitmapFactory.decodeFile(textBackground), Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
        }
        // Each call adds a new view centred in the frame, so save draws the text along with the
        // photo.
        flPicture.addView(textView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        llText.setVisibility(View.GONE);
    }
}
