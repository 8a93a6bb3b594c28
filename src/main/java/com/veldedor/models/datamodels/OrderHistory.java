/*
 * Holds one history entry as Gson reads it from a server answer, each field filled from the JSON
 * key named in its @SerializedName, and @Keep stops code shrinking from removing or renaming the
 * class. Callers only read it, apart from completedAt, which has a setter. The store's name and
 * image arrive nested in a StoreDetail.
 */
package com.veldedor.models.datamodels;

import androidx.annotation.Keep;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A finished (completed or cancelled) order in the history list.
 */
@Keep
public class OrderHistory {

    @Expose
    @SerializedName("_id")
    private String id;

    @Expose
    @SerializedName("unique_id")
    private int uniqueId;

    @Expose
    @SerializedName("created_at")
    private String createdAt;

    /**
     * Kept as the raw string the server sends, since nothing here parses it; it is the one field a
     * caller can overwrite, through setCompletedAt.
     */
    @Expose
    @SerializedName("completed_at")
    private String completedAt;

    @Expose
    @SerializedName("delivery_status")
    private int deliveryStatus;

    @Expose
    @SerializedName("currency")
    private String currency;

    @Expose
    @SerializedName("total")
    private double total;

    @Expose
    @SerializedName("provider_profit")
    private double providerProfit;

    @Expose
    @SerializedName("store_detail")
    private StoreDetail storeDetail;

    public String getCompletedAt() {
        return completedAt;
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

    public String getId() {
        return id;
    }

    public double getProviderProfit() {
        return providerProfit;
    }

    public StoreDetail getStoreDetail() {
        return storeDetail;
    }

    public double getTotal() {
        return total;
    }

    public int getUniqueId() {
        return uniqueId;
    }

    public void setCompletedAt(String completedAt) {
        this.completedAt = completedAt;
    }
}
