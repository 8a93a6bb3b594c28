/*
 * A city with its server id and nick name, filled by Gson and read through two getters, with no
 * setters.
 */
package com.veldedor.models.datamodels;

import androidx.annotation.Keep;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@Keep
public class Cities {

    @Expose
    @SerializedName("_id")
    private String id;

    @Expose
    @SerializedName("city_nick_name")
    private String cityNickName;

    public String getCityNickName() {
        return cityNickName;
    }

    public String getId() {
        return id;
    }
}
