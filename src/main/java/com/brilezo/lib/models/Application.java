/*
 * Holds one app entry from the more-apps server's JSON, with each field filled by Gson from the
 * key named in its SerializedName. There are no setters, so deserialization alone sets the fields,
 * and the getters hand them to the adapter and screens.
 */
package com.brilezo.lib.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Application {

    @SerializedName("app_name")
    @Expose
    private String appName;
    @SerializedName("app_icon")
    @Expose
    private String appIcon;
    @SerializedName("app_url")
    @Expose
    private String appUrl;
    @SerializedName("banner")
    @Expose
    private String banner;
    @SerializedName("description")
    @Expose
    private String description;

    public String getAppName() {
        return appName;
    }

    public String getAppIcon() {
        return appIcon;
    }

    public String getAppUrl() {
        return appUrl;
    }

    public String getBanner() {
        return banner;
    }

    public String getDescription() {
        return description;
    }
}
