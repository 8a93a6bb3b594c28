/*
 * Holds the server's success flag and the list of cancel options read from cancel_order; the list
 * is null when the key is missing.
 */
package com.veldedor.models.responsemodels;

import androidx.annotation.Keep;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The cancel reasons the provider can choose from.
 */
@Keep
public class CencelOrderResponse {

  @Expose
  @SerializedName("success")
  private boolean success;

  @Expose
  @SerializedName("cancel_order")
  private List<CancelReasonOption> cancelOrder;

  public List<CancelReasonOption> getCancelOrder() {
    return cancelOrder;
  }

  public boolean getSuccess() {
    return success;
  }
}
