/*
 * Holds one ordered item as Gson parses it and as it is passed in a Parcel. Its chosen options are
 * nested as a list of Specifications, each carrying its own list of SpecificationSubItem.
 * writeToParcel and the Parcel constructor keep the same field order, and each element of the
 * nested list is written and read through its own Parcelable code, so the whole tree round-trips
 * in one call.
 */
package com.veldedor.models.datamodels;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One ordered item with its quantity, prices and chosen specifications.
 */
@Keep
public class OrderProductItem implements Parcelable {

    /**
     * The platform looks this field up by name, and OrderProducts also passes it to
     * createTypedArrayList when reading its item list.
     */
    public static final Creator<OrderProductItem> CREATOR = new Creator<OrderProductItem>() {
        @Override
        public OrderProductItem createFromParcel(Parcel in) {
            return new OrderProductItem(in);
        }

        @Override
        public OrderProductItem[] newArray(int size) {
            return new OrderProductItem[size];
        }
    };

    @Expose
    @SerializedName("item_name")
    private String itemName;

    @Expose
    @SerializedName("image_url")
    private String imageUrl;

    @Expose
    @SerializedName("quantity")
    private int quantity;

    @Expose
    @SerializedName("item_price")
    private double itemPrice;

    @Expose
    @SerializedName("total_specification_price")
    private double totalSpecificationPrice;

    @Expose
    @SerializedName("total_item_and_specification_price")
    private double totalItemAndSpecificationPrice;

    @Expose
    @SerializedName("tip_payment")
    private double tipPayment;

    /**
     * Null when the JSON has no specifications key, and that null passes through the Parcel
     * unchanged.
     */
    @Expose
    @SerializedName("specifications")
    private List<Specifications> specifications;

    public OrderProductItem() {
    }

    /**
     * Uses the same order and types as writeToParcel: the two strings first, then the int
     * quantity, then the four doubles, and the list last.
     */
    protected OrderProductItem(Parcel in) {
        itemName = in.readString();
        imageUrl = in.readString();
        quantity = in.readInt();
        itemPrice = in.readDouble();
        totalSpecificationPrice = in.readDouble();
        totalItemAndSpecificationPrice = in.readDouble();
        tipPayment = in.readDouble();
        // Rebuilds each element with Specifications.CREATOR; a null list written by writeTypedList
        // comes back as null, not as an empty list.
        specifications = in.createTypedArrayList(Specifications.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getItemName() {
        return itemName;
    }

    public double getItemPrice() {
        return itemPrice;
    }

    public int getQuantity() {
        return quantity;
    }

    public List<Specifications> getSpecifications() {
        return specifications;
    }

    public double getTipPayment() {
        return tipPayment;
    }

    public double getTotalItemAndSpecificationPrice() {
        return totalItemAndSpecificationPrice;
    }

    public double getTotalSpecificationPrice() {
        return totalSpecificationPrice;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(itemName);
        dest.writeString(imageUrl);
        dest.writeInt(quantity);
        dest.writeDouble(itemPrice);
        dest.writeDouble(totalSpecificationPrice);
        dest.writeDouble(totalItemAndSpecificationPrice);
        dest.writeDouble(tipPayment);
        dest.writeTypedList(specifications);
    }
}
