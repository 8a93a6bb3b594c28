/*
 * Models a provider's withdrawal request as the server returns it. Gson fills ten fields from the
 * JSON keys, among them the requested and approved amounts, the wallet totals, the payment mode
 * and the admin currency code. Parcelable support lets a request be put into an Intent or Bundle,
 * and writeToParcel and the Parcel constructor walk the fields in one shared order.
 */
package com.veldedor.models.datamodels;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A withdrawal request of the provider and its state.
 */
@Keep
public class WalletRequestDetail implements Parcelable {

    public static final Creator<WalletRequestDetail> CREATOR = new Creator<WalletRequestDetail>() {
        @Override
        public WalletRequestDetail createFromParcel(Parcel in) {
            return new WalletRequestDetail(in);
        }

        @Override
        public WalletRequestDetail[] newArray(int size) {
            return new WalletRequestDetail[size];
        }
    };

    /**
     * Server-side id kept as a string, separate from the numeric uniqueId below.
     */
    @Expose
    @SerializedName("_id")
    private String id;

    @Expose
    @SerializedName("unique_id")
    private int uniqueId;

    @Expose
    @SerializedName("created_at")
    private String createdAt;

    @Expose
    @SerializedName("wallet_status")
    private int walletStatus;

    @Expose
    @SerializedName("is_payment_mode_cash")
    private boolean isPaymentModeCash;

    @Expose
    @SerializedName("requested_wallet_amount")
    private double requestedWalletAmount;

    /**
     * Parsed separately from requested_wallet_amount, so the two values can differ; when the key
     * is missing Gson leaves this at 0.0.
     */
    @Expose
    @SerializedName("approved_requested_wallet_amount")
    private double approvedRequestedWalletAmount;

    @Expose
    @SerializedName("total_wallet_amount")
    private double totalWalletAmount;

    /**
     * Like total_wallet_amount, this value is only stored and returned; no code here computes it
     * from the other amounts.
     */
    @Expose
    @SerializedName("after_total_wallet_amount")
    private double afterTotalWalletAmount;

    @Expose
    @SerializedName("admin_currency_code")
    private String adminCurrencyCode;

    public WalletRequestDetail() {
    }

    /**
     * The four doubles are read back by position alone, so reordering them here or in
     * writeToParcel would silently swap, say, the requested and approved amounts.
     */
    protected WalletRequestDetail(Parcel in) {
        id = in.readString();
        uniqueId = in.readInt();
        createdAt = in.readString();
        walletStatus = in.readInt();
        // The flag was written as a single byte, 1 for true and 0 for false; any non-zero byte
        // reads back as true.
        isPaymentModeCash = in.readByte() != 0;
        requestedWalletAmount = in.readDouble();
        approvedRequestedWalletAmount = in.readDouble();
        totalWalletAmount = in.readDouble();
        afterTotalWalletAmount = in.readDouble();
        adminCurrencyCode = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getAdminCurrencyCode() {
        return adminCurrencyCode;
    }

    public double getAfterTotalWalletAmount() {
        return afterTotalWalletAmount;
    }

    public double getApprovedRequestedWalletAmount() {
        return approvedRequestedWalletAmount;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getId() {
        return id;
    }

    public double getRequestedWalletAmount() {
        return requestedWalletAmount;
    }

    public double getTotalWalletAmount() {
        return totalWalletAmount;
    }

    public int getUniqueId() {
        return uniqueId;
    }

    public int getWalletStatus() {
        return walletStatus;
    }

    public boolean isPaymentModeCash() {
        return isPaymentModeCash;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeInt(uniqueId);
        dest.writeString(createdAt);
        dest.writeInt(walletStatus);
        // Encodes the flag as byte 1 or 0 so that the readByte check in the Parcel constructor
        // restores it.
        dest.writeByte((byte) (isPaymentModeCash ? 1 : 0));
        dest.writeDouble(requestedWalletAmount);
        dest.writeDouble(approvedRequestedWalletAmount);
        dest.writeDouble(totalWalletAmount);
        dest.writeDouble(afterTotalWalletAmount);
        dest.writeString(adminCurrencyCode);
    }
}
