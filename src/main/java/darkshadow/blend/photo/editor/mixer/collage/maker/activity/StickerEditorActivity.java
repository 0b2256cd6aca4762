/*
 * Subclasses call initEditor after setting their layout. It binds the picture frame and builds a
 * sticker pager with one Fragment_Sticker tab for each name in Constants.stickerNameList.
 * Selection state lives in the static Constants.stickerList and Constants.stickerValue, which the
 * tabs and stickerDone share, and stickerDone turns the selected entries into image views on the
 * frame. save draws whatever the frame holds, whether photos, text or stickers, into one JPEG.
 */
package darkshadow.blend.photo.editor.mixer.collage.maker.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

import darkshadow.blend.photo.editor.mixer.collage.maker.R;
import darkshadow.blend.photo.editor.mixer.collage.maker.fragment.Fragment_Sticker;
import darkshadow.blend.photo.editor.mixer.collage.maker.model.StickerData;
import darkshadow.blend.photo.editor.mixer.collage.maker.utils.Constants;
import darkshadow.blend.photo.editor.mixer.collage.maker.utils.DataBinder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

// What the blend, collage and editor screens share: the picture, the sticker panel and the save
public abstract class StickerEditorActivity extends AppCompatActivity {

    protected FrameLayout flPicture;
    View llStickerPanel;
    TextView txtStickerCount;

    // Call after setContentView of a layout holding flPicture and including layout_sticker_panel
    protected void initEditor() {
        flPicture = (FrameLayout) findViewById(R.id.flPicture);
        llStickerPanel = findViewById(R.id.llStickerPanel);
        txtStickerCount = (TextView) findViewById(R.id.txtStickerCount);

        FragmentPagerItems.Creator creator = FragmentPagerItems.with(this);
        for (String name : Constants.stickerNameList) {
            creator.add(name, Fragment_Sticker.class);
        }
        ViewPager viewPager = (ViewPager) findViewById(R.id.stickerPager);
        // Every tab uses the same fragment class, and each tab is titled with its sticker name.
        viewPager.setAdapter(new FragmentPagerItemAdapter(getSupportFragmentManager(), creator.create()));
        ((SmartTabLayout) findViewById(R.id.stickerTabs)).setViewPager(viewPager);

        // none selected yet, and the stickers copied or downloaded since the start are there
        Constants.stickerList = DataBinder.fetchStickers(this);
        Constants.stickerValue = 0;
    }

    /**
     * Shows the count text it is given, and stickerDone resets it to 0.
     */
    public void stickerCounting(String count) {
        txtStickerCount.setText(count);
    }

    public void sticker(View v) {
        llStickerPanel.setVisibility(llStickerPanel.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    // Places the selected stickers on the picture
    public void stickerDone(View v) {
        // Stickers are placed as squares of the sticker_size dimension. Each is shifted a quarter
        // size down and right from the last so none fully hides another: at 120 px they sit at 0,
        // 30 and 60.
        int size = getResources().getDimensionPixelSize(R.dimen.sticker_size);
        int offset = 0;
        for (StickerData stickerData : Constants.stickerList) {
            if (stickerData.isSelected()) {
                ImageView imageView = new ImageView(this);
                // The entry's name is decoded as a file path.
                imageView.setImageBitmap(BitmapFactory.decodeFile(stickerData.getName()));
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size, size);
                params.leftMargin = offset;
                params.topMargin = offset;
                offset += size / 4;
                flPicture.addView(imageView, params);
                // Clearing the flag keeps a later Done from adding the same sticker again.
                stickerData.setSelected(false);
            }
        }
        Constants.stickerValue = 0;
        stickerCounting("0");
        llStickerPanel.setVisibility(View.GONE);
    }

    protected Bitmap loadPhoto(String uri) {
        // Any failure, such as a bad URI or an unreadable stream, is caught and returns null, and
        // the image views then show nothing.
        try {
            InputStream in = getContentResolver().openInputStream(Uri.parse(uri));
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            in.close();
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static File albumDir() {
        return new File(Constants.CAPTURE_IMAGE_DIRECTORY, "BlendPhotoEditor");
    }

    public void save(View v) {
        // The bitmap matches the frame's current size, so the frame must already be laid out,
        // because createBitmap rejects a zero width or height.
        Bitmap bitmap = Bitmap.createBitmap(flPicture.getWidth(), flPicture.getHeight(), Bitmap.Config.ARGB_8888);
        flPicture.draw(new Canvas(bitmap));
        File dir = albumDir();
        // The mkdirs result is ignored. If the folder cannot be made, opening the file fails and
        // the error toast shows.
        dir.mkdirs();
        // Naming each file by the millisecond time keeps saves apart.
        File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        try {
            FileOutputStream out = new FileOutputStream(file);
            // Quality 100 is the highest JPEG setting, and JPEG keeps no alpha.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.close();
            Toast.makeText(this, "Saved to " + file.getAbsolutePath(), Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "Could not save the picture", Toast.LENGTH_SHORT).show();
        }
    }
}
