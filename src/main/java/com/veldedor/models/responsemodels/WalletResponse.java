/*
 * Holds the JSON reply of the add_wallet_amount endpoint: a success flag, an error code, the
 * wallet balance as a double and the currency code. A reply without the wallet key leaves the
 * balance at 0.0.
 */
package com.veldedor.models.responsemodels;

import androidx.annotation.Keep;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@Keep
public class WalletResponse {

  @Expose
  @SerializedName("success")
  private boolean success;

  @Expose
  @SerializedName("error_code")
  private int errorCode;

  @Expose
  @SerializedName("wallet")
  private double wallet;

  @Expose
  @SerializedName("wallet_currency_code")
  private String walletCurrencyCode;

  public int getErrorCode() {
    return errorCode;
  }

  public double getWallet() {
    return wallet;
  }

  public String getWalletCurrencyCode() {
    return walletCurrencyCode;
  }

  public boolean isSuccess() {
    return success;
  }
}
