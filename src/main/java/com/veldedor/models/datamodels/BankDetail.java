/*
 * Carries a bank account between the server, through Gson and the @SerializedName keys, and the
 * app's screens, through a Parcel. Only a few fields have getters for reading a returned account;
 * the rest are filled through setters to build a request body. The Parcel constructor and
 * writeToParcel move fourteen of the sixteen fields in one fixed order, so a parcelled copy comes
 * back with password and serverToken null.
 */
package com.veldedor.models.datamodels;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A bank account of the provider. The same object is the body of the bank-detail
 * requests (list, add, select, delete), which also carry the holder, password and token;
 * the password and the token are not written to a Parcel.
 */
@Keep
public class BankDetail implements Parcelable {

    /**
     * Rebuilds an instance from a Parcel through the protected constructor.
     */
    public static final Creator<BankDetail> CREATOR = new Creator<BankDetail>() {
        @Override
        public BankDetail createFromParcel(Parcel in) {
            return new BankDetail(in);
        }

        @Override
        public BankDetail[] newArray(int size) {
            return new BankDetail[size];
        }
    };

    @Expose
    @SerializedName("_id")
    private String id;

    @Expose
    @SerializedName("account_number")
    private String accountNumber;

    @Expose
    @SerializedName("bank_account_holder_name")
    private String bankAccountHolderName;

    @Expose
    @SerializedName("routing_number")
    private String routingNumber;

    /**
     * A primitive, so a missing key reads as false.
     */
    @Expose
    @SerializedName("is_selected")
    private boolean isSelected;

    /**
     * From here down to serverToken, every field has a setter but no getter, so this class only
     * passes these values on, in a request body or a Parcel.
     */
    @Expose
    @SerializedName("account_holder_type")
    private String accountHolderType;

    @Expose
    @SerializedName("business_name")
    private String businessName;

    @Expose
    @SerializedName("dob")
    private String dob;

    @Expose
    @SerializedName("personal_id_number")
    private String personalIdNumber;

    @Expose
    @SerializedName("document")
    private String document;

    /**
     * Distinct from id: id is read from the _id of a returned account, while bankDetailId is only
     * filled through its setter.
     */
    @Expose
    @SerializedName("bank_detail_id")
    private String bankDetailId;

    @Expose
    @SerializedName("bank_holder_id")
    private String bankHolderId;

    /**
     * A primitive int, so it is 0 until set.
     */
    @Expose
    @SerializedName("bank_holder_type")
    private int bankHolderType;

    @Expose
    @SerializedName("social_id")
    private String socialId;

    @Expose
    @SerializedName("password")
    private String password;

    @Expose
    @SerializedName("server_token")
    private String serverToken;

    public BankDetail() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; a field read out of place
     * shifts every later value.
     */
    protected BankDetail(Parcel in) {
        id = in.readString();
        accountNumber = in.readString();
        bankAccountHolderName = in.readString();
        routingNumber = in.readString();
        // The boolean travels as one byte, 1 for true and 0 for false.
        isSelected = in.readByte() != 0;
        accountHolderType = in.readString();
        businessName = in.readString();
        dob = in.readString();
        personalIdNumber = in.readString();
        document = in.readString();
        bankDetailId = in.readString();
        bankHolderId = in.readString();
        // Read as an int to match writeInt; every other field except isSelected is a string.
        bankHolderType = in.readInt();
        socialId = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public String getBankAccountHolderName() {
        return bankAccountHolderName;
    }

    public String getId() {
        return id;
    }

    public String getRoutingNumber() {
        return routingNumber;
    }

    /**
     * Only this flag, id, accountNumber, the holder name and the routing number can be read back
     * from an instance.
     */
    public boolean isSelected() {
        return isSelected;
    }

    public void setAccountHolderType(String accountHolderType) {
        this.accountHolderType = accountHolderType;
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public void setBankAccountHolderName(String bankAccountHolderName) {
        this.bankAccountHolderName = bankAccountHolderName;
    }

    public void setBankDetailId(String bankDetailId) {
        this.bankDetailId = bankDetailId;
    }

    public void setBankHolderId(String bankHolderId) {
        this.bankHolderId = bankHolderId;
    }

    public void setBankHolderType(int bankHolderType) {
        this.bankHolderType = bankHolderType;
    }

    public void setBusinessName(String businessName) {
        this.businessName = businessName;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    public void setDocument(String document) {
        this.document = document;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPersonalIdNumber(String personalIdNumber) {
        this.personalIdNumber = personalIdNumber;
    }

    public void setRoutingNumber(String routingNumber) {
        this.routingNumber = routingNumber;
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public void setServerToken(String serverToken) {
        this.serverToken = serverToken;
    }

    public void setSocialId(String socialId) {
        this.socialId = socialId;
    }

    /**
     * Writes the fourteen parcelled fields. A new field must be added at the same position here
     * and in the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(accountNumber);
        dest.writeString(bankAccountHolderName);
        dest.writeString(routingNumber);
        dest.writeByte((byte) (isSelected ? 1 : 0));
        dest.writeString(accountHolderType);
        dest.writeString(businessName);
        dest.writeString(dob);
        dest.writeString(personalIdNumber);
        dest.writeString(document);
        dest.writeString(bankDetailId);
        dest.writeString(bankHolderId);
        dest.writeInt(bankHolderType);
        dest.writeString(socialId);
    }
}
