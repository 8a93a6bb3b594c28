/*
 * Gson model for an invoice reply holding status codes, a currency string, a payment gateway name
 * and a nested OrderPayment.
 */
package com.veldedor.models.responsemodels;

import androidx.annotation.Keep;

import com.veldedor.models.datamodels.OrderPayment;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@Keep
public class InvoiceResponse {

  @Expose
  @SerializedName("success")
  private boolean success;

  @Expose
  @SerializedName("error_code")
  private int errorCode;

  @Expose
  @SerializedName("message")
  private int message;

  @Expose
  @SerializedName("currency")
  private String currency;

  @SerializedName("payment_gateway_name")
  private String payment;

  /**
   * orderPayment stays null when the key is absent, so callers of getOrderPayment must check it
   * before dereferencing.
   */
  @Expose
  @SerializedName("order_payment")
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
