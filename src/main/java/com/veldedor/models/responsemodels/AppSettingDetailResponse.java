/*
 * App-wide settings returned by the server, read by Gson into plain fields and exposed only
 * through getters. They cover update control (the version code and whether an update dialog is
 * shown or forced), registration rules (optional fields, email and phone verification, picture and
 * document requirements, referral), the allowed sign-in methods, and contact and legal details.
 */
package com.veldedor.models.responsemodels;

import androidx.annotation.Keep;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@Keep
public class AppSettingDetailResponse {

  @Expose
  @SerializedName("success")
  private boolean success;

  /**
   * Read together with success; the numeric code is passed through exactly as received.
   */
  @Expose
  @SerializedName("error_code")
  private int errorCode;

  /**
   * Kept as a string, not a number, so any numeric comparison with the installed version needs a
   * parse first.
   */
  @Expose
  @SerializedName("version_code")
  private String versionCode;

  @Expose
  @SerializedName("is_open_update_dialog")
  private boolean isOpenUpdateDialog;

  /**
   * Every boolean here is false when its key is absent, so a missing is_force_update reads as an
   * update that is not forced.
   */
  @Expose
  @SerializedName("is_force_update")
  private boolean isForceUpdate;

  @Expose
  @SerializedName("is_show_optional_field")
  private boolean isShowOptionalField;

  @Expose
  @SerializedName("is_verify_email")
  private boolean isVerifyEmail;

  @Expose
  @SerializedName("is_verify_phone")
  private boolean isVerifyPhone;

  @Expose
  @SerializedName("is_profile_picture_required")
  private boolean isProfilePictureRequired;

  @Expose
  @SerializedName("is_upload_documents_mandatory")
  private boolean isUploadDocumentsMandatory;

  /**
   * These are three independent flags, and nothing in this class stops all three from being false.
   */
  @Expose
  @SerializedName("is_login_by_email")
  private boolean isLoginByEmail;

  @Expose
  @SerializedName("is_login_by_phone")
  private boolean isLoginByPhone;

  @Expose
  @SerializedName("is_login_by_social")
  private boolean isLoginBySocial;

  @Expose
  @SerializedName("is_use_referral")
  private boolean isUseReferral;

  @Expose
  @SerializedName("google_key")
  private String googleKey;

  @Expose
  @SerializedName("admin_contact_email")
  private String adminContactEmail;

  @Expose
  @SerializedName("admin_contact_phone_number")
  private String adminContactPhoneNumber;

  /**
   * The two URLs and the delivery terms are stored as plain strings and never checked here; an
   * absent key leaves them null.
   */
  @Expose
  @SerializedName("terms_and_condition_url")
  private String termsAndConditionUrl;

  @Expose
  @SerializedName("privacy_policy_url")
  private String privacyPolicyUrl;

  @Expose
  @SerializedName("terms_and_condition_delivery")
  private String termsAndConditionDelivery;

  public String getAdminContactEmail() {
    return adminContactEmail;
  }

  public String getAdminContactPhoneNumber() {
    return adminContactPhoneNumber;
  }

  public int getErrorCode() {
    return errorCode;
  }

  public String getGoogleKey() {
    return googleKey;
  }

  public String getPrivacyPolicyUrl() {
    return privacyPolicyUrl;
  }

  public String getTerms_and_condition_delivery() {
    return termsAndConditionDelivery;
  }

  public String getTermsAndConditionUrl() {
    return termsAndConditionUrl;
  }

  public String getVersionCode() {
    return versionCode;
  }

  public boolean isForceUpdate() {
    return isForceUpdate;
  }

  public boolean isLoginByEmail() {
    return isLoginByEmail;
  }

  public boolean isLoginByPhone() {
    return isLoginByPhone;
  }

  public boolean isLoginBySocial() {
    return isLoginBySocial;
  }

  public boolean isOpenUpdateDialog() {
    return isOpenUpdateDialog;
  }

  public boolean isProfilePictureRequired() {
    return isProfilePictureRequired;
  }

  public boolean isShowOptionalField() {
    return isShowOptionalField;
  }

  public boolean isSuccess() {
    return success;
  }

  public boolean isUploadDocumentsMandatory() {
    return isUploadDocumentsMandatory;
  }

  public boolean isUseReferral() {
    return isUseReferral;
  }

  public boolean isVerifyEmail() {
    return isVerifyEmail;
  }

  public boolean isVerifyPhone() {
    return isVerifyPhone;
  }
}
