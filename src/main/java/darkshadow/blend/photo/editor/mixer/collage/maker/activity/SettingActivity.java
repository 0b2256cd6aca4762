/*
 * Settings screen whose buttons either rate the app or open the more-apps list.
 */
package darkshadow.blend.photo.editor.mixer.collage.maker.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.brilezo.lib.ui.AppAdsActivity;
import com.brilezo.lib.utils.RateThisApp;

import darkshadow.blend.photo.editor.mixer.collage.maker.R;

public class SettingActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
    }

    public void rate(View v) {
        // The opt-out flag is set before the store opens, so RateThisApp will not prompt again.
        RateThisApp.stopRateDialog(this);
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
    }

    /**
     * Like rate, it takes the clicked View, the form that layout onClick handlers use. It starts
     * AppAdsActivity.
     */
    public void moreApps(View v) {
        startActivity(new Intent(this, AppAdsActivity.class));
    }
}
