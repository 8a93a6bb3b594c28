/*
 * Gson-mapped model of an account payload: each field carries @SerializedName with its JSON key
 * and @Expose, so it is still read when Gson is built to skip unexposed fields. The accessors only
 * get and set, and @Keep stops the shrinker from renaming the fields Gson reflects on.
 */
package com.veldedor.models.responsemodels;

import androidx.annotation.Keep;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@Keep
public class DhaweeyeResponse {

  /**
   * country_phone_code and phone are kept as separate strings; nothing in this class joins them.
   */
  @Expose
  @SerializedName("country_phone_code")
  private String country_phone_code;

  @Expose
  @SerializedName("phone")
  private String phone;
  @Expose
  @SerializedName("city")
  private String city;

  @Expose
  @SerializedName("email")
  private String email;

  @Expose
  @SerializedName("first_name")
  private String first_name;

  @Expose
  @SerializedName("last_name")
  private String last_name;

  @Expose
  @SerializedName("password")
  private String password;

  /**
   * is_approved is a primitive int, so a response without this key leaves it at 0, which cannot be
   * told apart from an explicit 0.
   */
  @Expose
  @SerializedName("is_approved")
  private int is_approved;

  @Expose
  @SerializedName("picture")
  private String picture;

  /**
   * success is primitive too: a missing key reads as false, the same as an explicit failure.
   */
  @Expose
  @SerializedName("success")
  private boolean success;

  public String getCity() {
    return city;
  }

  public String getCountry_phone_code() {
    return country_phone_code;
  }

  public String getEmail() {
    return email;
  }

  public String getFirst_name() {
    return first_name;
  }

  public int getIs_approved() {
    return is_approved;
  }

  public String getLast_name() {
    return last_name;
  }

  public String getPassword() {
    return password;
  }

  public String getPhone() {
    return phone;
  }

  public String getPicture() {
    return picture;
  }

  public boolean isSuccess() {
    return success;
  }

  public void setCity(String city) {
    this.city = city;
  }

  public void setCountry_phone_code(String country_phone_code) {
    this.country_phone_code = country_phone_code;
  }

  public void setEmail(String email) {
    this.email = email;
  }

  public void setFirst_name(String first_name) {
    this.first_name = first_name;
  }

  public void setIs_approved(int is_approved) {
    this.is_approved = is_approved;
  }

  public void setLast_name(String last_name) {
    this.last_name = last_name;
  }

  public void setPassword(String password) {
    this.password = password;
  }

  public void setPhone(String phone) {
    this.phone = phone;
  }

  public void setPicture(String picture) {
    this.picture = picture;
  }

  public void setSuccess(boolean success) {
    this.success = success;
  }
}
