/*
 * Gson model for a document reply: success flag, numeric message and error codes, a unique code,
 * expiry date, image URL and an uploaded flag with two accessor pairs.
 */
package com.veldedor.models.responsemodels;

import androidx.annotation.Keep;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@Keep
public class DocumentResponse {

  @SerializedName("success")
  private boolean success;
  /**
   * message is an int, so the server must send a number here; a missing key leaves 0.
   */
  @SerializedName("message")
  private int message;
  @Expose
  @SerializedName("error_code")
  private int errorCode;
  @SerializedName("unique_code")
  private String uniqueCode;
  @SerializedName("expired_date")
  private String expiredDate;
  @SerializedName("image_url")
  private String imageUrl;
  @SerializedName("is_document_uploaded")
  private boolean isDocumentUploaded;

  public int getErrorCode() {
    return errorCode;
  }

  public String getExpiredDate() {
    return expiredDate;
  }

  public String getImageUrl() {
    return imageUrl;
  }

  public int getMessage() {
    return message;
  }

  public String getUniqueCode() {
    return uniqueCode;
  }

  public boolean isDocumentUploaded() {
    return isDocumentUploaded;
  }

  /**
   * Reads the same field as isDocumentUploaded(), and setIsDocumentUploaded writes the same field
   * as setDocumentUploaded, so the two pairs can be mixed freely.
   */
  public boolean isIsDocumentUploaded() {
    return isDocumentUploaded;
  }

  public boolean isSuccess() {
    return success;
  }

  public void setDocumentUploaded(boolean documentUploaded) {
    isDocumentUploaded = documentUploaded;
  }

  public void setErrorCode(int errorCode) {
    this.errorCode = errorCode;
  }

  public void setExpiredDate(String expiredDate) {
    this.expiredDate = expiredDate;
  }

  public void setImageUrl(String imageUrl) {
    this.imageUrl = imageUrl;
  }

  public void setIsDocumentUploaded(boolean documentUploaded) {
    isDocumentUploaded = documentUploaded;
  }

  public void setMessage(int message) {
    this.message = message;
  }

  public void setSuccess(boolean success) {
    this.success = success;
  }

  public void setUniqueCode(String uniqueCode) {
    this.uniqueCode = uniqueCode;
  }
}
