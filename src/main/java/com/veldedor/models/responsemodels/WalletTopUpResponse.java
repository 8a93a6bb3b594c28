/*
 * Holds the JSON reply of the wallet top-up endpoint, which is read only for its success flag;
 * Gson ignores any other keys.
 */
package com.veldedor.models.responsemodels;

import androidx.annotation.Keep;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@Keep
public class WalletTopUpResponse {

  @Expose
  @SerializedName("success")
  private boolean success;

  public boolean isSuccess() {
    return success;
  }
}
