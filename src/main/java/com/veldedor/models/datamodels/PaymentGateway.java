/*
 * Holds one payment gateway entry that Gson reads from a server answer. It has only getters and
 * does not implement Parcelable, so its id, name and key stay as parsed and the object cannot be
 * put in a Parcel.
 */
package com.veldedor.models.datamodels;

import androidx.annotation.Keep;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A payment gateway offered for wallet top-up; paymentKeyId is its publishable key.
 */
@Keep
public class PaymentGateway {

    @Expose
    @SerializedName("_id")
    private String id;

    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("payment_key_id")
    private String paymentKeyId;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPaymentKeyId() {
        return paymentKeyId;
    }
}
