/*
 * Builds the JSON body of a new withdrawal request. Callers fill it through the setters, and Gson
 * writes each field under its snake_case key, nesting the bank detail as an object. The class has
 * no getters, so the app only writes to it.
 */
package com.veldedor.models.datamodels;

import androidx.annotation.Keep;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The body of a new withdrawal request.
 */
@Keep
public class Withdrawal {

    @Expose
    @SerializedName("provider_id")
    private String providerId;

    @Expose
    @SerializedName("server_token")
    private String serverToken;

    @Expose
    @SerializedName("type")
    private int type;

    @Expose
    @SerializedName("requested_wallet_amount")
    private double requestedWalletAmount;

    @Expose
    @SerializedName("description_for_request_wallet_amount")
    private String descriptionForRequestWalletAmount;

    /**
     * An unset boolean stays false and an unset amount stays 0.0, so a caller that skips these
     * setters still sends both keys with those values.
     */
    @Expose
    @SerializedName("is_payment_mode_cash")
    private boolean isPaymentModeCash;

    /**
     * Null until setBankDetail is called; by default Gson leaves null fields out of the JSON.
     */
    @Expose
    @SerializedName("bank_detail")
    private BankDetail bankDetail;

    public void setBankDetail(BankDetail bankDetail) {
        this.bankDetail = bankDetail;
    }

    public void setDescriptionForRequestWalletAmount(String descriptionForRequestWalletAmount) {
        this.descriptionForRequestWalletAmount = descriptionForRequestWalletAmount;
    }

    public void setIsPaymentModeCash(boolean isPaymentModeCash) {
        this.isPaymentModeCash = isPaymentModeCash;
    }

    public void setProviderId(String providerId) {
        this.providerId = providerId;
    }

    public void setRequestedWalletAmount(double requestedWalletAmount) {
        this.requestedWalletAmount = requestedWalletAmount;
    }

    public void setServerToken(String serverToken) {
        this.serverToken = serverToken;
    }

    public void setType(int type) {
        this.type = type;
    }
}
