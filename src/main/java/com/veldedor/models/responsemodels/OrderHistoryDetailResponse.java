/*
 * Gson model for one order's history detail: status codes, payment gateway name and currency, then
 * nested objects for the order, the store and the user.
 */
package com.veldedor.models.responsemodels;

import androidx.annotation.Keep;

import com.veldedor.models.datamodels.OrderHistoryDetail;
import com.veldedor.models.datamodels.StoreDetail;
import com.veldedor.models.datamodels.UserDetail;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@Keep
public class OrderHistoryDetailResponse {

  @SerializedName("success")
  private boolean success;

  @Expose
  @SerializedName("error_code")
  private int errorCode;

  /**
   * message is numeric like errorCode and defaults to 0 when absent.
   */
  @SerializedName("message")
  private int message;

  @SerializedName("payment_gateway_name")
  private String payment;

  @SerializedName("currency")
  private String currency;

  /**
   * Server key "request" is read into orderDetail of type OrderHistoryDetail; each nested object
   * is null when its key is missing.
   */
  @SerializedName("request")
  private OrderHistoryDetail orderDetail;

  @SerializedName("store_detail")
  private StoreDetail storeDetail;

  /**
   * Key user_detail lands in the field user, reached through getUser and setUser.
   */
  @SerializedName("user_detail")
  private UserDetail user;


  public String getCurrency() {
    return currency;
  }

  public int getErrorCode() {
    return errorCode;
  }

  public int getMessage() {
    return message;
  }

  public OrderHistoryDetail getOrderDetail() {
    return orderDetail;
  }

  public String getPayment() {
    return payment;
  }

  public StoreDetail getStoreDetail() {
    return storeDetail;
  }

  public UserDetail getUser() {
    return user;
  }

  public boolean isSuccess() {
    return success;
  }

  public void setCurrency(String currency) {
    this.currency = currency;
  }

  public void setErrorCode(int errorCode) {
    this.errorCode = errorCode;
  }

  public void setMessage(int message) {
    this.message = message;
  }

  public void setOrderDetail(OrderHistoryDetail orderDetail) {
    this.orderDetail = orderDetail;
  }

  public void setPayment(String payment) {
    this.payment = payment;
  }

  public void setStoreDetail(StoreDetail storeDetail) {
    this.storeDetail = storeDetail;
  }

  public void setSuccess(boolean success) {
    this.success = success;
  }

  public void setUser(UserDetail user) {
    this.user = user;
  }
}
