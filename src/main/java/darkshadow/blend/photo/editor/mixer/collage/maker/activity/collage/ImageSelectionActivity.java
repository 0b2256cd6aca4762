/*
 * Opens the system image picker when first created, allowing several picks only when the count
 * from the launching intent is above one. A successful result collects at most noOfImage URIs as
 * strings, from clip data when present or else from the single data URI. It then starts the class
 * that nextActivity returns, passing the launching extras plus that list. Subclasses override
 * nextActivity to send the photos elsewhere, and any result finishes the activity.
 */
package darkshadow.blend.photo.editor.mixer.collage.maker.activity.collage;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import darkshadow.blend.photo.editor.mixer.collage.maker.utils.Constants;

import java.util.ArrayList;

// Picks up to noOfImage photos with the system picker and hands them on to the editor
public class ImageSelectionActivity extends AppCompatActivity {

    int noOfImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra is null, which parseInt rejects with a NumberFormatException.
        noOfImage = Integer.parseInt(getIntent().getStringExtra(Constants.noOfImage));
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, noOfImage > 1);
        // Skipping the launch on a restored instance keeps a recreated activity from opening a
        // second picker.
        if (savedInstanceState == null) {
            startActivityForResult(intent, Constants.REQUEST_CODE_GALLERY);
        }
    }

    protected Class<?> nextActivity() {
        return CollageActivity.class;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == Constants.REQUEST_CODE_GALLERY && resultCode == RESULT_OK && data != null) {
            ArrayList<String> selected = new ArrayList<>();
            if (data.getClipData() != null) {
                for (int i = 0; i < data.getClipData().getItemCount() && selected.size() < noOfImage; i++) {
                    selected.add(data.getClipData().getItemAt(i).getUri().toString());
                }
            } else if (data.getData() != null) {
                selected.add(data.getData().toString());
            }
            Intent intent = new Intent(this, nextActivity());
            intent.putExtras(getIntent());
            intent.putStringArrayListExtra(Constants.selectedImgList, selected);
            startActivity(intent);
        }
        finish();
    }
}
