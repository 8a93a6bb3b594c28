/*
 * Bundles the provider record, its vehicle detail, the payment options and the phone-length limits
 * with success, error_code and an int message. Gson fills all of them, and they are read through
 * getters.
 */
package com.veldedor.models.responsemodels;

import androidx.annotation.Keep;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.veldedor.models.datamodels.Provider;
import com.veldedor.models.datamodels.VehicleDetail;

import java.util.List;

/**
 * The answer of sign-in, sign-up, OTP sign-in and provider detail. is_registed tells whether
 * the phone already belongs to a provider; type_from asks for the terms to be accepted first.
 */
@Keep
public class ProviderDataResponse {

  @Expose
  @SerializedName("success")
  private boolean success;

  @Expose
  @SerializedName("error_code")
  private int errorCode;

  /**
   * A numeric message code rather than text; it is 0 when absent.
   */
  @Expose
  @SerializedName("message")
  private int message;

  @Expose
  @SerializedName("provider")
  private Provider provider;

  @Expose
  @SerializedName("vehicle_detail")
  private VehicleDetail vehicleDetail;

  /**
   * List of payment_options entries; it is null when the key is missing.
   */
  @Expose
  @SerializedName("payment_options")
  private List<payment_options> paymentOptions;

  /**
   * Both limits arrive as ints and default to 0 when absent. In that case a check such as length
   * >= min && length <= max would reject every non-empty number.
   */
  @Expose
  @SerializedName("max_phone_number_length")
  private int maxPhoneNumberLength;

  @Expose
  @SerializedName("min_phone_number_length")
  private int minPhoneNumberLength;

  @Expose
  @SerializedName("is_vehicle_document_uploaded")
  private boolean isVehicleDocumentUploaded;

  /**
   * Defaults to false when the key is missing, which is the same value a phone that is not yet
   * registered gives.
   */
  @Expose
  @SerializedName("is_registed")
  private boolean isRegistered;

  @Expose
  @SerializedName("type_from")
  private boolean typeFrom;

  public int getErrorCode() {
    return errorCode;
  }

  public int getMaxPhoneNumberLength() {
    return maxPhoneNumberLength;
  }

  public int getMessage() {
    return message;
  }

  public int getMinPhoneNumberLength() {
    return minPhoneNumberLength;
  }

  public List<payment_options> getPaymentOptions() {
    return paymentOptions;
  }

  public Provider getProvider() {
    return provider;
  }

  public VehicleDetail getVehicleDetail() {
    return vehicleDetail;
  }

  public boolean isRegistered() {
    return isRegistered;
  }

  public boolean isSuccess() {
    return success;
  }

  public boolean isTypeFrom() {
    return typeFrom;
  }

  public boolean isVehicleDocumentUploaded() {
    return isVehicleDocumentUploaded;
  }
}
