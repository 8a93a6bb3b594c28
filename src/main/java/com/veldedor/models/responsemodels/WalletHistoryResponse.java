/*
 * Holds the JSON reply of the wallet_history endpoint: a success flag, an error code and the list
 * of wallet history entries. Gson fills the fields by their serialized names, and a missing key
 * leaves its field at the Java default.
 */
package com.veldedor.models.responsemodels;

import androidx.annotation.Keep;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.veldedor.models.datamodels.WalletHistory;

import java.util.List;

@Keep
public class WalletHistoryResponse {

  @Expose
  @SerializedName("success")
  private boolean success;

  @Expose
  @SerializedName("error_code")
  private int errorCode;

  @Expose
  @SerializedName("wallet_history")
  private List<WalletHistory> walletHistory;

  public int getErrorCode() {
    return errorCode;
  }

  public List<WalletHistory> getWalletHistory() {
    return walletHistory;
  }

  public boolean isSuccess() {
    return success;
  }
}
