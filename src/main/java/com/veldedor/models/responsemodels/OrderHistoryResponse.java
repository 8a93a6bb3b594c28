/*
 * Gson model for an order history listing: success flag, numeric error and message codes, and the
 * list of OrderHistory entries.
 */
package com.veldedor.models.responsemodels;

import androidx.annotation.Keep;

import com.veldedor.models.datamodels.OrderHistory;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@Keep
public class OrderHistoryResponse {

  @SerializedName("success")
  private boolean success;

  @Expose
  @SerializedName("error_code")
  private int errorCode;

  @SerializedName("message")
  private int message;


  /**
   * Key request_list fills orderList; the getter returns the stored list reference, and it is
   * null, not empty, when the key is missing.
   */
  @SerializedName("request_list")
  private List<OrderHistory> orderList;

  public int getErrorCode() {
    return errorCode;
  }

  public int getMessage() {
    return message;
  }

  public List<OrderHistory> getOrderList() {
    return orderList;
  }

  public boolean isSuccess() {
    return success;
  }

  public void setErrorCode(int errorCode) {
    this.errorCode = errorCode;
  }

  public void setMessage(int message) {
    this.message = message;
  }

  public void setOrderList(List<OrderHistory> orderList) {
    this.orderList = orderList;
  }

  public void setSuccess(boolean success) {
    this.success = success;
  }
}
