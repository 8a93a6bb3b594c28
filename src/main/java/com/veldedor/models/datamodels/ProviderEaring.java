package com.veldedor.models.datamodels;

import androidx.annotation.Keep;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The provider's earnings totals for the asked period.
 */
@Keep
public class ProviderEaring {

    @Expose
    @SerializedName("completed_deliveries")
    private int completedDeliveries;

    @Expose
    @SerializedName("provider_tip_earning")
    private double providerTipEarning;

    @Expose
    @SerializedName("total_delivery_price")
    private double totalDeliveryPrice;

    @Expose
    @SerializedName("total_provider_profit")
    private double totalProviderProfit;

    public int getCompleted_deliveries() {
        return completedDeliveries;
    }

    public double getprovider_tip_earning() {
        return providerTipEarning;
    }

    public double gettotal_delivery_price() {
        return totalDeliveryPrice;
    }

    public double getTotal_provider_profit() {
        return totalProviderProfit;
    }
}
