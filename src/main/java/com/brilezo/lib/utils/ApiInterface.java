package com.brilezo.lib.utils;

import com.brilezo.lib.models.AppCount;
import com.brilezo.lib.models.ApplicationList;
import com.brilezo.lib.models.CategoryList;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

/*This class make web service call*/
public interface ApiInterface {
    //get category list
    @GET("Admin/api/getAppCategory.php")
    Call<CategoryList> getAppCategory();

    //get app list by cat id
    @FormUrlEncoded
    @POST("Admin/api/getAppListByCategoryId.php")
    Call<ApplicationList> getAppListByCatId(@Field("cat_id") String cat_id, @Field("app_acc_id") String app_acc_id);

    //send application counts
    @FormUrlEncoded
    @POST("Admin/api/AppDownloadInfo.php")
    Call<AppCount> postApplicationCount(@Field("app_name") String app_name,
                                        @Field("app_icon") String app_icon,
                                        @Field("package_name") String package_name,
                                        @Field("app_acc_id") String acc_id);

    //get popup apps
    @FormUrlEncoded
    @POST("Admin/api/getPopupApps.php")
    Call<ApplicationList> postGetPopupApps(@Field("acc_id") String acc_id);
}
