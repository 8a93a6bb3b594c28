/*
 * Holds one option inside a Specifications group, with its name and price. Gson parses it, and it
 * is passed in a Parcel as part of its parent's list.
 */
package com.veldedor.models.datamodels;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@Keep
public class SpecificationSubItem implements Parcelable {

    /**
     * Specifications passes this to createTypedArrayList to rebuild each option in its list.
     */
    public static final Creator<SpecificationSubItem> CREATOR = new Creator<SpecificationSubItem>() {
        @Override
        public SpecificationSubItem createFromParcel(Parcel in) {
            return new SpecificationSubItem(in);
        }

        @Override
        public SpecificationSubItem[] newArray(int size) {
            return new SpecificationSubItem[size];
        }
    };

    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("price")
    private double price;

    public SpecificationSubItem() {
    }

    /**
     * Reads the name string and then the price double, the same order writeToParcel uses; changing
     * the order on only one side would misread both values.
     */
    protected SpecificationSubItem(Parcel in) {
        name = in.readString();
        price = in.readDouble();
    }

    @Override
    public int describeContents() {
        return 0;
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
    }
}
