/*
 * Holds one order's details, decoded by Gson from the JSON keys given in each @SerializedName, and
 * lets that order pass between Android components as a Parcelable. Gson builds instances through
 * the no-argument constructor and fills the fields by reflection. The Parcel constructor, reached
 * through CREATOR, rebuilds an instance from the stream that writeToParcel produced. Those two
 * methods must handle the same fields in the same order with matching types, because a Parcel
 * carries no field names. Getters and setters read and assign each field directly, with no checks
 * or copies.
 */
package com.veldedor.models.datamodels;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@Keep
public class CartDetail implements Parcelable {

    /**
     * Android's Parcelable contract needs this static CREATOR so that the framework can rebuild
     * CartDetail objects and arrays of them from a Parcel.
     */
    public static final Creator<CartDetail> CREATOR = new Creator<CartDetail>() {
        @Override
        public CartDetail createFromParcel(Parcel in) {
            // Hands the whole stream to the protected constructor, which reads it in the same
            // order as writeToParcel.
            return new CartDetail(in);
        }

        @Override
        public CartDetail[] newArray(int size) {
            // Only allocates the array; every slot starts as null until the framework fills it.
            return new CartDetail[size];
        }
    };

    @SerializedName("_id")
    @Expose
    private String id;

    /**
     * The JSON key order_unique_id maps here, while the separate key unique_id maps to
     * requestUniqueId, so these two ids are distinct values.
     */
    @Expose
    @SerializedName("order_unique_id")
    private int orderUniqueId;

    @Expose
    @SerializedName("created_at")
    private String createdAt;

    @Expose
    @SerializedName("currency")
    private String currency;

    @Expose
    @SerializedName("total_provider_income")
    private double totalProviderIncome;

    @Expose
    @SerializedName("estimated_time_for_ready_order")
    private String estimatedTimeForReadyOrder;

    @SerializedName("is_confirmation_code_required_at_pickup_delivery")
    private boolean isConfirmationCodeRequiredAtPickupDelivery;
    @SerializedName("is_confirmation_code_required_at_complete_delivery")
    private boolean isConfirmationCodeRequiredAtCompleteDelivery;


    @Expose
    @SerializedName("unique_id")
    private int requestUniqueId;

    @Expose
    @SerializedName("confirmation_code_for_complete_delivery")
    private String confirmationCodeForCompleteDelivery;

    @Expose
    @SerializedName("confirmation_code_for_pick_up_delivery")
    private String confirmationCodeForPickUp;

    @Expose
    @SerializedName("delivery_status")
    private int deliveryStatus;



    /**
     * The Addresses lists travel through the Parcel with Addresses.CREATOR, so Addresses must
     * itself be Parcelable.
     */
    @Expose
    @SerializedName("pickup_addresses")
    private List<Addresses> pickupAddresses;

    @Expose
    @SerializedName("destination_addresses")
    private List<Addresses> destinationAddresses;

    @Expose
    @SerializedName("time_left_to_responds_trip")
    private int timeLeftToRespondsTrip;

    @Expose
    @SerializedName("total_distance")
    private double totalDistance;

    @Expose
    @SerializedName("total_time")
    private double totalTime;

    @Expose
    @SerializedName("order_status_id")
    private int orderStatusId;

    @Expose
    @SerializedName("store_name")
    private String storeName;
    @Expose
    @SerializedName("store_image")
    private String storeImage;

    @Expose
    @SerializedName("user_image")
    private String userImage;

    @Expose
    @SerializedName("user_first_name")
    private String userFirstName;

    @Expose
    @SerializedName("user_last_name")
    private String userLastName;

    /**
     * The JSON key stores fills this list of OrderProducts.
     */
    @Expose
    @SerializedName("stores")
    private ArrayList<OrderProducts> orderDetails;


