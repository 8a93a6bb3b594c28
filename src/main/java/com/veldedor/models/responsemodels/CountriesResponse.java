/*
 * Server answer listing countries under countries, with success and error_code. The list stays
 * null if its key is absent, and the code is 0 when it is not sent.
 */
package com.veldedor.models.responsemodels;

import androidx.annotation.Keep;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.veldedor.models.datamodels.Countries;

import java.util.List;

@Keep
public class CountriesResponse {

  @Expose
  @SerializedName("success")
  private boolean success;

  @Expose
  @SerializedName("error_code")
  private int errorCode;

  @Expose
  @SerializedName("countries")
  private List<Countries> countries;

  public List<Countries> getCountries() {
    return countries;
  }

  public int getErrorCode() {
    return errorCode;
  }

  public boolean isSuccess() {
    return success;
  }
}
