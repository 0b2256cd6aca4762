/*
 * Maps the server's reply listing app categories, in the same status and result shape as
 * ApplicationList.
 */
package com.brilezo.lib.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CategoryList {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("result")
    @Expose
    private List<Category> result;

    public String getStatus() {
        return status;
    }

    public List<Category> getResult() {
        return result;
    }

    public static class Category {
        @SerializedName("cat_id")
        @Expose
        private String catId;
        @SerializedName("cat_name")
        @Expose
        private String catName;

        /**
         * This id is what AppAdsActivity sends to fetch the category's apps.
         */
        public String getCatId() {
            return catId;
        }

        /**
         * ArrayAdapter shows each item through toString, so the list rows display the category
         * name.
         */
        @Override
        public String toString() {
            return catName;
        }
    }
}
