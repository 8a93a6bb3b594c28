package com.veldedor.models.responsemodels;

import androidx.annotation.Keep;

import com.veldedor.models.datamodels.OrderHistory;

import java.util.List;

import m7.a_2;
import m7.c_2;

/**
 * Kept intact by the shrinker. orderList stays null until set, so callers must handle null as well
 * as an empty list.
 */
@Keep
public class OrderHistoryResponse {

  @c_2("success")
  private boolean success;

  @a_2
  @c_2("error_code")
  private int errorCode;

  /**
   * message is an int code, not text. It stays 0 until set.
   */
  @c_2("message")
  private int message;


  /**
   * The field is named orderList but is tagged request_list.
   */
  @c_2("request_list")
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
