/*
 * Persists the signed-in provider's state, the settings sent by the server and the user's own
 * choices in one private SharedPreferences file, with one getter and one setter per key. Callers
 * get the shared object through getInstance, which ties it to the application context. Each setter
 * writes through its own editor and apply(), so a value can be read at once in this process while
 * the disk write finishes in the background. Getters return a fixed default when a key was never
 * written or has been removed, and that is how every session key reads right after clearSession.
 */
package app.helpers;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.Locale;

/**
 * The signed-in provider's session, profile and flags, the server's app settings and the user's
 * own settings, kept in SharedPreferences. clearSession signs the provider out: it removes the
 * session, profile and order state and keeps the app settings, language, sounds and device token.
 */
public class SessionManager {

    /**
     * Every key below lives in this one file, so renaming it would leave all values stored by
     * earlier runs unreachable, and each getter would return its default.
     */
    private static final String PREF_NAME = "delivery_session";
    /**
     * getRole returns this constant; the role is never read from storage.
     */
    private static final String ROLE_DRIVER = "driver";

    /**
     * The keys from here down to the phone-length keys hold settings sent by the server. None of
     * them is in SESSION_KEYS, so they keep their values when the provider signs out.
     */
    private static final String KEY_SHOW_OPTIONAL_FIELD = "show_optional_field";
    private static final String KEY_EMAIL_VERIFICATION = "email_verification";
    private static final String KEY_PHONE_VERIFICATION = "phone_verification";
    private static final String KEY_PROFILE_PICTURE_REQUIRED = "profile_picture_required";
    private static final String KEY_DOCUMENT_REQUIRED = "document_required";
    private static final String KEY_GOOGLE_KEY = "google_key";
    private static final String KEY_LOGIN_BY_EMAIL = "login_by_email";
    private static final String KEY_LOGIN_BY_PHONE = "login_by_phone";
    private static final String KEY_SOCIAL_LOGIN_ENABLED = "social_login_enabled";
    private static final String KEY_USE_REFERRAL = "use_referral";
    private static final String KEY_ADMIN_CONTACT_EMAIL = "admin_contact_email";
    private static final String KEY_ADMIN_CONTACT_PHONE = "admin_contact_phone";
    private static final String KEY_TERMS_AND_CONDITION_URL = "terms_and_condition_url";
    private static final String KEY_POLICY_URL = "policy_url";
    private static final String KEY_DELIVERY_TERMS_AND_CONDITION = "delivery_terms_and_condition";
    private static final String KEY_MAX_PHONE_NUMBER_LENGTH = "max_phone_number_length";
    private static final String KEY_MIN_PHONE_NUMBER_LENGTH = "min_phone_number_length";

    /**
     * The keys from here down to the social id describe the signed-in provider and its account
     * state. Each one is listed in SESSION_KEYS.
     */
    private static final String KEY_PROVIDER_ID = "provider_id";
    private static final String KEY_SERVER_TOKEN = "server_token";
    private static final String KEY_FIRST_NAME = "first_name";
    private static final String KEY_LAST_NAME = "last_name";
    private static final String KEY_ADDRESS = "address";
    private static final String KEY_ZIP_CODE = "zip_code";
    private static final String KEY_PHONE_NUMBER = "phone_number";
    private static final String KEY_COUNTRY_PHONE_CODE = "country_phone_code";
    private static final String KEY_EMAIL = "email";
    private static final String KEY_PROFILE_PIC = "profile_pic";
    private static final String KEY_PROVIDER_ONLINE = "provider_online";
    private static final String KEY_ACTIVE_FOR_JOB = "active_for_job";
    private static final String KEY_DOCUMENT_UPLOADED = "document_uploaded";
    private static final String KEY_VEHICLE_DOCUMENT_UPLOADED = "vehicle_document_uploaded";
    private static final String KEY_APPROVED_BY_ADMIN = "approved_by_admin";
    private static final String KEY_PHONE_VERIFIED = "phone_verified";
    private static final String KEY_EMAIL_VERIFIED = "email_verified";
    private static final String KEY_REFERRAL_CODE = "referral_code";
    private static final String KEY_WALLET_CURRENCY_CODE = "wallet_currency_code";
    private static final String KEY_WALLET_AMOUNT = "wallet_amount";
    private static final String KEY_CITY_ID = "city_id";
    private static final String KEY_SELECTED_VEHICLE_ID = "selected_vehicle_id";
    private static final String KEY_UNIQUE_ID = "unique_id";
    private static final String KEY_SOCIAL_ID = "social_id";

