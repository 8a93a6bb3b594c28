/*
 * An order as Gson reads it from the server and as screens pass it on in a Parcel. The Parcel
 * constructor and writeToParcel cover all 25 fields in one fixed order. The pickup addresses,
 * destination addresses and store products are nested as typed lists through Addresses.CREATOR and
 * OrderProducts.CREATOR. Apart from the constructors and the Parcel code there are only getters,
 * so an instance is not changed after it is built.
 */
package com.veldedor.models.datamodels;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A delivery order as the provider handles it: store, customer, addresses, items and
 * status. Keys follow CartDetail where both carry the same value.
 */
@Keep
public class Order implements Parcelable {

    /**
     * Lets Parcel rebuild an Order, and arrays of it, through the protected constructor.
     */
    public static final Creator<Order> CREATOR = new Creator<Order>() {
        @Override
        public Order createFromParcel(Parcel in) {
            return new Order(in);
        }

        @Override
        public Order[] newArray(int size) {
            return new Order[size];
        }
    };

    @Expose
    @SerializedName("_id")
    private String id;

    /**
     * An int kept apart from the string _id; a missing key gives 0.
     */
    @Expose
    @SerializedName("order_unique_id")
    private int orderUniqueId;

    @Expose
    @SerializedName("currency")
    private String currency;

    /**
     * This field and tipPayment are doubles, and a missing key gives 0.0.
     */
    @Expose
    @SerializedName("total_provider_income")
    private double totalProviderIncome;

    /**
     * Kept as the server's text; nothing here parses it.
     */
    @Expose
    @SerializedName("estimated_time_for_ready_order")
    private String estimatedTimeForReadyOrder;

    /**
     * These two flags are primitives, so a missing key reads as false.
     */
    @Expose
    @SerializedName("is_confirmation_code_required_at_pickup_delivery")
    private boolean isConfirmationCodeRequiredAtPickupDelivery;

    @Expose
    @SerializedName("is_confirmation_code_required_at_complete_delivery")
    private boolean isConfirmationCodeRequiredAtCompleteDelivery;

    /**
     * The field name drops the word delivery that its JSON key contains.
     */
    @Expose
    @SerializedName("confirmation_code_for_pick_up_delivery")
    private String confirmationCodeForPickUp;

    /**
     * An int code that is 0 when the key is missing.
     */
    @Expose
    @SerializedName("delivery_status")
    private int deliveryStatus;

    @Expose
    @SerializedName("pickup_addresses")
    private List<Addresses> pickupAddresses;

    @Expose
    @SerializedName("destination_addresses")
    private List<Addresses> destinationAddresses;

    @Expose
    @SerializedName("order_destination")
    private String orderDestination;

    @Expose
    @SerializedName("time_left_to_responds_trip")
    private int timeLeftToRespondsTrip;

    /**
     * totalDistance and totalTime are doubles, and this class states no unit for them.
     */
    @Expose
    @SerializedName("total_distance")
    private double totalDistance;

    @Expose
    @SerializedName("total_time")
    private double totalTime;

    @Expose
    @SerializedName("store_name")
    private String storeName;

    @Expose
    @SerializedName("store_image")
    private String storeImage;

    @Expose
    @SerializedName("store_phone")
    private String storePhone;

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
     * Filled from the JSON key stores rather than order_details, and holds OrderProducts elements;
     * getOrderDetails returns it.
     */
    @Expose
    @SerializedName("stores")
    private List<OrderProducts> orderDetails;

    @Expose
    @SerializedName("tip_payment")
    private double tipPayment;

    /**
     * Tied to the JSON key chat_activ exactly as spelled, and Gson only fills the field when the
     * server's key matches it.
     */
    @Expose
    @SerializedName("chat_activ")
    private boolean chatActive;

    @Expose
    @SerializedName("assigned_admin_id")
    private String assignedAdminId;

    /**
     * Gson builds instances through this no-argument constructor before setting fields.
     */
    public Order() {
    }

