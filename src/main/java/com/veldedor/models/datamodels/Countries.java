/*
 * A country entry that Gson fills and that is read-only afterwards: its name, dialing code,
 * phone-number length bounds and the is_referral_provider flag.
 */
package com.veldedor.models.datamodels;

import androidx.annotation.Keep;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@Keep
public class Countries {

    @Expose
    @SerializedName("_id")
    private String id;

    @Expose
    @SerializedName("country_name")
    private String countryName;

    /**
     * A String as sent, not a number.
     */
    @Expose
    @SerializedName("country_phone_code")
    private String countryPhoneCode;

    /**
     * Both bounds are ints, so a missing key reads as 0, and a country sent with neither key has
     * bounds of 0 and 0.
     */
    @Expose
    @SerializedName("max_phone_number_length")
    private int maxPhoneNumberLength;

    @Expose
    @SerializedName("min_phone_number_length")
    private int minPhoneNumberLength;

    @Expose
    @SerializedName("is_referral_provider")
    private boolean isReferralProvider;

    public String getCountryName() {
        return countryName;
    }

    public String getCountryPhoneCode() {
        return countryPhoneCode;
    }

    public String getId() {
        return id;
    }

    public int getMaxPhoneNumberLength() {
        return maxPhoneNumberLength;
    }

    public int getMinPhoneNumberLength() {
        return minPhoneNumberLength;
    }

    public boolean isReferralProvider() {
        return isReferralProvider;
    }
}
