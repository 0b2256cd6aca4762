package darkshadow.blend.photo.editor.mixer.collage.maker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import darkshadow.blend.photo.editor.mixer.collage.maker.activity.MainActivity;

import org.junit.Test;

public class MainActivityTest extends AppTestBase {

    @Test
    public void startShowsHomeScreen() throws Exception {
        MainActivity main = startMain();
        StringBuilder shown = new StringBuilder();
        describe(main.findViewById(R.id.mainLayout), shown);
        System.out.println("Home screen:" + shown);
        assertEquals("Blend", ((TextView) main.findViewById(R.id.btnBlend)).getText().toString());
        assertTrue(shown.toString().contains("[Collage]"));
    }

    private void describe(View view, StringBuilder out) {
        if (view instanceof TextView) {
            out.append(" [").append(((TextView) view).getText()).append("]");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                describe(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
