/*
 * Runs provider sign-up by phone number. It loads the country list and picks an initial country
 * from the device's last known location, then sends an OTP for the entered number. Once the OTP is
 * complete, it asks the server whether that number already belongs to a provider. A known provider
 * is saved and sent home, or shown a policy step first; an unknown one gets the registration form,
 * where each country, city and service pick triggers the next server load. The selected ids, the
 * cropped profile image and the accepted referral code are kept in fields that sendRegistration
 * reads once validateForm passes.
 */
package com.veldedor;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.veldedor.component.CountryCodePickerDialog;
import com.veldedor.component.CityPickerDialog;
import com.veldedor.component.CustomFontButton;
import com.veldedor.component.CustomFontEditTextView;
import com.veldedor.component.CustomFontTextView;
import com.veldedor.component.ImagePickerDialog;
import com.veldedor.component.OtpView;
import com.veldedor.component.ServicePickerDialog;
import com.veldedor.models.datamodels.Cities;
import com.veldedor.models.datamodels.Countries;
import com.veldedor.models.datamodels.Services;
import com.veldedor.models.responsemodels.CityResponse;
import com.veldedor.models.responsemodels.CountriesResponse;
import com.veldedor.models.responsemodels.IsSuccessResponse;
import com.veldedor.models.responsemodels.OtpResponse;
import com.veldedor.models.responsemodels.ProviderDataResponse;
import com.veldedor.parser.ApiInterface;
import com.feres.delivery.R;
import com.bumptech.glide.Glide;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import app.delivery.ui.RegisterFragment;

import api.ApiClient;

import app.helpers.AppLogger;
import app.helpers.ImageFileFactory;
import app.helpers.ImageFileTask;
import app.helpers.LocationClient;
import app.helpers.Utils;

import listeners.OtpCompletionListener;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the location connection callbacks, keyboard editor actions and OTP completion. View
 * clicks arrive in onClick because setupListeners registers the activity itself as every view's
 * click listener.
 */
public class RegisterActivity extends BaseActivity implements LocationClient.GoogleApiConnectionListener, TextView.OnEditorActionListener, OtpCompletionListener {
    /**
     * Created in onCreate and started and stopped along with the activity in onStart and onStop.
     * The location itself is read once, through getLastLocation in loadCountries.
     */
    public LocationClient locationClient;
    private OtpView otpView;

    /**
     * countryId, cityId and serviceId hold the server ids of the current picks and are sent as
     * they are by sendRegistration. appliedReferralCode stays empty until applyReferralCode gets a
     * successful answer, so a code that was typed but never applied is not sent.
     */
    private String countryId, cityId, serviceId, appliedReferralCode = "", savedValue = "";
    /**
     * imageUri holds the latest camera target, gallery pick or crop output, and validateForm
     * treats any non-null value as a chosen profile picture. selectedImagePath is the file
     * uploaded as the image part.
     */
    private Uri imageUri;
    /**
     * countries starts as an empty list in onCreate and is replaced by the parsed response, which
     * can be null. cities and services stay null until their loads return, and onClick uses that
     * null to refuse to open their pickers.
     */
    private ArrayList<Countries> countries;
    private ArrayList<Cities> cities;
    private ArrayList<Services> services;
    private String selectedImagePath;
    /**
     * The dialog references are kept so that a second tap while a picker is showing does not open
     * another one on top.
     */
    private CountryCodePickerDialog countryDialog;
    private CityPickerDialog cityDialog;
    private ServicePickerDialog serviceDialog;

    private ImageView profileImage;
    private FrameLayout profileImageSelectFrame;
    private CustomFontEditTextView firstNameField;
    private CustomFontEditTextView lastNameField;
    private CustomFontEditTextView emailField;
    private CustomFontEditTextView passwordField;
    private CustomFontEditTextView addressField;
    private CustomFontEditTextView mobileNumberField;
    private CustomFontEditTextView countryField;
    private CustomFontEditTextView cityField;
    private CustomFontEditTextView serviceField;
    private CustomFontEditTextView referralCodeField;
    private FloatingActionButton registerButton;
    private FloatingActionButton verifyMobileButton;
    private CustomFontEditTextView countryCodeField;
    private CustomFontEditTextView zipCodeField;
    private TextInputLayout zipCodeLayout;
    private TextInputLayout addressLayout;
    private CustomFontTextView referralApplyText;
    private CustomFontEditTextView retypePasswordField;
    private LinearLayout referralLayout;
    private ImageView referralSuccessIcon;
    /**
     * Created in setupListeners; it supplies the output file that openCamera hands to the camera
     * app.
     */
    private ImageFileFactory imageFileFactory;
    /**
     * Both values are copied from the selected country in selectCountryAt; the max value becomes
     * the length filter on mobileNumberField.
     */
    private int maxPhoneLength, minPhoneLength;
private Button submitButton;
private ImageView facebookButton;
    private ImageView googleButton;
    private TextInputLayout passwordLayout;
    private TextInputLayout retypePasswordLayout;
    private LinearLayout socialButtonsLayout;
    private CheckBox termsCheckBox;
    private CustomFontTextView policyText;
    private LinearLayout otpLayout;
    private LinearLayout mobileRegisterLayout;
    TextView userNumberText;
    private CustomFontTextView countryCodeText;
    private CustomFontEditTextView mobileNumberInput;
    private CustomFontButton continueButton;
    private ImageView twitterButton;
    private LinearLayout registrationLayout,policyLayout;
    private LinearLayout policyCheckLayout;
    private CheckBox termsFromTaxiCheckBox;
    private CustomFontTextView policyFromTaxiText;

