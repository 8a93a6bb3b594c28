/*
 * Holds the JSON reply of the add-vehicle and update-vehicle endpoints as Gson fills it by the
 * serialized names: a success flag, an error code and the vehicle the server returns.
 */
package com.veldedor.models.responsemodels;

import androidx.annotation.Keep;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.veldedor.models.datamodels.Vehicle;

@Keep
public class VehicleAddResponse {

  @Expose
  @SerializedName("success")
  private boolean success;

  @Expose
  @SerializedName("error_code")
  private int errorCode;

  @Expose
  @SerializedName("vehicle")
  private Vehicle vehicle;

  public int getErrorCode() {
    return errorCode;
  }

  public Vehicle getVehicle() {
    return vehicle;
  }

  public boolean isSuccess() {
    return success;
  }
}