    /**
     * Gson uses this no-argument constructor before it sets the fields by reflection.
     */
    public CartDetail() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Adding, removing or reordering
     * a read without the same change in the writer shifts every later value onto the wrong field.
     */
    protected CartDetail(Parcel in) {
        orderUniqueId = in.readInt();
        createdAt = in.readString();
        currency = in.readString();
        totalProviderIncome = in.readDouble();
        estimatedTimeForReadyOrder = in.readString();
        // A boolean arrives as one byte: 1 becomes true and 0 becomes false, matching the ternary
        // in writeToParcel.
        isConfirmationCodeRequiredAtPickupDelivery = in.readByte() != 0;
        isConfirmationCodeRequiredAtCompleteDelivery = in.readByte() != 0;
        requestUniqueId = in.readInt();
        confirmationCodeForCompleteDelivery = in.readString();
        confirmationCodeForPickUp = in.readString();
        deliveryStatus = in.readInt();
        // A list written as null comes back as null rather than as an empty list, because
        // writeTypedList records a null list as length -1.
        pickupAddresses = in.createTypedArrayList(Addresses.CREATOR);
        destinationAddresses = in.createTypedArrayList(Addresses.CREATOR);
        timeLeftToRespondsTrip = in.readInt();
        totalDistance = in.readDouble();
        // id is read sixteenth, after totalDistance, because writeToParcel writes it there. Its
        // place in the stream, not its place among the field declarations, is what counts.
        id = in.readString();
        totalTime = in.readDouble();
        orderStatusId = in.readInt();
        storeName = in.readString();
        storeImage = in.readString();
        userImage= in.readString();
        userFirstName= in.readString();
        userLastName= in.readString();
        // This is the last value in the stream, so a new field can be appended after it in both
        // methods at once.
        orderDetails = in.createTypedArrayList(OrderProducts.CREATOR);

    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public String getConfirmationCodeForCompleteDelivery() {
        return confirmationCodeForCompleteDelivery;
    }

    public String getConfirmationCodeForPickUp() {
        return confirmationCodeForPickUp;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getCurrency() {
        return currency;
    }

    public int getDeliveryStatus() {
        return deliveryStatus;
    }

    /**
     * Returns the stored list itself, so changes the caller makes to it change this object.
     */
    public List<Addresses> getDestinationAddresses() {
        return destinationAddresses;
    }

    public String getEstimatedTimeForReadyOrder() {
        return estimatedTimeForReadyOrder;
    }

    public String getId() {
        return id;
    }

    /**
     * @return
     * The orderDetails
     */
    public ArrayList<OrderProducts> getOrderDetails() {
        // As with the address lists, this hands out the live list, so edits by the caller show up
        // here.
        return orderDetails;
    }

    public int getOrderStatusId() {
        return orderStatusId;
    }

    public int getOrderUniqueId() {
        return orderUniqueId;
    }

    public List<Addresses> getPickupAddresses() {
        return pickupAddresses;
    }

    public int getRequestUniqueId() {
        return requestUniqueId;
    }

    public String getStoreImage() {
        return storeImage;
    }

    public String getStoreName() {
        return storeName;
    }

    public int getTimeLeftToRespondsTrip() {
        return timeLeftToRespondsTrip;
    }

    public double getTotalDistance() {
        return totalDistance;
    }

    public double getTotalProviderIncome() {
        return totalProviderIncome;
    }

    public double getTotalTime() {
        return totalTime;
    }

    public String getUserFirstName() {
        return userFirstName;
    }

    public String getUserImage() {
        return userImage;
    }

    public String getUserLastName() {
        return userLastName;
    }

    public boolean isConfirmationCodeRequiredAtCompleteDelivery() {
        return isConfirmationCodeRequiredAtCompleteDelivery;
    }

    public boolean isConfirmationCodeRequiredAtPickupDelivery() {
        return isConfirmationCodeRequiredAtPickupDelivery;
    }

    public void setConfirmationCodeForCompleteDelivery(String confirmationCodeForCompleteDelivery) {
        this.confirmationCodeForCompleteDelivery = confirmationCodeForCompleteDelivery;
    }

    public void setConfirmationCodeForPickUp(String confirmationCodeForPickUp) {
        this.confirmationCodeForPickUp = confirmationCodeForPickUp;
    }

    /**
     * The setter names drop the is prefix, while the getters keep it.
     */
    public void setConfirmationCodeRequiredAtCompleteDelivery(boolean confirmationCodeRequiredAtCompleteDelivery) {
        isConfirmationCodeRequiredAtCompleteDelivery = confirmationCodeRequiredAtCompleteDelivery;
    }

    public void setConfirmationCodeRequiredAtPickupDelivery(boolean confirmationCodeRequiredAtPickupDelivery) {
        isConfirmationCodeRequiredAtPickupDelivery = confirmationCodeRequiredAtPickupDelivery;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setDeliveryStatus(int deliveryStatus) {
        this.deliveryStatus = deliveryStatus;
    }

    /**
     * Stores the given reference without copying it. A null list is kept as null and is also
     * parcelled as null.
     */
    public void setDestinationAddresses(List<Addresses> destinationAddresses) {
        this.destinationAddresses = destinationAddresses;
    }

    public void setEstimatedTimeForReadyOrder(String estimatedTimeForReadyOrder) {
        this.estimatedTimeForReadyOrder = estimatedTimeForReadyOrder;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setOrderDetails(ArrayList<OrderProducts> orderDetails) {
        this.orderDetails = orderDetails;
    }

    public void setOrderStatusId(int orderStatusId) {
        this.orderStatusId = orderStatusId;
    }

    public void setOrderUniqueId(int orderUniqueId) {
        this.orderUniqueId = orderUniqueId;
    }

    public void setPickupAddresses(List<Addresses> pickupAddresses) {
        this.pickupAddresses = pickupAddresses;
    }

    public void setRequestUniqueId(int requestUniqueId) {
        this.requestUniqueId = requestUniqueId;
    }

    public void setStoreImage(String storeImage) {
        this.storeImage = storeImage;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public void setTimeLeftToRespondsTrip(int timeLeftToRespondsTrip) {
        this.timeLeftToRespondsTrip = timeLeftToRespondsTrip;
    }

    public void setTotalDistance(double totalDistance) {
        this.totalDistance = totalDistance;
    }

    public void setTotalProviderIncome(double totalProviderIncome) {
        this.totalProviderIncome = totalProviderIncome;
    }

    public void setTotalTime(double totalTime) {
        this.totalTime = totalTime;
    }

    public void setUserFirstName(String userFirstName) {
        this.userFirstName = userFirstName;
    }

    public void setUserImage(String userImage) {
        this.userImage = userImage;
    }

    public void setUserLastName(String userLastName) {
        this.userLastName = userLastName;
    }

    /**
     * Writes every field in the fixed order that the Parcel constructor reads back. The flags
     * argument is ignored.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(orderUniqueId);
        dest.writeString(createdAt);
        dest.writeString(currency);
        dest.writeDouble(totalProviderIncome);
        dest.writeString(estimatedTimeForReadyOrder);
        // Booleans are written as one byte each, 1 for true and 0 for false, because the
        // constructor reads them back with readByte.
        dest.writeByte((byte) (isConfirmationCodeRequiredAtPickupDelivery ? 1 : 0));
        dest.writeByte((byte) (isConfirmationCodeRequiredAtCompleteDelivery ? 1 : 0));
        dest.writeInt(requestUniqueId);
        dest.writeString(confirmationCodeForCompleteDelivery);
        dest.writeString(confirmationCodeForPickUp);
        dest.writeInt(deliveryStatus);
        // Each list element is written through its own writeToParcel. A null list is written as
        // length -1 and read back as null.
        dest.writeTypedList(pickupAddresses);
        dest.writeTypedList(destinationAddresses);
        dest.writeInt(timeLeftToRespondsTrip);
        dest.writeDouble(totalDistance);
        // id is written here, between totalDistance and totalTime, to keep the order the
        // constructor expects.
        dest.writeString(id);
        dest.writeDouble(totalTime);
        dest.writeInt(orderStatusId);
        dest.writeString(storeName);
        dest.writeString(storeImage);
        dest.writeString(userImage);
        dest.writeString(userFirstName);
        dest.writeString(userLastName);
        // This must stay the final write, mirroring the final read of orderDetails in the
        // constructor.
        dest.writeTypedList(orderDetails);
    }

}
