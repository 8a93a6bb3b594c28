/*
 * Server answer for a day's earnings: a list of earning entries under provider_earing and a list
 * of analytics under provider_analytic, beside success and error_code. The two lists are parsed
 * independently, so one may be present while the other is null.
 */
package com.veldedor.models.responsemodels;

import androidx.annotation.Keep;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.veldedor.models.datamodels.Analytic;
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

  @Expose
  @SerializedName("provider_analytic")
  private List<Analytic> providerAnalytic;

  public int getErrorCode() {
    return errorCode;
  }

  public List<Analytic> getProviderAnalytic() {
    return providerAnalytic;
  }

  public List<ProviderEaring> getProviderEaring() {
    return providerEaring;
  }

  public boolean isSuccess() {
    return success;
  }
}
