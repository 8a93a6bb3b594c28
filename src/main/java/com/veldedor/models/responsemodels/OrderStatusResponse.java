package com.veldedor.models.responsemodels;

import androidx.annotation.Keep;

import com.veldedor.models.datamodels.Order;
import com.veldedor.models.datamodels.UserDetail;

import m7.a_2;
import m7.c_2;

@Keep
public class OrderStatusResponse {

  @a_2
  @c_2("success")
  private boolean success;

  @a_2
  @c_2("error_code")
  private int errorCode;

  @a_2
  @c_2("message")
  private int message;


  /**
   * deliveryStatus and orderStatus are separate int values. Both read 0 when unset, which cannot
   * be told apart from an explicit 0.
   */
  @a_2
  @c_2("delivery_status")
  private int deliveryStatus;

  @a_2
  @c_2("order_status")
  private int orderStatus;

  @a_2
  @c_2("user_detail")
  private UserDetail userDetail;

  /**
   * orderRequest is tagged request and is typed Order, not OrderHistoryDetail.
   */
  @a_2
  @c_2("request")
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
