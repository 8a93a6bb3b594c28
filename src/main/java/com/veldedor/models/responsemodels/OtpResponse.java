/*
 * Gson model for an OTP reply: success flag, numeric error and message codes and one code string
 * each for SMS and email checks, all marked @Expose.
 */
package com.veldedor.models.responsemodels;

import androidx.annotation.Keep;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@Keep
public class OtpResponse {

  @Expose
  @SerializedName("success")
  private boolean success;

  @Expose
  @SerializedName("error_code")
  private int errorCode;

  /**
   * message is an int code and reads 0 if the key is missing.
   */
  @Expose
  @SerializedName("message")
  private int message;

  /**
   * Both code strings are stored as received; either is null when its key is absent, so callers
   * must null-check before using them.
   */
  @Expose
  @SerializedName("otp_for_sms")
  private String otpForSms;  // otp for SMS Verification

  @Expose
  @SerializedName("otp_for_email")
  private String otpForEmail;  // otp for Email Verification

  public int getErrorCode() {
    return errorCode;
  }

  public int getMessage() {
    return message;
  }

  public String getOtpForEmail() {
    return otpForEmail;
  }

  public String getOtpForSms() {
    return otpForSms;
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

  public void setOtpForEmail(String otpForEmail) {
    this.otpForEmail = otpForEmail;
  }

  public void setOtpForSms(String otpForSms) {
    this.otpForSms = otpForSms;
  }

  public void setSuccess(boolean success) {
    this.success = success;
  }
}
