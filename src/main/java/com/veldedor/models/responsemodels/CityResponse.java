/*
 * Server answer with the cities and services lists plus success and error_code. The two lists come
 * from separate keys and are typed differently, cities as a List and services as an ArrayList.
 * Either one is null when its key is missing.
 */
package com.veldedor.models.responsemodels;

import androidx.annotation.Keep;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.veldedor.models.datamodels.Cities;
import com.veldedor.models.datamodels.Services;

import java.util.ArrayList;
import java.util.List;

@Keep
public class CityResponse {

  @Expose
  @SerializedName("success")
  private boolean success;

  @Expose
  @SerializedName("error_code")
  private int errorCode;

  @Expose
  @SerializedName("cities")
  private List<Cities> cities;

  @Expose
  @SerializedName("services")
  private ArrayList<Services> services;

  public List<Cities> getCities() {
    return cities;
  }

  public int getErrorCode() {
    return errorCode;
  }

  public ArrayList<Services> getServices() {
    return services;
  }

  public boolean isSuccess() {
    return success;
  }
}
