/*
 * Groups an order's items under a product name, parsed by Gson and passed in a Parcel.
 * writeToParcel writes the name and then the item list, and the Parcel constructor reads them back
 * in that order, handing each item to OrderProductItem's own Parcelable code.
 */
package com.veldedor.models.datamodels;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A product group of an order and its items.
 */
@Keep
public class OrderProducts implements Parcelable {

    public static final Creator<OrderProducts> CREATOR = new Creator<OrderProducts>() {
        @Override
        public OrderProducts createFromParcel(Parcel in) {
            return new OrderProducts(in);
        }

        @Override
        public OrderProducts[] newArray(int size) {
            return new OrderProducts[size];
        }
    };

    @Expose
    @SerializedName("product_name")
    private String productName;

    @Expose
    @SerializedName("items")
    private List<OrderProductItem> items;

    public OrderProducts() {
    }

    protected OrderProducts(Parcel in) {
        productName = in.readString();
        // Each element is rebuilt through OrderProductItem.CREATOR, which in turn rebuilds its
        // specifications; a list written as null is read back as null.
        items = in.createTypedArrayList(OrderProductItem.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public List<OrderProductItem> getItems() {
        return items;
    }

    public String getProductName() {
        return productName;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(productName);
        dest.writeTypedList(items);
    }
}