    Dialog dialog = null;

    /**
     * The connection and location callbacks do nothing here; the only location use is the one-off
     * getLastLocation call in loadCountries.
     */
    @Override
    public void onConnected(Bundle bundle) {

    }

    @Override
    public void onConnectionSuspended(int cause) {

    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    @Override
    public void onLocationChanged(Location location) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        AppLogger.log("REGISTER_FRAGMENT", "" + requestCode);
        // Results other than RESULT_OK, such as a cancelled pick, capture or crop, are dropped, so
        // imageUri keeps whatever value it already held.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // Request code 1 is the gallery pick started by openImagePicker, and 2 is the
                // capture started by openCamera. Both feed the cropper, whose result comes back
                // under the library's own request code.
                case 1:
                    cropPickedImage(data);
                    break;
                case 2:
                    // The camera was given EXTRA_OUTPUT, so it returns no Uri in data; the crop
                    // reads the file that imageUri already points to.
                    cropCapturedImage();
                    break;
                case CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE:
                    handleCropResult(resultCode, data);
                    break;
            }
        }
    }

    /**
     * Selects the first country whose name starts with the given name, or the first country if none matches.
     */

    private void selectCountryByName(String countryName) {
        // Matching is a case-insensitive prefix test in list order. A geocoder name of "Korea"
        // therefore selects the first entry whose upper-cased name starts with "KOREA". With no
        // match at all, position 0 is used so that some country is still selected.
        int countriesSize = countries.size();

        for (int position = 0; position < countriesSize; position++) {
            if (countries.get(position).getCountryName().toUpperCase().startsWith(countryName.toUpperCase())) {
                selectCountryAt(position);
                return;
            }
        }

        selectCountryAt(0);
    }

    /**
     * Apply "referral" code.
     */
    private void applyReferralCode() {
        Utils.showProgress(this, false);

        // The request carries the trimmed code, the current countryId and type 8, the same type
        // value sent at OTP login. onClick calls this only once the code is non-blank and a
        // country has been chosen.
        JSONObject requestObject = new JSONObject();
        try {
            requestObject.put("referral_code", referralCodeField.getText().toString().trim());
            requestObject.put("country_id", countryId);
            requestObject.put("type", 8);
        } catch (JSONException e) {
            AppLogger.logException("REGISTER_FRAGMENT", e);
        }

        ApiClient.getClient() .create(ApiInterface.class)
                .getCheckReferral(ApiClient.toRequestBody(requestObject)).enqueue(new Callback<IsSuccessResponse>() {
            @Override
            public void onResponse(Call<IsSuccessResponse> call, Response<IsSuccessResponse> response) {
                // An unsuccessful response has its progress dismissed by isResponseSuccessful.
                if (apiManager.isResponseSuccessful(response)) {
                    Utils.dismissProgress();
                    // On success the field is locked and its text copied into appliedReferralCode
                    // for sendRegistration. On rejection the server's error code is shown and the
                    // field is emptied so another code can be typed.
                    if (response.body().isSuccess()) {
                        referralApplyText.setVisibility(View.GONE);
                        referralSuccessIcon.setVisibility(View.VISIBLE);
                        referralCodeField.setEnabled(false);
                        appliedReferralCode = referralCodeField.getText().toString();
                    } else {
                        Utils.showErrorCode(response.body().getErrorCode(), RegisterActivity.this);
                        referralCodeField.getText().clear();
                    }
                }
            }

            @Override
            public void onFailure(Call<IsSuccessResponse> call, Throwable t) {
                AppLogger.handleThrowable("REGISTER_FRAGMENT", t);
                Utils.dismissProgress();
            }
        });
    }

    private void setSocialButtonsVisible(boolean isVisible) {
        socialButtonsLayout.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * Reached from the register button and from the keyboard Done action in onEditorAction;
     * nothing is sent unless validateForm returns true.
     */
    private void attemptRegister() {
        if (validateForm()) {
                sendRegistration();
        }
    }

    /**
     * Any image MIME type is accepted through ACTION_GET_CONTENT. The chosen Uri arrives in
     * onActivityResult under request code 1.
     */
    private void openImagePicker() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(intent, 1);
    }

    /**
     * Called by selectCountryAt whenever the country id changes. The response replaces cities, so
     * the city picker always shows the list for the latest country. Focus then moves to the phone
     * number input with the keyboard raised.
     */
    private void loadCities(String countryId) {
        Utils.showProgress(this, false);
        JSONObject requestObject = new JSONObject();

        try {
            requestObject.put("country_id", countryId);
        } catch (JSONException e) {
            AppLogger.logException("REGISTER_FRAGMENT", e);
        }

        ApiClient.getClient() .create(ApiInterface.class)
                .getCities(ApiClient.toRequestBody(requestObject))
                .enqueue(new Callback<CityResponse>() {
                    @Override
                    public void onResponse(Call<CityResponse> call, Response<CityResponse> response) {
                        cities = apiManager.parseCities(response);
                        mobileNumberInput.requestFocus();
                        showSoftKeyboard();
                        }

                    @Override
                    public void onFailure(Call<CityResponse> call, Throwable t) {
                        AppLogger.handleThrowable("REGISTER_FRAGMENT", t);
                        Utils.dismissProgress();
                    }
                });
    }

    /**
     * Started from onCreate. Once the list arrives, the device's last known location decides the
     * first country. With a location, LocationAddressTask geocodes it and matches the country by
     * name; without one, the first country in the list is selected.
     */
    private void loadCountries() {
        Utils.showProgress(this, false);

        ApiClient.getClient() .create(ApiInterface.class)
                .getCountries()
                .enqueue(new Callback<CountriesResponse>() {
                    @Override
                    public void onResponse(Call<CountriesResponse> call, Response<CountriesResponse> response) {
                        countries = apiManager.parseCountries(response);
                        // An HTTP failure leaves no list (its error is already shown), so no country
                        // is selected.
                        if (countries == null) {
                            return;
                        }

                        locationClient.getLastLocation(RegisterActivity.this, new OnSuccessListener<Location>() {
                            @Override
                            public void onSuccess(Location currentLocation) {
                                // A null location is handled by falling back to position 0 rather
                                // than leaving the country unset.
                                if (currentLocation != null) {
                                    new LocationAddressTask(currentLocation.getLatitude(), currentLocation.getLongitude()).execute();
                                } else {
                                    selectCountryAt(0);
                                }
                            }
                        });
                    }

                    @Override
                    public void onFailure(Call<CountriesResponse> call, Throwable t) {
                        AppLogger.handleThrowable("REGISTER_FRAGMENT", t);
                        Utils.dismissProgress();
                    }
                });
    }

    /**
     * Sent after OTP entry to learn whether the phone number belongs to an existing provider; the
     * outcome decides which layout appears next.
     */
    private void checkProviderLogin(JSONObject requestObject) {
        Utils.showProgress(this, false);
        ApiClient.getClient() .create(ApiInterface.class)
                .provider_otp_login(ApiClient.toRequestBody(requestObject))
                .enqueue(new Callback<ProviderDataResponse>() {
                    @Override
                    public void onResponse(Call<ProviderDataResponse> call, Response<ProviderDataResponse> response) {
                        Utils.dismissProgress();
                        // An HTTP error status has no body; isResponseSuccessful shows its message.
                        if (!apiManager.isResponseSuccessful(response)) {
                            return;
                        }
                        if (response.body().isSuccess()) {

                            // A registered provider is stored through saveProviderData. If the
                            // response marks isTypeFrom, the policy layout appears and its submit
                            // button leads home once its checkbox is ticked; otherwise home opens
                            // at once.
                            if (response.body().isRegistered()) {
                                if (apiManager.saveProviderData(response)) {
                                    Utils.showMessageCode(response.body().getMessage(), RegisterActivity.this);
                                    if(response.body().isTypeFrom()){

                                        policyLayout.setVisibility(View.VISIBLE);

                                    }else {
                                        if (!response.body().isTypeFrom()){
                                        goToHome();
                                    }

                                    }


                                }
                            } else {
                                // An unregistered number reveals the registration form.
                                // sendRegistration later reuses the same phone input and OTP view
                                // values.
                                registrationLayout.setVisibility(View.VISIBLE);
                            }
                        } else {
                            // When isSuccess is false, the code is treated as wrong: the OTP boxes
                            // are cleared so the code can be entered again.
                            otpView.getText().clear();
                            Toast.makeText(RegisterActivity.this, getResources().getString(R.string.msg_sms_otp_wrong), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<ProviderDataResponse> call, Throwable t) {
                        AppLogger.handleThrowable("REGISTER_FRAGMENT", t);
                        Utils.dismissProgress();
                    }
                });
    }

    /**
     * Called from the city picker with the chosen city id. A successful answer replaces services
     * and moves focus to the service field. When isSuccess is false, only the progress is
     * dismissed and services keeps its previous value.
     */
    private void loadServices(String cityId) {
        Utils.showProgress(this, false);
        JSONObject requestObject = new JSONObject();

        try {
            requestObject.put("city_id", cityId);
        } catch (JSONException e) {
            AppLogger.logException("REGISTER_FRAGMENT", e);
        }

        ApiClient.getClient() .create(ApiInterface.class)
                .get_city_services(ApiClient.toRequestBody(requestObject))
                .enqueue(new Callback<CityResponse>() {
                    @Override
                    public void onResponse(Call<CityResponse> call, Response<CityResponse> response) {
                        // The early return leaves the error report to isResponseSuccessful, as in
                        // applyReferralCode.
                        if (!apiManager.isResponseSuccessful(response)) {
                            return;
                        }
                        boolean isSuccess = response.body().isSuccess();
                        Utils.dismissProgress();
                        if (isSuccess) {
                            services = response.body().getServices();
                            serviceField.requestFocus();
                            showSoftKeyboard();
                        }
                    }

                    @Override
                    public void onFailure(Call<CityResponse> call, Throwable t) {
                        AppLogger.handleThrowable("REGISTER_FRAGMENT", t);
                        Utils.dismissProgress();
                    }
                });
    }

    private void handleCropResult(int resultCode, Intent data) {
        CropImageView.CropResult result = CropImage.getActivityResult(data);

        if (resultCode == Activity.RESULT_OK) {
            // Both imageUri and selectedImagePath switch to the crop output first. ImageFileTask
            // then runs on that path, and its onComplete supplies the path actually uploaded,
            // before Glide previews imageUri in the profile view.
            imageUri = result.getUri();
            selectedImagePath = imageUri.getPath();

            new ImageFileTask(this).setCallback(new ImageFileTask.ImageTaskCallback() {
                @Override
                public void onComplete(String path) {
                    selectedImagePath = path;
                    Glide.with(RegisterActivity.this).load(imageUri).centerCrop().into(profileImage);
                }
            }).execute(selectedImagePath);
        } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
            Utils.showToast(result.getError().getMessage(), this);
        }
    }

    private void hideSoftKeyboard() {
        InputMethodManager imm;
        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    /**
     * Accepts only nine-digit numbers that start with 9 or 6.
     */
    private boolean validatePhone() {
        String message = null;
        if (TextUtils.isEmpty(mobileNumberInput.getText().toString().trim())) {
            message = getString(R.string.msg_please_enter_your_phone_number);
            mobileNumberInput.setError(message);
            mobileNumberInput.requestFocus();
            showSoftKeyboard();
        } else if (mobileNumberInput.getText().toString().trim().length() > 9 || mobileNumberInput.getText().toString().trim().length() < 9) {
            message = getString(R.string.msg_please_enter_valid_mobile_number);
            mobileNumberInput.setError(message);
            mobileNumberInput.requestFocus();
        } else {
            // A 9-digit number passes only with a leading 9 or 6: "612345678" is accepted and
            // "712345678" is rejected. This branch sets the error without moving focus.
            if (!mobileNumberInput.getText().toString().trim().startsWith("9") && !mobileNumberInput.getText().toString().trim().startsWith("6")) {
                message = getString(R.string.msg_please_enter_valid_mobile_number);
                mobileNumberInput.setError(message);
            }

        }
        // Any branch that set a message makes the result false.
        return TextUtils.isEmpty(message);
    }

    private void cropCapturedImage() {
        startCrop(imageUri);
    }

    private void cropPickedImage(Intent data) {
        // A null data, meaning the picker returned nothing, leaves imageUri unchanged and skips
        // the crop.
        if (data != null) {
            imageUri = data.getData();
            startCrop(imageUri);
        }
    }

    /**
     * Opened from onClick only after cities is non-null. Picking a city stores its id, shows its
     * nickname and starts loadServices for it. The service field's old error is cleared because a
     * new service list is on its way.
     */
    private void showCityDialog() {
        if (cityDialog != null && cityDialog.isShowing()) {
            return;
        }

        cityDialog = new CityPickerDialog(this, cities) {
            @Override
            public void onCloseClicked() {

                dismiss();

            }

            @Override
            public void onItemSelected(int position) {
                cityId = cities.get(position).getId();
                cityField.setText(cities.get(position).getCityNickName());
                loadServices(cities.get(position).getId().toString());

                Utils.hideKeyboard(RegisterActivity.this);
                serviceField.setError(null);
                serviceField.requestFocus();
                dismiss();

            }
        };

        cityDialog.show();
    }

    private void showCountryDialog() {
        if (countryDialog != null && countryDialog.isShowing()) {
            return;
        }

        countryDialog = new CountryCodePickerDialog(this, countries) {
            @Override
            public void onCloseClicked() {

                    Utils.hideKeyboard(RegisterActivity.this);

                dismiss();

            }

            @Override
            public void onItemSelected(int position) {
                // Selection goes through selectCountryAt, so choosing the country that is already
                // selected changes nothing.
                selectCountryAt(position);

                    Utils.hideKeyboard(RegisterActivity.this);

                dismiss();

            }
        };

        countryDialog.show();
    }

    private void showServiceDialog() {
        if (serviceDialog != null && serviceDialog.isShowing()) {
            return;
        }

        serviceDialog = new ServicePickerDialog(this, services) {
            @Override
            public void onCloseClicked() {

                dismiss();

            }

            @Override
            public void onItemSelected(int position) {
                // serviceId is what sendRegistration sends as vehicle_id; focus then moves on to
                // mobileNumberField.
                serviceId = services.get(position).get_id();
                serviceField.setText(services.get(position).getName());
                services.get(position).getCity_id().toString();

                Utils.hideKeyboard(RegisterActivity.this);
                mobileNumberField.requestFocus();

                dismiss();

            }
        };

        serviceDialog.show();
    }

    private void sendRegistration() {
        // Every value is sent as a text part of a multipart request. phone and confirmation_code
        // come from the OTP step's number input and OTP view, so this request depends on that step
        // having been completed. The referral value is appliedReferralCode, not the field text.
        HashMap params = new HashMap<>();
        params.put("first_name", ApiClient.toTextBody(firstNameField.getText().toString()));
        params.put("phone", ApiClient.toTextBody(mobileNumberInput.getText().toString()));
        params.put("city_id", ApiClient.toTextBody(cityId));
        params.put("vehicle_id", ApiClient.toTextBody(serviceId));
        params.put("country_id", ApiClient.toTextBody(countryId));
        params.put("device_token", ApiClient.toTextBody(preferences.getDeviceToken()));
        params.put("country_phone_code", ApiClient.toTextBody(countryCodeField.getText().toString()));
        params.put("app_version", ApiClient.toTextBody(getAppVersion()));
        params.put("device_type", ApiClient.toTextBody("android"));
        params.put("confirmation_code", ApiClient.toTextBody(otpView.getText().toString()));
        params.put("referral_code", ApiClient.toTextBody(appliedReferralCode));
        params.put("address", ApiClient.toTextBody(addressField.getText().toString()));
        Gson gson = new Gson();
        String json1 = gson.toJson(params);
        AppLogger.log("RegisterData4", json1 + "");
        Utils.showProgress(this, false);
        ApiInterface apiService = ApiClient.getClient() .create(ApiInterface.class);
        Call<ProviderDataResponse> call;

        // The image part is attached only when selectedImagePath is set, under the part name
        // image_url; otherwise register receives null for it.
        if (TextUtils.isEmpty(selectedImagePath)) {
            call = apiService.register(null, params);
            AppLogger.log("RegisterData1", "" + params);
        } else {
            AppLogger.log("RegisterData2", gson.toJson(selectedImagePath) + "error123");
            AppLogger.log("RegisterData3", json1 + "");
            call = apiService.register(ApiClient.createImagePart(this, selectedImagePath, "image_url"), params);
        }

        call.enqueue(new Callback<ProviderDataResponse>() {
            @Override
            public void onResponse(Call<ProviderDataResponse> call, Response<ProviderDataResponse> response) {
                // On success the provider data is saved, then the message is shown and home opens.
                // Any unsuccessful response clears the stored session, the same signed-out state
                // that onCreate starts from.
                if (apiManager.isResponseSuccessful(response)) {
                    if (apiManager.saveProviderData(response)) {

                        Utils.showMessageCode(response.body().getMessage(), RegisterActivity.this);
                        goToHome();
                    }
                } else {
                    preferences.clearSession();


                }
            }

            @Override
            public void onFailure(Call<ProviderDataResponse> call, Throwable t) {
                AppLogger.handleThrowable("REGISTER_FRAGMENT", t);
                Utils.showServerUnreachable(RegisterActivity.this);
            }
        });
    }

    /**
     * Called from the verify button after validatePhone passes. The request holds only the phone
     * digits and the country code text.
     */
    private void sendOtp(JSONObject requestObject) {
        Utils.showProgress(this, false);
        ApiClient.getClient() .create(ApiInterface.class)
                .send_otp_to_provider(ApiClient.toRequestBody(requestObject))
                .enqueue(new Callback<OtpResponse>() {
                    @Override
                    public void onResponse(Call<OtpResponse> call, Response<OtpResponse> response) {
                        Utils.dismissProgress();
                        if (!apiManager.isResponseSuccessful(response)) {
                            return;
                        }
                        // On isSuccess, the phone entry layout is swapped for the OTP layout and
                        // the number is echoed as the code text followed directly by the digits,
                        // with no separator. The OTP view then takes focus so the code can be
                        // typed.
                        if (response.body().isSuccess()) {
                            mobileRegisterLayout.setVisibility(View.GONE);
                            otpLayout.setVisibility(View.VISIBLE);
                            userNumberText.setText(countryCodeText.getText().toString() + mobileNumberInput.getText().toString());
                            otpView.requestFocus();
                            showSoftKeyboard();
                        } else {
                            // On failure the server's message is shown and the user stays on the
                            // phone step.
                            Utils.showToast(String.valueOf(response.body().getMessage()), RegisterActivity.this);
                        }
                    }

                    @Override
                    public void onFailure(Call<OtpResponse> call, Throwable t) {
                        AppLogger.handleThrowable("REGISTER_FRAGMENT", t);
                        Utils.dismissProgress();
                    }

                });
    }

    /**
     * Replaces every filter on mobileNumberField with a single LengthFilter. A limit of 10 stops
     * input at 10 characters, and any filter set earlier, including one from the layout, is
     * dropped.
     */
    private void setPhoneLengthLimit(int maxPhoneNumberLength) {
        InputFilter[] filterArray = new InputFilter[1];
        filterArray[0] = new InputFilter.LengthFilter(maxPhoneNumberLength);
        mobileNumberField.setFilters(filterArray);
    }

    private void selectCountryAt(int position) {
        // Does nothing when countries is empty, which makes the position 0 fallbacks harmless
        // before the list has loaded; any other position must be in range.
        if (!countries.isEmpty()) {
            // Comparing ids means that reselecting the current country neither reloads cities nor
            // resets the referral state. On a real change, the city text is cleared, cities
            // reload, both phone code views and the country field update, and the length limit
            // follows the new country.
            if (!TextUtils.equals(countryId, countries.get(position).getId())) {
                countryId = countries.get(position).getId();
                cityField.getText().clear();
                loadCities(countryId);
                countryCodeField.setText(countries.get(position).getCountryPhoneCode());
                countryCodeText.setText(countries.get(position).getCountryPhoneCode());
                countryField.setText(countries.get(position).getCountryName());
                maxPhoneLength = countries.get(position).getMaxPhoneNumberLength();
                minPhoneLength = countries.get(position).getMinPhoneNumberLength();
                setPhoneLengthLimit(maxPhoneLength);
                countryField.setError(null);
                // A new country unlocks and empties the referral field and hides the success icon,
                // since the code was checked against the previous country_id.
                referralCodeField.setEnabled(true);
                referralCodeField.getText().clear();
                referralSuccessIcon.setVisibility(View.GONE);
                // The referral row is shown only when the referral preference is on and the chosen
                // country accepts provider referrals.
                if (preferences.isUseReferral() && countries.get(position).isReferralProvider()) {
                    referralLayout.setVisibility(View.VISIBLE);
                } else {
                    referralLayout.setVisibility(View.GONE);
                }
            }
        }
    }

    private void showSoftKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    private void openCamera() {
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File photoFile = imageFileFactory.createImageFile();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            imageUri = FileProvider.getUriForFile(this, getPackageName(), photoFile);
            cameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            cameraIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            imageUri = Uri.fromFile(photoFile);
        }

        // imageUri is stored before the camera starts because the capture is written to
        // EXTRA_OUTPUT and no data comes back; cropCapturedImage relies on this value.
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(cameraIntent, 2);
    }

    private void setAddressVisible(boolean isVisible) {
        // When the address row is hidden, mobileNumberField becomes the last field. Its keyboard
        // action therefore becomes Done, and onEditorAction submits the form from it.
        if (isVisible) {
            addressLayout.setVisibility(View.VISIBLE);
        } else {
            addressLayout.setVisibility(View.GONE);
            mobileNumberField.setImeOptions(EditorInfo.IME_ACTION_DONE);
            mobileNumberField.setOnEditorActionListener(this);
        }
    }

    public void requestCameraPermission() {
        // Camera permission is asked for with code 2 before the photo source dialog opens, and the
        // answer arrives in onRequestPermissionsResult. This is a permission request code, a
        // separate channel from the activity result code 2 used by openCamera.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 2);
        } else {
            showProfilePhotoDialog();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A denial, or an empty result array from a cancelled request, leaves the dialog unshown.
        if (requestCode == 2 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            showProfilePhotoDialog();
        }
    }

    @Override
    protected void onBackClicked() {
        onBackPressed();
    }

    /**
     * Must run before setupListeners, which attaches listeners to the views found here.
     */
    protected void bindViews() {
        profileImage = (ImageView) findViewById(R.id.ivRegisterProfileImage);
        profileImageSelectFrame = (FrameLayout) findViewById(R.id.ivRegisterProfileImageSelect);
        firstNameField = (CustomFontEditTextView) findViewById(R.id.etRegisterFirstName);
        lastNameField = (CustomFontEditTextView) findViewById(R.id.etRegisterLastName);
        emailField = (CustomFontEditTextView) findViewById(R.id.etRegisterEmail);
        passwordField = (CustomFontEditTextView) findViewById(R.id.etRegisterPassword);
        addressField = (CustomFontEditTextView) findViewById(R.id.etRegisterAddress);
        mobileNumberField = (CustomFontEditTextView) findViewById(R.id.etRegisterMobileNumber);
        countryField = (CustomFontEditTextView) findViewById(R.id.etSelectCountry);
        cityField = (CustomFontEditTextView) findViewById(R.id.etSelectCity);
        serviceField = (CustomFontEditTextView) findViewById(R.id.etSelectVehicle);
        registerButton = (FloatingActionButton) findViewById(R.id.btnRegister);
        verifyMobileButton = (FloatingActionButton) findViewById(R.id.btnVerifyMobile);
        countryCodeField = (CustomFontEditTextView) findViewById(R.id.etRegisterCountryCode);
        zipCodeField = (CustomFontEditTextView) findViewById(R.id.etRegisterZipCode);
        zipCodeLayout = (TextInputLayout) findViewById(R.id.tilRegisterZipCode);
        addressLayout = (TextInputLayout) findViewById(R.id.tilRegisterAddress);
        retypePasswordField = (CustomFontEditTextView) findViewById(R.id.etRegisterPasswordRetype);
        referralCodeField = (CustomFontEditTextView) findViewById(R.id.etReferralCode);
        referralApplyText = (CustomFontTextView) findViewById(R.id.tvReferralApply);
        referralSuccessIcon = (ImageView) findViewById(R.id.ivSuccess);
        referralLayout = (LinearLayout) findViewById(R.id.llReferral);
        registrationLayout = (LinearLayout) findViewById(R.id.llRegistrationLayout);
        policyLayout = (LinearLayout) findViewById(R.id.llPolicyTexLayout);
        facebookButton = (ImageView) findViewById(R.id.btnFb);
        submitButton = (Button) findViewById(R.id.btnSumbit);
        googleButton = (ImageView) findViewById(R.id.btnGoogle);
        passwordLayout = (TextInputLayout) findViewById(R.id.tilPassword);
        retypePasswordLayout = (TextInputLayout) findViewById(R.id.tilRetypePassword);
        socialButtonsLayout = (LinearLayout) findViewById(R.id.llSocialButton);
        otpLayout = (LinearLayout) findViewById(R.id.llOtp);
        mobileRegisterLayout = (LinearLayout) findViewById(R.id.llRegisterWithMobile);
        policyCheckLayout = (LinearLayout) findViewById(R.id.chechplocyVisible);
        twitterButton = (ImageView) findViewById(R.id.btnTwitter);
        termsCheckBox = (CheckBox) findViewById(R.id.cbTcPolicy);
        termsFromTaxiCheckBox =(CheckBox) findViewById(R.id.cbTcPolicyFromTexi);
        policyText = (CustomFontTextView) findViewById(R.id.tvPolicy);
        policyFromTaxiText =(CustomFontTextView) findViewById(R.id.tvPolicyFromTexi);
        userNumberText = (TextView) findViewById(R.id.tv_user_number);
        countryCodeText = (CustomFontTextView) findViewById(R.id.tvRegisterCountryCode);
        mobileNumberInput = (CustomFontEditTextView) findViewById(R.id.etMobileNumber);
        continueButton = (CustomFontButton) findViewById(R.id.fabContinue);
        otpView = (OtpView) findViewById(R.id.otp_view);


        // Both policy texts get the same HTML string, the privacy link and the terms link joined
        // by a space. LinkMovementMethod makes the links inside that text tappable.
        String registrationTermsAndPolicy = getResources().getString(R.string.text_link_sign_up_privacy) + ' ' + getResources().getString(R.string.text_t_and_c);
        policyText.setText(Utils.fromHtml(registrationTermsAndPolicy));
        policyText.setMovementMethod(LinkMovementMethod.getInstance());
        policyFromTaxiText.setText(Utils.fromHtml(registrationTermsAndPolicy));
        policyFromTaxiText.setMovementMethod(LinkMovementMethod.getInstance());

    }

    protected boolean validateForm() {
        String errorMessage = null;
        View errorField = null;
        // Only the first empty field among name, country, city and service gets an error and
        // focus, checked in that order.
        if (TextUtils.isEmpty(firstNameField.getText().toString().trim())) {
            errorMessage = getString(R.string.msg_please_enter_valid_name);
            firstNameField.setError(errorMessage);
            errorField = firstNameField;
            errorField.requestFocus();
        } else if (TextUtils.isEmpty(countryField.getText().toString().trim())) {
            errorMessage = getString(R.string.msg_please_select_country);
            countryField.setError(errorMessage);
            errorField = countryField;
            errorField.requestFocus();
        } else if (TextUtils.isEmpty(cityField.getText().toString().trim())) {
            errorMessage = getString(R.string.msg_please_select_city);
            cityField.setError(errorMessage);
            errorField = cityField;
            errorField.requestFocus();
        } else if (TextUtils.isEmpty(serviceField.getText().toString().trim())) {
            errorMessage = getString(R.string.text_select_vehicle);
            serviceField.setError(errorMessage);
            errorField = serviceField;
            errorField.requestFocus();
        }
        // Profile picture and terms are checked even when a field above already failed.
        if (preferences.isProfilePictureRequired() && imageUri == null) {
            errorMessage = getResources().getString(R.string.msg_plz_upload_profile_pic);
            Utils.showToast(errorMessage, this);
        } else if (!termsCheckBox.isChecked()) {
            errorMessage = getResources().getString(R.string.msg_plz_accept_tc);
            Utils.showToast(errorMessage, this);
        }

        // The result is true only when no message was set. Example: an empty name with terms
        // ticked returns false because of the name message, and a complete form with terms
        // unticked returns false because of the terms message.
        return TextUtils.isEmpty(errorMessage);
    }

    public void showProfilePhotoDialog() {
        // Each choice launches its activity and then dismisses the dialog; both paths end in the
        // crop step through onActivityResult.
        new ImagePickerDialog(this, getResources().getString(R.string.text_set_profile_photos)) {
            @Override
            public void onCameraClicked() {
                openCamera();
                dismiss();
            }

            @Override
            public void onGalleryClicked() {
                openImagePicker();
                dismiss();
            }
        }.show();
    }

    protected void setupListeners() {
        // The optional-address and social-login preferences set visibility before listeners are
        // attached. imageFileFactory is created here, so openCamera depends on this method having
        // run.
        setAddressVisible(preferences.isShowOptionalField());
        setSocialButtonsVisible(preferences.isSocialLoginEnabled());
        imageFileFactory = new ImageFileFactory(this);

        referralApplyText.setOnClickListener(this);
        registerButton.setOnClickListener(this);
        verifyMobileButton.setOnClickListener(this);
        continueButton.setOnClickListener(this);
        countryField.setOnClickListener(this);
        countryCodeText.setOnClickListener(this);
        cityField.setOnClickListener(this);
        serviceField.setOnClickListener(this);
        profileImageSelectFrame.setOnClickListener(this);
        zipCodeField.setOnEditorActionListener(this);
        facebookButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        googleButton.setOnClickListener(this);
        twitterButton.setOnClickListener(this);
        mobileNumberInput.setOnEditorActionListener(this);
        otpView.setOtpCompletionListener(this);
        policyText.setOnClickListener(this);
        policyFromTaxiText.setOnClickListener(this);
    }


    @Override
    public void onOtpCompleted(String otp) {
        // Waits one second on the main thread before acting, then re-validates the phone number
        // and sends the login check. The code is read back from otpView rather than taken from the
        // otp argument, and type is sent as the string "8".
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
               hideSoftKeyboard();
                if(validatePhone()) {
                    JSONObject requestObject = new JSONObject();
                    try {
                        requestObject.put("type", String.valueOf(8));
                        requestObject.put("phone", mobileNumberInput.getText().toString());
                        requestObject.put("confirmation_code", otpView.getText().toString());
                        requestObject.put("device_type", "android");
                        requestObject.put("device_token", preferences.getDeviceToken());
                        requestObject.put("app_version", getAppVersion());
                        requestObject.put("login_by", "manual");
                        requestObject.put("country_phone_code", countryCodeText.getText().toString());
                        checkProviderLogin(requestObject);
                    } catch (JSONException e) {
                        AppLogger.logException("REGISTER_FRAGMENT", e);
                    }
                }
            }
        }, 1000);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivRegisterProfileImageSelect:
                requestCameraPermission();
                break;
            case R.id.btnRegister:
                attemptRegister();
                break;

            case R.id.etSelectCountry:
            case R.id.tvRegisterCountryCode:
                // countries is only null after a response that produced no list; before the
                // response arrives it is the empty list from onCreate.
                if (countries != null) {
                    showCountryDialog();
                }
                break;
            case R.id.etSelectCity:
                // cities stays null until loadCities returns, which requires a country first;
                // services likewise requires a city.
                if (cities != null) {
                    showCityDialog();
                } else {
                    Utils.showToast(getResources().getString(R.string.msg_select_your_country_first), this);
                }
                break;
            case R.id.etSelectVehicle:
                if (services != null) {
                    showServiceDialog();
                } else {
                    Utils.showToast(getResources().getString(R.string.msg_please_select_city), this);
                }
                break;
            case R.id.tvReferralApply:
                // A blank code is refused first, then a missing country, because the check sends
                // country_id.
                if (TextUtils.isEmpty(referralCodeField.getText().toString().trim())) {
                    Utils.showToast(getResources().getString(R.string.msg_plz_enter_valid_referral), this);
                } else if (TextUtils.isEmpty(countryId)) {
                    Utils.showToast(getResources().getString(R.string.msg_select_your_country_first), this);
                } else {
                    applyReferralCode();
                }
                break;
            case R.id.tvPolicy:
                goToTerms();
                break;
            case R.id.tvPolicyFromTexi:
                startActivity(new Intent(this, PolicyActivity.class));
                break;

            case R.id.btnVerifyMobile:
                // Starts the OTP flow; the number must pass validatePhone before any request is
                // sent.
                if (validatePhone()) {
                    JSONObject requestObject = new JSONObject();
                    try {
                        requestObject.put("phone", mobileNumberInput.getText().toString());
                        requestObject.put("country_phone_code", countryCodeText.getText().toString());
                        sendOtp(requestObject);
                    } catch (JSONException e) {
                        AppLogger.logException("REGISTER_FRAGMENT", e);
                    }
                }
                break;
            case R.id.btnSumbit:
                // The policy layout's submit button leads home only when its checkbox is ticked;
                // checkProviderLogin shows that layout for isTypeFrom providers.
                if (!termsFromTaxiCheckBox.isChecked()){
                    Toast.makeText(this, "Checked Policy Please", Toast.LENGTH_SHORT).show();
                }else {
                    goToHome();
                }
                break;
            default:
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        initToolbar();
        // Any stored session is cleared first, so the screen always starts signed out.
        preferences.clearSession();

        locationClient = new LocationClient(this);
        locationClient.setConnectionListener(this);
        setToolbarTitle(getResources().getString(R.string.text_register));

        // Views are bound before listeners are attached. loadCountries runs last because its
        // callbacks use both the views and locationClient.
        bindViews();
        setupListeners();

        countries = new ArrayList<>();

        countries = new ArrayList<>();
        loadCountries();
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        // Both Done actions submit the form. The zip code field returns true to mark the action
        // consumed, while the mobile field returns false and leaves the default Done handling in
        // place.
        switch (textView.getId()) {
            case R.id.etRegisterMobileNumber:
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    attemptRegister();
                }
                break;
            case R.id.etRegisterZipCode:
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    attemptRegister();
                    return true;
                }
                break;
        }

        return false;
    }

    @Override
    protected void onStart() {
        // locationClient is started and stopped in step with the activity's visible lifetime.
        super.onStart();
        locationClient.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        locationClient.onStop();
    }

    public void startCrop(Uri imageUri) {
        // Opens the cropper with guidelines shown; its result returns through onActivityResult
        // under CropImage's request code.
        CropImage.activity(imageUri).setGuidelines(CropImageView.Guidelines.ON).start(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The slide animation is set right after super, because overridePendingTransition applies
        // to the finish that has just been requested.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    /**
     * Converts a location to an address and selects the matching country.
     */
    private class LocationAddressTask extends AsyncTask<String, Void, Address> {

        /**
         * The coordinates are captured when the task is created in loadCountries and read on the
         * worker thread.
         */
        double latitude, longitude;

        public LocationAddressTask(double latitude, double longitude) {
            this.latitude = latitude;
            this.longitude = longitude;
        }

        @Override
        protected Address doInBackground(String... params) {
            // Runs on a worker thread because Geocoder lookups block, and at most one address is
            // requested.
            Geocoder geocoder = new Geocoder(RegisterActivity.this, new Locale("en_US"));
            List<Address> addresses;

            try {
                addresses = geocoder.getFromLocation(latitude, longitude, 1);

                // A null or empty result returns null, so onPostExecute selects no country.
                if (addresses != null && !addresses.isEmpty()) {
                    return addresses.get(0);
                }
            } catch (IOException e) {
                AppLogger.logException(RegisterFragment.class.getName(), e);
                // An IOException publishes progress, so onProgressUpdate selects the first country
                // on the main thread instead.
                publishProgress();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Address address) {
            if (address != null) {
                String countryName = address.getCountryName();

                // The country is chosen by the prefix match in selectCountryByName, with the first
                // country as its fallback.
                selectCountryByName(countryName);

                String cityName;

                // The city name comes from the locality, then the sub-admin area, then the admin
                // area. An address with no locality but a sub-admin area uses the sub-admin area.
                // The name is only logged; the city field is left for the picker.
                if (address.getLocality() != null) {
                    cityName = address.getLocality();
                } else if (address.getSubAdminArea() != null) {
                    cityName = address.getSubAdminArea();
                } else {
                    cityName = address.getAdminArea();
                }

                AppLogger.log(RegisterFragment.class.getName(), "countryName= " + countryName);
                AppLogger.log(RegisterFragment.class.getName(), "cityName= " + cityName);
            }
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
            // Reached only through publishProgress in the IOException path of doInBackground.
            selectCountryAt(0);
        }
    }

}
