package com.veldedor.models.datamodels;

import androidx.annotation.Keep;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A delivery request offered to or accepted by the provider, with its order(s).
 */
@Keep
public class AvailableOrder {

    @Expose
    @SerializedName("_id")
    private String id;

    /**
     * Null when the JSON has no order_list.
     */
    @Expose
    @SerializedName("order_list")
    private List<Order> orderList;

    public String getId() {
        return id;
    }

    public List<Order> getOrderList() {
        return orderList;
    }
}
