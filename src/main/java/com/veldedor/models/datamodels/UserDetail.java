/*
 * Holds a person's identity and contact details, parsed by Gson from JSON or filled through its
 * setters, and carried between components in a Parcel. The Parcel constructor and writeToParcel
 * handle all nine fields in the same order, so every field survives a round trip, including those
 * without a getter.
 */
package com.veldedor.models.datamodels;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A person on an order: the customer of a delivery, or the provider who cancels one.
 */
@Keep
public class UserDetail implements Parcelable {

    public static final Creator<UserDetail> CREATOR = new Creator<UserDetail>() {
        @Override
        public UserDetail createFromParcel(Parcel in) {
            return new UserDetail(in);
        }

        @Override
        public UserDetail[] newArray(int size) {
            return new UserDetail[size];
        }
    };

    @Expose
    @SerializedName("_id")
    private String id;

    @Expose
    @SerializedName("unique_id")
    private int uniqueId;

    @Expose
    @SerializedName("name")
    private String name;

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
    @SerializedName("image_url")
    private String imageUrl;

    /**
     * No-argument constructor for Gson and for building an instance field by field with the
     * setters.
     */
    public UserDetail() {
    }

    /**
     * Eight strings and one int, read in the same order writeToParcel writes them. uniqueId comes
     * second, so moving it on only one side would misalign every string after it.
     */
    protected UserDetail(Parcel in) {
        id = in.readString();
        uniqueId = in.readInt();
        name = in.readString();
        firstName = in.readString();
        lastName = in.readString();
        email = in.readString();
        countryPhoneCode = in.readString();
        phone = in.readString();
        imageUrl = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getFirstName() {
        return firstName;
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

    /**
     * Setters exist for id, uniqueId, name, email, phone and countryPhoneCode. firstName, lastName
     * and imageUrl can be set only by parsing or from a Parcel.
     */
    public void setCountryPhoneCode(String countryPhoneCode) {
        this.countryPhoneCode = countryPhoneCode;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setUniqueId(int uniqueId) {
        this.uniqueId = uniqueId;
    }

    /**
     * flags is ignored; null strings are written as null and read back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeInt(uniqueId);
        dest.writeString(name);
        dest.writeString(firstName);
        dest.writeString(lastName);
        dest.writeString(email);
        dest.writeString(countryPhoneCode);
        dest.writeString(phone);
        dest.writeString(imageUrl);
    }
}
