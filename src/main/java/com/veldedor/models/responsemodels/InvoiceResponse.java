package com.veldedor.models.responsemodels;

import androidx.annotation.Keep;

import com.veldedor.models.datamodels.OrderPayment;

import m7.a_2;
import m7.c_2;

/**
 * Kept intact by the shrinker. orderPayment and the Strings stay null until set.
 */
@Keep
public class InvoiceResponse {

  @a_2
  @c_2("success")
  private boolean success;

  @a_2
  @c_2("error_code")
  private int errorCode;

  /**
   * message is an int code, not text. It stays 0 until set.
   */
  @a_2
  @c_2("message")
  private int message;

  @a_2
  @c_2("currency")
  private String currency;

  @c_2("payment_gateway_name")
  private String payment;

  @a_2
  @c_2("order_payment")
  private OrderPayment orderPayment;


  public String getCurrency() {
    return currency;
  }

  public int getErrorCode() {
    return errorCode;
  }

  public int getMessage() {
    return message;
  }

  public OrderPayment getOrderPayment() {
    return orderPayment;
  }

  /**
   * Returns the field tagged payment_gateway_name.
   */
  public String getPayment() {
    return payment;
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

  public void setOrderPayment(OrderPayment orderPayment) {
    this.orderPayment = orderPayment;
  }

  public void setPayment(String payment) {
    this.payment = payment;
  }

  public void setSuccess(boolean success) {
    this.success = success;
  }
}
