/*
 * Holds one address point that Gson reads from the server and lets it cross Android components as
 * a Parcel. The Parcel constructor reads address, location and note in the same order
 * writeToParcel writes them.
 */
package com.veldedor.models.datamodels;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * A pickup or destination point of an order; location is [latitude, longitude].
 */
@Keep
public class Addresses implements Parcelable {

    /**
     * Used by Parcel to rebuild instances, including the typed address lists inside Order.
     */
    public static final Creator<Addresses> CREATOR = new Creator<Addresses>() {
        @Override
        public Addresses createFromParcel(Parcel in) {
            return new Addresses(in);
        }

        @Override
        public Addresses[] newArray(int size) {
            return new Addresses[size];
        }
    };

    @Expose
    @SerializedName("address")
    private String address;

    @Expose
    @SerializedName("location")
    private List<Double> location;

    @Expose
    @SerializedName("note")
    private String note;

    public Addresses() {
    }

    protected Addresses(Parcel in) {
        address = in.readString();
        // readList fills a list it is given, so one is made first. A null location written by
        // writeList comes back as an empty list.
        location = new ArrayList<>();
        in.readList(location, Double.class.getClassLoader());
        note = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getAddress() {
        return address;
    }

    public List<Double> getLocation() {
        return location;
    }

    public String getNote() {
        return note;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Keep this order in step with the Parcel constructor.
        dest.writeString(address);
        dest.writeList(location);
        dest.writeString(note);
    }
}
