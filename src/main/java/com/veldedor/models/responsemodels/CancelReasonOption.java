package com.veldedor.models.responsemodels;

import androidx.annotation.Keep;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One cancel reason; success marks the reason the provider picked.
 */
@Keep
public class CancelReasonOption {

  @Expose
  @SerializedName("deg_deg_amount")
  private String reason;

  public boolean success;

  public String getReason() {
    return reason;
  }

  public boolean isSuccess() {
    return success;
  }
}
