/*
 * Server answer carrying the provider's bank details as a list under bank_detail, together with
 * success and error_code. Gson leaves the list null and the code at 0 when their keys are absent.
 */
package com.veldedor.models.responsemodels;

import androidx.annotation.Keep;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.veldedor.models.datamodels.BankDetail;

import java.util.List;

@Keep
public class BankDetailResponse {

  @Expose
  @SerializedName("success")
  private boolean success;

  @Expose
  @SerializedName("error_code")
  private int errorCode;

  @Expose
  @SerializedName("bank_detail")
  private List<BankDetail> bankDetail;

  public List<BankDetail> getBankDetail() {
    return bankDetail;
  }

  public int getErrorCode() {
    return errorCode;
  }

  public boolean isSuccess() {
    return success;
  }
}
