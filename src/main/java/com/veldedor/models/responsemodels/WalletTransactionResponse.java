/*
 * Holds the JSON reply of the wallet_requests endpoint: a success flag, an error code and the list
 * of wallet request details. Gson fills the fields by their serialized names, and a missing list
 * is left null.
 */
package com.veldedor.models.responsemodels;

import androidx.annotation.Keep;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.veldedor.models.datamodels.WalletRequestDetail;

import java.util.List;

@Keep
public class WalletTransactionResponse {

  @Expose
  @SerializedName("success")
  private boolean success;

  @Expose
  @SerializedName("error_code")
  private int errorCode;

  @Expose
  @SerializedName("wallet_request_detail")
  private List<WalletRequestDetail> walletRequestDetail;

  public int getErrorCode() {
    return errorCode;
  }

  public List<WalletRequestDetail> getWalletRequestDetail() {
    return walletRequestDetail;
  }

  public boolean isSuccess() {
    return success;
  }
}
