/*
 * A write-only request body: three setters fill it, Gson sends the fields under their keys, and
 * there are no getters.
 */
package com.veldedor.models.datamodels;

import androidx.annotation.Keep;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Why and when an order was cancelled, and by whom; sent as "cancel_reasons".
 */
@Keep
public class CancelReasons {

    @Expose
    @SerializedName("cancel_reason")
    private String cancelReason;

    @Expose
    @SerializedName("cancelled_at")
    private String cancelledAt;

    /**
     * Nested under user_detail, in UserDetail's own shape.
     */
    @Expose
    @SerializedName("user_detail")
    private UserDetail userDetail;

    /**
     * A plain String, so the caller picks the time format.
     */
    public void setCancelledAt(String cancelledAt) {
        this.cancelledAt = cancelledAt;
    }

    public void setCancelReason(String cancelReason) {
        this.cancelReason = cancelReason;
    }

    public void setUserDetail(UserDetail userDetail) {
        this.userDetail = userDetail;
    }
}
