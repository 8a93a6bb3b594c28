/*
 * Models one entry of the provider's wallet history as the server returns it, with Gson mapping
 * the snake_case JSON keys onto seven fields, and carries it between Android components as a
 * Parcelable. The Parcel constructor and writeToParcel must stay in step: they handle the ints,
 * strings and the double in one shared order. Any field added to one must be added at the same
 * position in the other.
 */
package com.veldedor.models.datamodels;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One wallet movement (credit or debit) of the provider.
 */
@Keep
public class WalletHistory implements Parcelable {

    public static final Creator<WalletHistory> CREATOR = new Creator<WalletHistory>() {
        @Override
        public WalletHistory createFromParcel(Parcel in) {
            return new WalletHistory(in);
        }

        @Override
        public WalletHistory[] newArray(int size) {
            return new WalletHistory[size];
        }
    };

    /**
     * Missing JSON keys leave the numeric fields at 0 and the strings at null, so a zero status or
     * id may only mean that the key was absent.
     */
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
    @SerializedName("wallet_comment_id")
    private int walletCommentId;

    /**
     * Amount of the movement, kept as a double so fractional currency units survive parsing; the
     * two currency codes that follow travel with it.
     */
    @Expose
    @SerializedName("added_wallet")
    private double addedWallet;

    @Expose
    @SerializedName("from_currency_code")
    private String fromCurrencyCode;

    @Expose
    @SerializedName("to_currency_code")
    private String toCurrencyCode;

    public WalletHistory() {
    }

    /**
     * Parcel reads by position alone, so reading in a different order than writeToParcel would,
     * for example, take the bytes of walletStatus as the comment id without any error.
     */
    protected WalletHistory(Parcel in) {
        uniqueId = in.readInt();
        createdAt = in.readString();
        walletStatus = in.readInt();
        walletCommentId = in.readInt();
        addedWallet = in.readDouble();
        fromCurrencyCode = in.readString();
        toCurrencyCode = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public double getAddedWallet() {
        return addedWallet;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getFromCurrencyCode() {
        return fromCurrencyCode;
    }

    public String getToCurrencyCode() {
        return toCurrencyCode;
    }

    public int getUniqueId() {
        return uniqueId;
    }

    public int getWalletCommentId() {
        return walletCommentId;
    }

    public int getWalletStatus() {
        return walletStatus;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(uniqueId);
        dest.writeString(createdAt);
        dest.writeInt(walletStatus);
        dest.writeInt(walletCommentId);
        dest.writeDouble(addedWallet);
        dest.writeString(fromCurrencyCode);
        dest.writeString(toCurrencyCode);
    }
}
