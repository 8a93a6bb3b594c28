/*
 * Holds the provider's account as Gson reads it from a server answer: identity and contact fields,
 * wallet balance, vehicles and account status flags. It has only getters, so a parsed Provider is
 * read as one fixed snapshot. Unlike several models beside it, it is not Parcelable.
 */
package com.veldedor.models.datamodels;

import androidx.annotation.Keep;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The signed-in provider (driver) as the server describes it.
 */
@Keep
public class Provider {

    @Expose
    @SerializedName("_id")
    private String id;

    /**
     * Numeric id kept alongside the string id; parsing is the only way either is set.
     */
    @Expose
    @SerializedName("unique_id")
    private int uniqueId;

    /**
     * Kept exactly as the server sends it; nothing in this class sets or changes it.
     */
    @Expose
    @SerializedName("server_token")
    private String serverToken;

    @Expose
    @SerializedName("first_name")
    private String firstName;

    @Expose
    @SerializedName("last_name")
    private String lastName;

    @Expose
    @SerializedName("email")
    private String email;

    @Expose
    @SerializedName("country_phone_code")
    private String countryPhoneCode;

    @Expose
    @SerializedName("phone")
    private String phone;

    @Expose
    @SerializedName("address")
    private String address;

    @Expose
    @SerializedName("zipcode")
    private String zipcode;

    @Expose
    @SerializedName("image_url")
    private String imageUrl;

    @Expose
    @SerializedName("city_id")
    private String cityId;

    @Expose
    @SerializedName("referral_code")
    private String referralCode;

    /**
     * Balance in the currency named by walletCurrencyCode; the class keeps the two values separate
     * and converts nothing.
     */
    @Expose
    @SerializedName("wallet")
    private double wallet;

    @Expose
    @SerializedName("wallet_currency_code")
    private String walletCurrencyCode;

    /**
     * A single id; nothing here checks that it appears in vehicleIds.
     */
    @Expose
    @SerializedName("selected_vehicle_id")
    private String selectedVehicleId;

    /**
     * Both lists are null, not empty, when their keys are missing from the JSON, so callers that
     * iterate them have to handle null.
     */
    @Expose
    @SerializedName("vehicle_ids")
    private List<String> vehicleIds;

    @Expose
    @SerializedName("social_id")
    private List<String> socialId;

    /**
     * Status flags default to false when their keys are absent, so a missing flag cannot be told
     * apart from a false one.
     */
    @Expose
    @SerializedName("is_online")
    private boolean isOnline;

    @Expose
    @SerializedName("is_active_for_job")
    private boolean isActiveForJob;

    @Expose
    @SerializedName("is_approved")
    private boolean isApproved;

    @Expose
    @SerializedName("is_document_uploaded")
    private boolean isDocumentUploaded;

    @Expose
    @SerializedName("is_email_verified")
    private boolean isEmailVerified;

    @Expose
    @SerializedName("is_phone_number_verified")
    private boolean isPhoneNumberVerified;

    public String getAddress() {
        return address;
    }

    public String getCityId() {
        return cityId;
    }

    public String getCountryPhoneCode() {
        return countryPhoneCode;
    }

    public String getEmail() {
        return email;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getLastName() {
        return lastName;
    }

    public String getPhone() {
        return phone;
    }

    public String getReferralCode() {
        return referralCode;
    }

    public String getSelectedVehicleId() {
        return selectedVehicleId;
    }

    public String getServerToken() {
        return serverToken;
    }

    public List<String> getSocialId() {
        return socialId;
    }

    public int getUniqueId() {
        return uniqueId;
    }

    public List<String> getVehicleIds() {
        return vehicleIds;
    }

    public double getWallet() {
        return wallet;
    }

    public String getWalletCurrencyCode() {
        return walletCurrencyCode;
    }

    public String getZipcode() {
        return zipcode;
    }

    public boolean isActiveForJob() {
        return isActiveForJob;
    }

    /**
     * These getter names repeat Is. Gson maps JSON by field, so the names affect only Java
     * callers.
     */
    public boolean isIsApproved() {
        return isApproved;
    }

    public boolean isIsDocumentUploaded() {
        return isDocumentUploaded;
    }

    public boolean isIsEmailVerified() {
        return isEmailVerified;
    }

    public boolean isIsOnline() {
        return isOnline;
    }

    public boolean isIsPhoneNumberVerified() {
        return isPhoneNumberVerified;
    }
}
