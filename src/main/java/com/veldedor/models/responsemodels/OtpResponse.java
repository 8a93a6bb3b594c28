package com.veldedor.models.responsemodels;

import androidx.annotation.Keep;

import m7.a_2;
import m7.c_2;

@Keep
public class OtpResponse {

  @a_2
  @c_2("success")
  private boolean success;

  @a_2
  @c_2("error_code")
  private int errorCode;

  /**
   * message is an int code. It stays 0 until set.
   */
  @a_2
  @c_2("message")
  private int message;

  /**
   * Held as a String, not a number. It is null when unset.
   */
  @a_2
  @c_2("otp_for_sms")
  private String otpForSms;  // otp for SMS Verification

  @a_2
  @c_2("otp_for_email")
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
