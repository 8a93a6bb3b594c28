/*
 * Holds the JSON reply of the vehicles endpoint as Gson maps it: a success flag, an error code and
 * the provider's vehicle list. If the reply has no vehicle_list key, getVehicleList returns null.
 */
package com.veldedor.models.responsemodels;

import androidx.annotation.Keep;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.veldedor.models.datamodels.Vehicle;

import java.util.List;

@Keep
public class VehicleDetailResponse {

  @Expose
  @SerializedName("success")
  private boolean success;

  @Expose
  @SerializedName("error_code")
  private int errorCode;

  @Expose
  @SerializedName("vehicle_list")
  private List<Vehicle> vehicleList;

  public int getErrorCode() {
    return errorCode;
  }

  public List<Vehicle> getVehicleList() {
    return vehicleList;
  }

  public boolean isSuccess() {
    return success;
  }
}
