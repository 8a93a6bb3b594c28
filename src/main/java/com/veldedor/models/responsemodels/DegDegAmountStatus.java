package com.veldedor.models.responsemodels;

import androidx.annotation.Keep;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One cancel reason; success marks the reason the provider picked.
 */
@Keep
public class DegDegAmountStatus {

  @Expose
  @SerializedName("deg_deg_amount")
  private String degDegAmount;

  public boolean success;

  public String getDegDegAmount() {
    return degDegAmount;
  }

  public boolean isSuccess() {
    return success;
  }
}
