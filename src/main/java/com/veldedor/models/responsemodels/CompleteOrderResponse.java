/*
 * Server answer to completing an order: the success flag, the currency string, the payment gateway
 * name and the order's payment record, nested as an OrderPayment object. Each string or object is
 * null when its key is absent.
 */
package com.veldedor.models.responsemodels;

import androidx.annotation.Keep;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.veldedor.models.datamodels.OrderPayment;

@Keep
public class CompleteOrderResponse {

  @Expose
  @SerializedName("success")
  private boolean success;

  @Expose
  @SerializedName("currency")
  private String currency;

  @Expose
  @SerializedName("payment_gateway_name")
  private String paymentGatewayName;

  @Expose
  @SerializedName("order_payment")
  private OrderPayment orderPayment;

  public String getCurrency() {
    return currency;
  }

  public OrderPayment getOrderPayment() {
    return orderPayment;
  }

  public String getPaymentGatewayName() {
    return paymentGatewayName;
  }

  public boolean isSuccess() {
    return success;
  }
}
