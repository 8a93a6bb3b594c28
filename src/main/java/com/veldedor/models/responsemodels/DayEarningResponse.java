package com.veldedor.models.responsemodels;

import androidx.annotation.Keep;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.veldedor.models.datamodels.ProviderEaring;

import java.util.List;

@Keep
public class DayEarningResponse {

  @Expose
  @SerializedName("success")
  private boolean success;

  @Expose
  @SerializedName("error_code")
  private int errorCode;

  @Expose
  @SerializedName("provider_earing")
  private List<ProviderEaring> providerEaring;

  public int getErrorCode() {
    return errorCode;
  }

  public List<ProviderEaring> getProviderEaring() {
    return providerEaring;
  }

  public boolean isSuccess() {
    return success;
  }
}
