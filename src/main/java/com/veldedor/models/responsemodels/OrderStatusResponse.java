/*
 * Gson model for an order status reply: success, error and message codes, separate delivery and
 * order status numbers, the user detail and the order under key "request". Every field is marked
 * @Expose, so all are read even by an expose-only Gson.
 */
package com.veldedor.models.responsemodels;

import androidx.annotation.Keep;

import com.veldedor.models.datamodels.Order;
import com.veldedor.models.datamodels.UserDetail;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@Keep
public class OrderStatusResponse {

  /**
   * success defaults to false when the key is absent.
   */
  @Expose
  @SerializedName("success")
  private boolean success;

  @Expose
  @SerializedName("error_code")
  private int errorCode;

  @Expose
  @SerializedName("message")
  private int message;


  /**
   * deliveryStatus and orderStatus are independent ints; nothing here links them, and either reads
   * 0 when its key is missing.
   */
  @Expose
  @SerializedName("delivery_status")
  private int deliveryStatus;

  @Expose
  @SerializedName("order_status")
  private int orderStatus;

  @Expose
  @SerializedName("user_detail")
  private UserDetail userDetail;

  /**
   * Here the "request" key is typed as Order, whereas OrderHistoryDetailResponse reads the same
   * key into an OrderHistoryDetail.
   */
  @Expose
  @SerializedName("request")
  private Order orderRequest;

  public int getDeliveryStatus() {
    return deliveryStatus;
  }

  public int getErrorCode() {
    return errorCode;
  }

  public int getMessage() {
    return message;
  }

  public Order getOrderRequest() {
    return orderRequest;
  }

  public int getOrderStatus() {
    return orderStatus;
  }

  public UserDetail getUserDetail() {
    return userDetail;
  }

  public boolean isSuccess() {
    return success;
  }

  public void setDeliveryStatus(int deliveryStatus) {
    this.deliveryStatus = deliveryStatus;
  }

  public void setErrorCode(int errorCode) {
    this.errorCode = errorCode;
  }

  public void setMessage(int message) {
    this.message = message;
  }

  public void setOrderRequest(Order orderRequest) {
    this.orderRequest = orderRequest;
  }

  public void setOrderStatus(int orderStatus) {
    this.orderStatus = orderStatus;
  }

  public void setSuccess(boolean success) {
    this.success = success;
  }

  public void setUserDetail(UserDetail userDetail) {
    this.userDetail = userDetail;
  }
}
