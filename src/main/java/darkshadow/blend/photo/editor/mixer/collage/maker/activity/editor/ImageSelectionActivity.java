package darkshadow.blend.photo.editor.mixer.collage.maker.activity.editor;

// The shared photo picker, handing the photo on to EditorActivity
public class ImageSelectionActivity extends darkshadow.blend.photo.editor.mixer.collage.maker.activity.collage.ImageSelectionActivity {

    @Override
    protected Class<?> nextActivity() {
        return EditorActivity.class;
    }
}
