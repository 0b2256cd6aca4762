package darkshadow.blend.photo.editor.mixer.collage.maker.activity.blend;

// The shared photo picker, handing the photo on to BlendActivity
public class ImageSelectionActivity extends darkshadow.blend.photo.editor.mixer.collage.maker.activity.collage.ImageSelectionActivity {

    @Override
    protected Class<?> nextActivity() {
        return BlendActivity.class;
    }
}
