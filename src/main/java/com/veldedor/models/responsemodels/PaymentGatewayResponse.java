/*
 * Server answer listing payment gateways together with the wallet balance and its currency code,
 * plus success and error_code. The balance is a double that reads as 0.0 when wallet_amount is
 * absent, so a zero balance and a missing value look the same. The gateway list is null when its
 * key is missing.
 */
package com.veldedor.models.responsemodels;

import androidx.annotation.Keep;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.veldedor.models.datamodels.PaymentGateway;

import java.util.List;

@Keep
public class PaymentGatewayResponse {

  @Expose
  @SerializedName("success")
  private boolean success;

  @Expose
  @SerializedName("error_code")
  private int errorCode;

  @Expose
  @SerializedName("payment_gateway")
  private List<PaymentGateway> paymentGateway;

  @Expose
  @SerializedName("wallet_amount")
  private double walletAmount;

  @Expose
  @SerializedName("wallet_currency_code")
  private String walletCurrencyCode;

  public int getErrorCode() {
    return errorCode;
  }

  public List<PaymentGateway> getPaymentGateway() {
    return paymentGateway;
  }

  public double getWalletAmount() {
    return walletAmount;
  }

  public String getWalletCurrencyCode() {
    return walletCurrencyCode;
  }

  public boolean isSuccess() {
    return success;
  }
}
