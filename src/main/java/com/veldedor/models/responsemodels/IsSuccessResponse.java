/*
 * Generic server answer with success, error_code, a message read as an int rather than text, and
 * stripe_error as a string. Gson fails the whole parse if message arrives as non-numeric text.
 */
package com.veldedor.models.responsemodels;

import androidx.annotation.Keep;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@Keep
public class IsSuccessResponse {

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
  @SerializedName("stripe_error")
  private String stripeError;

  public int getErrorCode() {
    return errorCode;
  }

  public int getMessage() {
    return message;
  }

  public String getStripeError() {
    return stripeError;
  }

  public boolean isSuccess() {
    return success;
  }
}