    /**
     * Reads each field at the position where writeToParcel wrote it; reading one out of place
     * shifts every later value.
     */
    protected Order(Parcel in) {
        id = in.readString();
        orderUniqueId = in.readInt();
        currency = in.readString();
        totalProviderIncome = in.readDouble();
        estimatedTimeForReadyOrder = in.readString();
        // Booleans travel as single bytes, and any nonzero byte reads as true.
        isConfirmationCodeRequiredAtPickupDelivery = in.readByte() != 0;
        isConfirmationCodeRequiredAtCompleteDelivery = in.readByte() != 0;
        confirmationCodeForPickUp = in.readString();
        deliveryStatus = in.readInt();
        // createTypedArrayList returns null for a list that was written as null. Unlike
        // Addresses.location, these lists therefore stay null.
        pickupAddresses = in.createTypedArrayList(Addresses.CREATOR);
        destinationAddresses = in.createTypedArrayList(Addresses.CREATOR);
        orderDestination = in.readString();
        timeLeftToRespondsTrip = in.readInt();
        totalDistance = in.readDouble();
        totalTime = in.readDouble();
        storeName = in.readString();
        storeImage = in.readString();
        storePhone = in.readString();
        userImage = in.readString();
        userFirstName = in.readString();
        userLastName = in.readString();
        // Each product is rebuilt through OrderProducts.CREATOR, which matches the writeTypedList
        // call below.
        orderDetails = in.createTypedArrayList(OrderProducts.CREATOR);
        tipPayment = in.readDouble();
        chatActive = in.readByte() != 0;
        assignedAdminId = in.readString();
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public String getAssigned_admin_id() {
        return assignedAdminId;
    }

    public boolean isChatActive() {
        return chatActive;
    }

    public String getConfirmationCodeForPickUp() {
        return confirmationCodeForPickUp;
    }

    public String getCurrency() {
        return currency;
    }

    public int getDeliveryStatus() {
        return deliveryStatus;
    }

    public List<Addresses> getDestinationAddresses() {
        return destinationAddresses;
    }

    public String getEstimatedTimeForReadyOrder() {
        return estimatedTimeForReadyOrder;
    }

    public String getId() {
        return id;
    }

    public String getOrder_destination() {
        return orderDestination;
    }

    public List<OrderProducts> getOrderDetails() {
        return orderDetails;
    }

    public int getOrderUniqueId() {
        return orderUniqueId;
    }

    public List<Addresses> getPickupAddresses() {
        return pickupAddresses;
    }

    public String getStoreImage() {
        return storeImage;
    }

    public String getStoreName() {
        return storeName;
    }

    public String getStorePhone() {
        return storePhone;
    }

    public int getTimeLeftToRespondsTrip() {
        return timeLeftToRespondsTrip;
    }

    public double getTipPayment() {
        return tipPayment;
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

    /**
     * Writes the 25 fields in the order the Parcel constructor reads them. A new field goes at the
     * same position in both.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeInt(orderUniqueId);
        dest.writeString(currency);
        dest.writeDouble(totalProviderIncome);
        dest.writeString(estimatedTimeForReadyOrder);
        dest.writeByte((byte) (isConfirmationCodeRequiredAtPickupDelivery ? 1 : 0));
        dest.writeByte((byte) (isConfirmationCodeRequiredAtCompleteDelivery ? 1 : 0));
        dest.writeString(confirmationCodeForPickUp);
        dest.writeInt(deliveryStatus);
        // writeTypedList writes the list size first, then each Addresses through its own
        // writeToParcel.
        dest.writeTypedList(pickupAddresses);
        dest.writeTypedList(destinationAddresses);
        dest.writeString(orderDestination);
        dest.writeInt(timeLeftToRespondsTrip);
        dest.writeDouble(totalDistance);
        dest.writeDouble(totalTime);
        dest.writeString(storeName);
        dest.writeString(storeImage);
        dest.writeString(storePhone);
        dest.writeString(userImage);
        dest.writeString(userFirstName);
        dest.writeString(userLastName);
        // Paired with createTypedArrayList(OrderProducts.CREATOR) in the Parcel constructor.
        dest.writeTypedList(orderDetails);
        dest.writeDouble(tipPayment);
        // Written as 1 or 0 to match readByte() != 0.
        dest.writeByte((byte) (chatActive ? 1 : 0));
        dest.writeString(assignedAdminId);
    }
}
