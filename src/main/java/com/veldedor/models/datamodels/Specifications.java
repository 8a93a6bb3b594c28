/*
 * Holds one specification group with its own price and a list of chosen SpecificationSubItem
 * options, parsed by Gson and carried in a Parcel inside OrderProductItem. The Parcel constructor
 * and writeToParcel handle name, price and list in that same order.
 */
package com.veldedor.models.datamodels;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A specification group of an item (for example a size) and the options chosen in it.
 */
@Keep
public class Specifications implements Parcelable {

    public static final Creator<Specifications> CREATOR = new Creator<Specifications>() {
        @Override
        public Specifications createFromParcel(Parcel in) {
            return new Specifications(in);
        }

        @Override
        public Specifications[] newArray(int size) {
            return new Specifications[size];
        }
    };

    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("price")
    private double price;

    /**
     * Null when the key is absent; writeTypedList records that null and createTypedArrayList
     * returns null again.
     */
    @Expose
    @SerializedName("list")
    private List<SpecificationSubItem> list;

    public Specifications() {
    }

    /**
     * The list is read last because it is written last, and SpecificationSubItem.CREATOR rebuilds
     * each element.
     */
    protected Specifications(Parcel in) {
        name = in.readString();
        price = in.readDouble();
        list = in.createTypedArrayList(SpecificationSubItem.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public List<SpecificationSubItem> getList() {
        return list;
    }

    public String getName() {
        return name;
    }

    public double getPrice() {
        return price;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeDouble(price);
        dest.writeTypedList(list);
    }
}
