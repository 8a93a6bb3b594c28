/*
 * Holds a vehicle type entry parsed by Gson, with getters only and no Parcelable support.
 */
package com.veldedor.models.datamodels;

import androidx.annotation.Keep;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A vehicle type (service) offered in a city.
 */
@Keep
public class Services {

    @Expose
    @SerializedName("_id")
    private String id;

    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("city_id")
    private String cityId;

    /**
     * The getter names contain underscores but the fields do not; the fields still map to the _id
     * and city_id keys.
     */
    public String get_id() {
        return id;
    }

    public String getCity_id() {
        return cityId;
    }

    public String getName() {
        return name;
    }
}
