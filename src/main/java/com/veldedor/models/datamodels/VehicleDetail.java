/*
 * Holds the two image URLs of a vehicle type, filled by Gson from the image_url and
 * map_pin_image_url keys, and passes them between Android components as a Parcelable.
 * writeToParcel writes both strings and the Parcel constructor reads them back in the same order.
 */
package com.veldedor.models.datamodels;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The vehicle type of a vehicle or provider: its picture and its map pin.
 */
@Keep
public class VehicleDetail implements Parcelable {

    public static final Creator<VehicleDetail> CREATOR = new Creator<VehicleDetail>() {
        @Override
        public VehicleDetail createFromParcel(Parcel in) {
            return new VehicleDetail(in);
        }

        @Override
        public VehicleDetail[] newArray(int size) {
            return new VehicleDetail[size];
        }
    };

    @Expose
    @SerializedName("image_url")
    private String imageUrl;

    @Expose
    @SerializedName("map_pin_image_url")
    private String mapPinImageUrl;

    public VehicleDetail() {
    }

    /**
     * Both fields are strings, and Parcel stores no field names, so swapping these two reads would
     * silently swap the picture URL and the pin URL.
     */
    protected VehicleDetail(Parcel in) {
        imageUrl = in.readString();
        mapPinImageUrl = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getMapPinImageUrl() {
        return mapPinImageUrl;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(imageUrl);
        dest.writeString(mapPinImageUrl);
    }
}
