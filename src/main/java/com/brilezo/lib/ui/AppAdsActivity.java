/*
 * Fetches the category list from the more-apps server, shows it in the list view, and at once
 * loads the first category's apps into the grid. Tapping another category loads its apps the same
 * way. Both requests run asynchronously through the Retrofit service built in onCreate, and their
 * callbacks update the views. Each loadApps result replaces the grid's adapter with a new
 * JsonListAdapter.
 */
package com.brilezo.lib.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ListView;

import com.brilezo.lib.adapter.JsonListAdapter;
import com.brilezo.lib.models.ApplicationList;
import com.brilezo.lib.models.CategoryList;
import com.brilezo.lib.utils.ApiClient;
import com.brilezo.lib.utils.ApiInterface;
import com.brilezo.lib.utils.DWIConst;

import darkshadow.blend.photo.editor.mixer.collage.maker.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/*More apps: the categories of the more-apps server and the apps of the one picked*/
public class AppAdsActivity extends AppCompatActivity {

    ListView lvCategory;
    GridView gvApps;
    ApiInterface apiService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_ads);
        lvCategory = (ListView) findViewById(R.id.lvCategory);
        gvApps = (GridView) findViewById(R.id.gvApps);
        // One Retrofit service serves both calls, and it must exist before loadApps first runs.
        apiService = ApiClient.getSkylightClient().create(ApiInterface.class);

        apiService.getAppCategory().enqueue(new Callback<CategoryList>() {
            @Override
            public void onResponse(Call<CategoryList> call, Response<CategoryList> response) {
                // The empty-result check guards get(0) below, so a successful reply with no
                // categories leaves both views empty.
                if (response.code() == 200 && response.body() != null && response.body().getStatus().equals(DWIConst.SUCEESS)
                        && !response.body().getResult().isEmpty()) {
                    lvCategory.setAdapter(new ArrayAdapter<>(AppAdsActivity.this, android.R.layout.simple_list_item_1, response.body().getResult()));
                    loadApps(response.body().getResult().get(0));
                }
            }

            @Override
            public void onFailure(Call<CategoryList> call, Throwable t) {
                Log.e("TAG", t.toString());
            }
        });
        // The listener is set after enqueueing, but taps can only come once the callback has
        // filled the list.
        lvCategory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list holds the Category objects themselves, so the clicked item is cast back
                // and its id is used.
                loadApps((CategoryList.Category) parent.getItemAtPosition(position));
            }
        });
    }

    private void loadApps(CategoryList.Category category) {
        // The account string is sent along with the category id. Unlike the category call, there
        // is no empty-result check, so an empty list gives an empty grid.
        apiService.getAppListByCatId(category.getCatId(), DWIConst.STR_ACC_DARKSHADOW).enqueue(new Callback<ApplicationList>() {
            @Override
            public void onResponse(Call<ApplicationList> call, Response<ApplicationList> response) {
                if (response.code() == 200 && response.body() != null && response.body().getStatus().equals(DWIConst.SUCEESS)) {
                    gvApps.setAdapter(new JsonListAdapter(AppAdsActivity.this, response.body().getResult()));
                }
            }

            @Override
            public void onFailure(Call<ApplicationList> call, Throwable t) {
                Log.e("TAG", t.toString());
            }
        });
    }
}
