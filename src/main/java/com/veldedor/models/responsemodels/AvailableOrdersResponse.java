/*
 * Server answer with the orders a provider may take, mapped from available_order. The list is
 * null, not empty, when the key is missing, and success defaults to false.
 */
package com.veldedor.models.responsemodels;

import androidx.annotation.Keep;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.veldedor.models.datamodels.AvailableOrder;

import java.util.List;

@Keep
public class AvailableOrdersResponse {

  @Expose
  @SerializedName("success")
  private boolean success;

  @Expose
  @SerializedName("available_order")
  private List<AvailableOrder> availableOrder;

  public List<AvailableOrder> getAvailableOrder() {
    return availableOrder;
  }

  public boolean isSuccess() {
    return success;
  }
}
