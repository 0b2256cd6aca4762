/*
 * Maps the server's reply for one category's apps: a status string, which callers compare with
 * DWIConst.SUCEESS, and the list of Application entries.
 */
package com.brilezo.lib.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ApplicationList {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("result")
    @Expose
    private List<Application> result;

    public String getStatus() {
        return status;
    }

    public List<Application> getResult() {
        return result;
    }
}