    /**
     * Order, notification and location-tracking state of the running session. All of these keys
     * except the home-screen flag are in SESSION_KEYS, so that flag keeps its last value when the
     * provider signs out.
     */
    private static final String KEY_ACTIVE_REQUEST_ID = "active_request_id";
    private static final String KEY_DEG_DEG_ORDER_ACTIVE = "deg_deg_order_active";
    private static final String KEY_DEG_DEG_ORDER = "deg_deg_order";
    private static final String KEY_SEND_REQUEST_STATUS = "send_request_status";
    private static final String KEY_ORDER_IN_PROGRESS = "order_in_progress";
    private static final String KEY_NEW_ORDER_AVAILABLE = "new_order_available";
    private static final String KEY_SHOW_NOTIFICATION = "show_notification";
    private static final String KEY_HOME_SCREEN_VISIBLE = "home_screen_visible";
    private static final String KEY_LAST_LOCATION_TIME = "last_location_time";
    private static final String KEY_LOCATION_UNIQUE_ID = "location_unique_id";
    private static final String KEY_TRACKING_ID = "tracking_id";

    /**
     * Device-level keys that SESSION_KEYS does not list: the push token, the chosen language and
     * the three sound switches.
     */
    private static final String KEY_DEVICE_TOKEN = "device_token";
    private static final String KEY_LANGUAGE = "language";
    private static final String KEY_NEW_ORDER_SOUND_ON = "new_order_sound_on";
    private static final String KEY_PICK_UP_POINT_SOUND_ON = "pick_up_point_sound_on";
    private static final String KEY_PUSH_SOUND_ON = "push_sound_on";

    /**
     * This array is the exact set of keys that clearSession removes. A new per-session key must be
     * added here as well, or its value outlives sign-out and is read by the next provider who
     * signs in on the same device.
     */
    private static final String[] SESSION_KEYS = {
            KEY_PROVIDER_ID, KEY_SERVER_TOKEN, KEY_FIRST_NAME, KEY_LAST_NAME, KEY_ADDRESS,
            KEY_ZIP_CODE, KEY_PHONE_NUMBER, KEY_COUNTRY_PHONE_CODE, KEY_EMAIL, KEY_PROFILE_PIC,
            KEY_PROVIDER_ONLINE, KEY_ACTIVE_FOR_JOB, KEY_DOCUMENT_UPLOADED,
            KEY_VEHICLE_DOCUMENT_UPLOADED, KEY_APPROVED_BY_ADMIN, KEY_PHONE_VERIFIED,
            KEY_EMAIL_VERIFIED, KEY_REFERRAL_CODE, KEY_WALLET_CURRENCY_CODE, KEY_WALLET_AMOUNT,
            KEY_CITY_ID, KEY_SELECTED_VEHICLE_ID, KEY_UNIQUE_ID, KEY_SOCIAL_ID,
            KEY_ACTIVE_REQUEST_ID, KEY_DEG_DEG_ORDER_ACTIVE, KEY_DEG_DEG_ORDER,
            KEY_SEND_REQUEST_STATUS, KEY_ORDER_IN_PROGRESS, KEY_NEW_ORDER_AVAILABLE,
            KEY_SHOW_NOTIFICATION, KEY_LAST_LOCATION_TIME, KEY_LOCATION_UNIQUE_ID, KEY_TRACKING_ID
    };

    /**
     * Set only inside the synchronized getInstance, which builds it on first use and replaces it
     * when a different application context is passed.
     */
    private static SessionManager instance;

    /**
     * This is the context that getInstance compares by identity when it decides whether the cached
     * object can be reused.
     */
    private final Context context;
    /**
     * Opened once per object in the constructor. Every getter and setter reads or writes through
     * this handle.
     */
    private final SharedPreferences preferences;

