/*
 * Holds the earnings totals that Gson reads from a server answer, with getters only.
 */
package com.veldedor.models.datamodels;

import androidx.annotation.Keep;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The provider's earnings totals for the asked period.
 */
@Keep
public class ProviderEaring {

    /**
     * A count, so it is an int while the money totals are doubles; any key missing from the answer
     * leaves its field at 0.
     */
    @Expose
    @SerializedName("completed_deliveries")
    private int completedDeliveries;

    @Expose
    @SerializedName("provider_tip_earning")
    private double providerTipEarning;

    @Expose
    @SerializedName("total_delivery_price")
    private double totalDeliveryPrice;

    /**
     * Stored as sent; the class does not derive it from the other totals.
     */
    @Expose
    @SerializedName("total_provider_profit")
    private double totalProviderProfit;

    public int getCompletedDeliveries() {
        return completedDeliveries;
    }

    public double getProviderTipEarning() {
        return providerTipEarning;
    }

    public double getTotalDeliveryPrice() {
        return totalDeliveryPrice;
    }

    public double getTotalProviderProfit() {
        return totalProviderProfit;
    }
}