    private SessionManager(Context context) {
        this.context = context;
        // MODE_PRIVATE creates the file so that only this app's user id can read it.
        this.preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Returns the cached object, or creates it on first use. The application context is stored
     * instead of the context passed in, so the object does not hold on to an Activity. When
     * getApplicationContext returns null, the given context is used as it is.
     */
    public static synchronized SessionManager getInstance(Context context) {
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // The != test compares references. It rebuilds the object when the application context
        // differs from the stored one, for example after a first call whose getApplicationContext
        // was null and a later call whose was not. Both objects open the same file, so no stored
        // value is lost.
        if (instance == null || instance.context != appContext) {
            instance = new SessionManager(appContext);
        }
        return instance;
    }

    /**
     * Signs the provider out by removing only the keys in SESSION_KEYS. The server settings,
     * device token, language, sound switches and home-screen flag all stay.
     */
    public void clearSession() {
        // All removals go into one editor, so the single apply below publishes them together
        // instead of as one write per key.
        SharedPreferences.Editor editor = preferences.edit();
        for (String key : SESSION_KEYS) {
            editor.remove(key);
        }
        // apply() changes the in-memory values at once and writes the file in the background. A
        // getter called right after this already returns its default, for example "" from
        // getProviderId.
        editor.apply();
    }

    /**
     * Shared by the string setters. Each call opens its own editor and applies it at once, so two
     * setters called in a row make two separate writes. Passing null removes the key, so
     * setProviderId(null) makes getProviderId return "".
     */
    private void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    /**
     * Same pattern for booleans: a single write and apply per call.
     */
    private void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    /**
     * A key must always be read with the getter for the type it was stored with. Reading a key
     * stored with putInt through getString throws ClassCastException.
     */
    private void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    /**
     * Server flags default to false, so until the first settings response is stored, every one of
     * them reads as off.
     */
    public boolean isShowOptionalField() {
        return preferences.getBoolean(KEY_SHOW_OPTIONAL_FIELD, false);
    }

    public void setShowOptionalField(boolean showOptionalField) {
        putBoolean(KEY_SHOW_OPTIONAL_FIELD, showOptionalField);
    }

    public boolean isEmailVerification() {
        return preferences.getBoolean(KEY_EMAIL_VERIFICATION, false);
    }

    public void setEmailVerification(boolean emailVerification) {
        putBoolean(KEY_EMAIL_VERIFICATION, emailVerification);
    }

    public boolean isPhoneVerification() {
        return preferences.getBoolean(KEY_PHONE_VERIFICATION, false);
    }

    public void setPhoneVerification(boolean phoneVerification) {
        putBoolean(KEY_PHONE_VERIFICATION, phoneVerification);
    }

    public boolean isProfilePictureRequired() {
        return preferences.getBoolean(KEY_PROFILE_PICTURE_REQUIRED, false);
    }

    public void setProfilePictureRequired(boolean profilePictureRequired) {
        putBoolean(KEY_PROFILE_PICTURE_REQUIRED, profilePictureRequired);
    }

    public boolean isDocumentRequired() {
        return preferences.getBoolean(KEY_DOCUMENT_REQUIRED, false);
    }

    public void setDocumentRequired(boolean documentRequired) {
        putBoolean(KEY_DOCUMENT_REQUIRED, documentRequired);
    }

    public void setGoogleKey(String googleKey) {
        putString(KEY_GOOGLE_KEY, googleKey);
    }

    public boolean isLoginByEmail() {
        return preferences.getBoolean(KEY_LOGIN_BY_EMAIL, false);
    }

    public void setLoginByEmail(boolean loginByEmail) {
        putBoolean(KEY_LOGIN_BY_EMAIL, loginByEmail);
    }

    public boolean isLoginByPhone() {
        return preferences.getBoolean(KEY_LOGIN_BY_PHONE, false);
    }

    public void setLoginByPhone(boolean loginByPhone) {
        putBoolean(KEY_LOGIN_BY_PHONE, loginByPhone);
    }

    public boolean isSocialLoginEnabled() {
        return preferences.getBoolean(KEY_SOCIAL_LOGIN_ENABLED, false);
    }

    public void setSocialLoginEnabled(boolean socialLoginEnabled) {
        putBoolean(KEY_SOCIAL_LOGIN_ENABLED, socialLoginEnabled);
    }

    public boolean isUseReferral() {
        return preferences.getBoolean(KEY_USE_REFERRAL, false);
    }

    public void setUseReferral(boolean useReferral) {
        putBoolean(KEY_USE_REFERRAL, useReferral);
    }

    /**
     * String settings default to "", never null, so callers can test the result with isEmpty
     * without first checking for null.
     */
    public String getAdminContactEmail() {
        return preferences.getString(KEY_ADMIN_CONTACT_EMAIL, "");
    }

    public void setAdminContactEmail(String adminContactEmail) {
        putString(KEY_ADMIN_CONTACT_EMAIL, adminContactEmail);
    }

    public String getAdminContactPhone() {
        return preferences.getString(KEY_ADMIN_CONTACT_PHONE, "");
    }

    public void setAdminContactPhone(String adminContactPhone) {
        putString(KEY_ADMIN_CONTACT_PHONE, adminContactPhone);
    }

    public String getTermsAndConditionUrl() {
        return preferences.getString(KEY_TERMS_AND_CONDITION_URL, "");
    }

    public void setTermsAndConditionUrl(String termsAndConditionUrl) {
        putString(KEY_TERMS_AND_CONDITION_URL, termsAndConditionUrl);
    }

    public String getPolicyUrl() {
        return preferences.getString(KEY_POLICY_URL, "");
    }

    public void setPolicyUrl(String policyUrl) {
        putString(KEY_POLICY_URL, policyUrl);
    }

    public String getDeliveryTermsAndCondition() {
        return preferences.getString(KEY_DELIVERY_TERMS_AND_CONDITION, "");
    }

    public void setDeliveryTermsAndCondition(String deliveryTermsAndCondition) {
        putString(KEY_DELIVERY_TERMS_AND_CONDITION, deliveryTermsAndCondition);
    }

    public void setMaxPhoneNumberLength(int maxPhoneNumberLength) {
        putInt(KEY_MAX_PHONE_NUMBER_LENGTH, maxPhoneNumberLength);
    }

    public void setMinPhoneNumberLength(int minPhoneNumberLength) {
        putInt(KEY_MIN_PHONE_NUMBER_LENGTH, minPhoneNumberLength);
    }

    /**
     * Returns "" when the id was never stored or has been removed by clearSession.
     */
    public String getProviderId() {
        return preferences.getString(KEY_PROVIDER_ID, "");
    }

    public void setProviderId(String providerId) {
        putString(KEY_PROVIDER_ID, providerId);
    }

    /**
     * Like every string in SESSION_KEYS, this returns "" after clearSession.
     */
    public String getServerToken() {
        return preferences.getString(KEY_SERVER_TOKEN, "");
    }

    public void setServerToken(String serverToken) {
        putString(KEY_SERVER_TOKEN, serverToken);
    }

    public String getFirstName() {
        return preferences.getString(KEY_FIRST_NAME, "");
    }

    public void setFirstName(String firstName) {
        putString(KEY_FIRST_NAME, firstName);
    }

    public String getLastName() {
        return preferences.getString(KEY_LAST_NAME, "");
    }

    public void setLastName(String lastName) {
        putString(KEY_LAST_NAME, lastName);
    }

    public void setAddress(String address) {
        putString(KEY_ADDRESS, address);
    }

    public void setZipCode(String zipCode) {
        putString(KEY_ZIP_CODE, zipCode);
    }

    public String getPhoneNumber() {
        return preferences.getString(KEY_PHONE_NUMBER, "");
    }

    public void setPhoneNumber(String phoneNumber) {
        putString(KEY_PHONE_NUMBER, phoneNumber);
    }

    public String getCountryPhoneCode() {
        return preferences.getString(KEY_COUNTRY_PHONE_CODE, "");
    }

    public void setCountryPhoneCode(String countryPhoneCode) {
        putString(KEY_COUNTRY_PHONE_CODE, countryPhoneCode);
    }

    public String getEmail() {
        return preferences.getString(KEY_EMAIL, "");
    }

    public void setEmail(String email) {
        putString(KEY_EMAIL, email);
    }

    public void setProfilePic(String profilePic) {
        putString(KEY_PROFILE_PIC, profilePic);
    }

    public void setProviderOnline(boolean providerOnline) {
        putBoolean(KEY_PROVIDER_ONLINE, providerOnline);
    }

    public void setActiveForJob(boolean activeForJob) {
        putBoolean(KEY_ACTIVE_FOR_JOB, activeForJob);
    }

    public boolean isDocumentUploaded() {
        return preferences.getBoolean(KEY_DOCUMENT_UPLOADED, false);
    }

    public void setDocumentUploaded(boolean documentUploaded) {
        putBoolean(KEY_DOCUMENT_UPLOADED, documentUploaded);
    }

    public boolean isVehicleDocumentUploaded() {
        return preferences.getBoolean(KEY_VEHICLE_DOCUMENT_UPLOADED, false);
    }

    public void setVehicleDocumentUploaded(boolean vehicleDocumentUploaded) {
        putBoolean(KEY_VEHICLE_DOCUMENT_UPLOADED, vehicleDocumentUploaded);
    }

    public boolean isApprovedByAdmin() {
        return preferences.getBoolean(KEY_APPROVED_BY_ADMIN, false);
    }

    public void setApprovedByAdmin(boolean approvedByAdmin) {
        putBoolean(KEY_APPROVED_BY_ADMIN, approvedByAdmin);
    }

    public boolean isPhoneVerified() {
        return preferences.getBoolean(KEY_PHONE_VERIFIED, false);
    }

    public void setPhoneVerified(boolean phoneVerified) {
        putBoolean(KEY_PHONE_VERIFIED, phoneVerified);
    }

    public boolean isEmailVerified() {
        return preferences.getBoolean(KEY_EMAIL_VERIFIED, false);
    }

    public void setEmailVerified(boolean emailVerified) {
        putBoolean(KEY_EMAIL_VERIFIED, emailVerified);
    }

    public String getReferralCode() {
        return preferences.getString(KEY_REFERRAL_CODE, "");
    }

    public void setReferralCode(String referralCode) {
        putString(KEY_REFERRAL_CODE, referralCode);
    }

    public String getWalletCurrencyCode() {
        return preferences.getString(KEY_WALLET_CURRENCY_CODE, "");
    }

    public void setWalletCurrencyCode(String walletCurrencyCode) {
        putString(KEY_WALLET_CURRENCY_CODE, walletCurrencyCode);
    }

    /**
     * The amount is stored with putFloat, so it must be read with getFloat. It reads 0 when unset
     * and again after sign-out.
     */
    public float getWalletAmount() {
        return preferences.getFloat(KEY_WALLET_AMOUNT, 0f);
    }

    public void setWalletAmount(float walletAmount) {
        // Written with putFloat directly, because the private helpers cover only strings, booleans
        // and ints.
        preferences.edit().putFloat(KEY_WALLET_AMOUNT, walletAmount).apply();
    }

    public String getCityId() {
        return preferences.getString(KEY_CITY_ID, "");
    }

    public void setCityId(String cityId) {
        putString(KEY_CITY_ID, cityId);
    }

    public String getSelectedVehicleId() {
        return preferences.getString(KEY_SELECTED_VEHICLE_ID, "");
    }

    public void setSelectedVehicleId(String selectedVehicleId) {
        putString(KEY_SELECTED_VEHICLE_ID, selectedVehicleId);
    }

    /**
     * Reads 0 both when the value was never stored and after clearSession.
     */
    public int getUniqueId() {
        return preferences.getInt(KEY_UNIQUE_ID, 0);
    }

    public void setUniqueId(int uniqueId) {
        putInt(KEY_UNIQUE_ID, uniqueId);
    }

    public String getSocialId() {
        return preferences.getString(KEY_SOCIAL_ID, "");
    }

    public void setSocialId(String socialId) {
        putString(KEY_SOCIAL_ID, socialId);
    }

    public void putActiveRequestId(String activeRequestId) {
        putString(KEY_ACTIVE_REQUEST_ID, activeRequestId);
    }

    public void putIsDegDegOrderActive(boolean degDegOrderActive) {
        putBoolean(KEY_DEG_DEG_ORDER_ACTIVE, degDegOrderActive);
    }

    /**
     * Unlike the other strings, this one defaults to null. Callers must check the result for null;
     * testing it with isEmpty alone is not enough.
     */
    public String getDegDegOrder() {
        return preferences.getString(KEY_DEG_DEG_ORDER, null);
    }

    public void putDegDegOrder(String degDegOrder) {
        putString(KEY_DEG_DEG_ORDER, degDegOrder);
    }

    /**
     * Reads 0 when unset or after sign-out.
     */
    public int getSendRequestStatus() {
        return preferences.getInt(KEY_SEND_REQUEST_STATUS, 0);
    }

    public void putSendRequestStatus(int sendRequestStatus) {
        putInt(KEY_SEND_REQUEST_STATUS, sendRequestStatus);
    }

    public boolean isOrderInProgress() {
        return preferences.getBoolean(KEY_ORDER_IN_PROGRESS, false);
    }

    public void putIsOrderInProgress(boolean orderInProgress) {
        putBoolean(KEY_ORDER_IN_PROGRESS, orderInProgress);
    }

    public void setNewOrderAvailable(boolean newOrderAvailable) {
        putBoolean(KEY_NEW_ORDER_AVAILABLE, newOrderAvailable);
    }

    public void setShowNotification(boolean showNotification) {
        putBoolean(KEY_SHOW_NOTIFICATION, showNotification);
    }

    public void setHomeScreenVisible(boolean homeScreenVisible) {
        putBoolean(KEY_HOME_SCREEN_VISIBLE, homeScreenVisible);
    }

    public boolean isHomeScreenVisible() {
        return preferences.getBoolean(KEY_HOME_SCREEN_VISIBLE, false);
    }

    /**
     * Reads 0L until a time is stored and again after clearSession. The stored long comes back
     * unchanged.
     */
    public long getLastLocationTime() {
        return preferences.getLong(KEY_LAST_LOCATION_TIME, 0L);
    }

    public void putLastLocationTime(long lastLocationTime) {
        // Written with putLong directly, because there is no long helper.
        preferences.edit().putLong(KEY_LAST_LOCATION_TIME, lastLocationTime).apply();
    }

    /**
     * True only for a stored value that is not empty. TextUtils.isEmpty treats null and "" the
     * same way, so a removed key gives false.
     */
    public boolean hasLocationUniqueId() {
        return !TextUtils.isEmpty(getLocationUniqueId());
    }

    public String getLocationUniqueId() {
        return preferences.getString(KEY_LOCATION_UNIQUE_ID, "");
    }

    public void putLocationUniqueId(String locationUniqueId) {
        putString(KEY_LOCATION_UNIQUE_ID, locationUniqueId);
    }

    public String getTrackingId() {
        return preferences.getString(KEY_TRACKING_ID, "");
    }

    public void putTrackingId(String trackingId) {
        putString(KEY_TRACKING_ID, trackingId);
    }

    /**
     * A constant that is not stored, so clearSession does not change it.
     */
    public String getRole() {
        return ROLE_DRIVER;
    }

    /**
     * Not in SESSION_KEYS, so the token stays when the provider signs out.
     */
    public String getDeviceToken() {
        return preferences.getString(KEY_DEVICE_TOKEN, "");
    }

    public void setDeviceToken(String deviceToken) {
        putString(KEY_DEVICE_TOKEN, deviceToken);
    }

    /**
     * The default is worked out on every call from the device locale, for example "en". Until a
     * language is stored, the value follows the system language.
     */
    public String getLanguage() {
        return preferences.getString(KEY_LANGUAGE, Locale.getDefault().getLanguage());
    }

    public void setLanguage(String language) {
        putString(KEY_LANGUAGE, language);
    }

    /**
     * The sound switches default to on, unlike the server flags, and none of them is cleared on
     * sign-out.
     */
    public boolean isNewOrderSoundOn() {
        return preferences.getBoolean(KEY_NEW_ORDER_SOUND_ON, true);
    }

    public void setNewOrderSoundOn(boolean newOrderSoundOn) {
        putBoolean(KEY_NEW_ORDER_SOUND_ON, newOrderSoundOn);
    }

    public boolean isPickUpPointSoundOn() {
        return preferences.getBoolean(KEY_PICK_UP_POINT_SOUND_ON, true);
    }

    public void setPickUpPointSoundOn(boolean pickUpPointSoundOn) {
        putBoolean(KEY_PICK_UP_POINT_SOUND_ON, pickUpPointSoundOn);
    }

    public boolean isPushSoundOn() {
        return preferences.getBoolean(KEY_PUSH_SOUND_ON, true);
    }

    public void setPushSoundOn(boolean pushSoundOn) {
        putBoolean(KEY_PUSH_SOUND_ON, pushSoundOn);
    }
}
