/*
 * Runs a sign-up form inside its host login activity and turns the typed details into one
 * multipart registration request. Countries load from the server when the form is created, and the
 * device's last location is geocoded to preselect one; choosing a country loads its cities, sets
 * phone length limits and resets the referral area. A profile picture comes from the camera or
 * gallery, goes through a crop screen, and its file path is kept for upload. On submit the form is
 * validated, and then, depending on the activity's registration state, either a one-time code is
 * requested and typed into a dialog before registering, or the user is registered at once. Social
 * sign-in can prefill the form, which hides the password fields and sends an empty password.
 */
package app.delivery.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.veldedor.LoginActivity;
import com.veldedor.component.CityPickerDialog;
import com.veldedor.component.CountryCodePickerDialog;
import com.veldedor.component.CustomAlertDialog;
import com.veldedor.component.CustomFontButton;
import com.veldedor.component.CustomFontEditTextView;
import com.veldedor.component.CustomFontTextView;
import com.veldedor.component.ImagePickerDialog;
import com.veldedor.component.VerificationDialog;
import com.veldedor.models.datamodels.Cities;
import com.veldedor.models.datamodels.Countries;
import com.veldedor.models.responsemodels.CityResponse;
import com.veldedor.models.responsemodels.CountriesResponse;
import com.veldedor.models.responsemodels.IsSuccessResponse;
import com.veldedor.models.responsemodels.OtpResponse;
import com.veldedor.models.responsemodels.ProviderDataResponse;
import com.veldedor.parser.ApiInterface;
import com.feres.delivery.R;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.RequestBody;

import api.ApiClient;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import app.helpers.AppLogger;
import app.helpers.ImageFileFactory;
import app.helpers.ImageFileTask;
import app.helpers.Utils;
import com.google.android.gms.tasks.OnSuccessListener;
import com.bumptech.glide.Glide;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * Works as its own click and editor-action listener, so onClick and onEditorAction tell widgets
 * apart by view id. The view fields are bound in onCreateView, and the activity field is set in
 * onCreate; the other methods depend on both.
 */
public class RegisterFragment extends Fragment implements View.OnClickListener, TextView.OnEditorActionListener {

    /**
     * Host activity cast in onCreate. It supplies preferences, the API response helper, the
     * location helper and the social login entry points used throughout.
     */
    private LoginActivity activity;
    private CountryCodePickerDialog countryPickerDialog;
    private CityPickerDialog cityPickerDialog;
    private CustomAlertDialog permissionDialog;
    /**
     * Shared by the camera, gallery and crop steps. The camera writes to this URI, so it must
     * still hold that value when the capture result comes back and cropCapturedImage reads it.
     */
    private Uri imageUri;
    private ImageView profileImageView;
    private ImageView facebookButton;
    private ImageView googleButton;
    private ImageView twitterButton;
    private ImageFileFactory imageFileFactory;
    private TextInputLayout passwordLayout;
    private TextInputLayout retypePasswordLayout;
    private TextInputLayout zipCodeLayout;
    private TextInputLayout addressLayout;
    /**
     * Filled by loadCountries. parseCountries may leave it null after an HTTP error, which is why
     * onClick checks it before opening the picker.
     */
    private ArrayList<Countries> countries;
    /**
     * Stays null until a city list for a selected country arrives; onClick treats null as "no
     * country chosen yet".
     */
    private ArrayList<Cities> cities;
    private LinearLayout socialButtonsLayout;
    private LinearLayout registrationLayout;
    private LinearLayout referralLayout;
    private CustomFontTextView referralApplyButton;
    private ImageView referralSuccessIcon;
    /**
     * Id of the selected country, null until selectCountry first runs. It is compared there to
     * skip reselecting the same country, and it is sent with referral checks and the registration.
     */
    private String countryId;
    private String cityId;
    /**
     * Holds only a code the server has accepted through applyReferralCode. Text typed into the
     * referral field but never applied is not sent.
     */
    private String referralCode ="";
    /**
     * An empty value means a manual sign-up; prefillFromSocial sets it, and registerUser then
     * sends login_by "social" with an empty password.
     */
    private String socialId ="";
    // The codes the user typed in the verification dialog; null until the dialog is submitted.
    private String smsCode;
    private String emailCode;
    /**
     * The minimum and maximum phone lengths copied from the selected country; validateForm checks
     * the typed number against both.
     */
    private int minPhoneLength;
    private int maxPhoneLength;
    /**
     * Local path of the profile picture to upload. An empty value means no image part is sent and
     * the required-picture check fails.
     */
    private String imagePath;
    private FrameLayout profileImageSelectFrame;
    private CheckBox termsCheckBox;
    private CustomFontTextView policyTextView;
    private CustomFontButton registerButton;
    private CustomFontEditTextView referralCodeField;
    private CustomFontEditTextView retypePasswordField;
    private CustomFontEditTextView countryCodeField;
    private CustomFontEditTextView zipCodeField;
    private CustomFontEditTextView countryField;
    private CustomFontEditTextView passwordField;
    private CustomFontEditTextView cityField;
    private CustomFontEditTextView addressField;
    private CustomFontEditTextView mobileNumberField;
    private CustomFontEditTextView lastNameField;
    private CustomFontEditTextView firstNameField;
    private CustomFontEditTextView emailField;

	/**
	 * Matches case-insensitively by prefix, so a geocoded name "spain" selects a list entry
	 * "Spain". The first match wins, and with no match the first country in the list is selected.
	 */
	private void selectCountryByName(String countryName) {
		int countriesCount = countries.size();
		for (int index = 0; index < countriesCount; index++) {
			if (countries.get(index).getCountryName()
					.toUpperCase().startsWith(countryName.toUpperCase())) {
				selectCountry(index);
				return;
			}
		}
        selectCountry(0);
	}



    /**
     * Asks the server whether the typed code is valid for the selected country, which is why
     * onClick first requires a non-empty code and a countryId.
     */
    private void applyReferralCode() {
        Utils.showProgress(activity,false);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("referral_code", referralCodeField.getText().toString().trim());
            jsonObject.put("country_id", countryId);
            jsonObject.put("type", 8);
        } catch (JSONException e) {
            AppLogger.logException("REGISTER_FRAGMENT", e);
        }
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<IsSuccessResponse> call = apiInterface.getCheckReferral(ApiClient.toRequestBody(jsonObject));
        call.enqueue(new Callback<IsSuccessResponse>() {
            @Override
            public void onResponse(Call<IsSuccessResponse> call, Response<IsSuccessResponse> response) {
                // On acceptance the field is locked and the code is copied into referralCode. On
                // rejection the field is cleared, so the user must type a code again.
                if(activity.apiManager.isResponseSuccessful(response)) {
                    Utils.dismissProgress();
                    if (response.body().isSuccess()) {
                        referralApplyButton.setVisibility(View.GONE);
                        referralSuccessIcon.setVisibility(View.VISIBLE);
                        referralCodeField.setEnabled(false);
                        referralCode=referralCodeField.getText().toString();
                    } else {
                        Utils.showErrorCode(response.body().getErrorCode(), activity);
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

    /**
     * Shows or hides the social sign-in row; onActivityCreated calls it from the social login
     * preference.
     */
    private void setSocialButtonsVisible(boolean visible){
        socialButtonsLayout.setVisibility(visible?View.VISIBLE:View.GONE);
    }

    /**
     * Nothing is sent when validation fails. For registration states 1 to 3, the body carries the
     * contact details that each state verifies and goes to verifyOtp, and the real registration
     * waits for the code dialog. Any other state registers directly.
     */
    private void submitRegistration() {
        if (validateForm()) {
            JSONObject jsonObject=new JSONObject();
            try {
                // The type goes as the string "8" here but as the number 8 in applyReferralCode.
                jsonObject.put("type", String.valueOf(8));
                // registration state: 1 = OTP on phone, 2 = OTP on email, 3 = OTP on both
                switch (activity.getRegistrationState()){
                    case 1:
                        jsonObject.put("phone", mobileNumberField.getText().toString());
                        jsonObject.put("country_phone_code", countryCodeField.getText().toString());
                        verifyOtp(jsonObject);
                        break;

                    case 2:
                        jsonObject.put("email", emailField.getText().toString());
                        verifyOtp(jsonObject);
                        break;

                    case 3:
                        jsonObject.put("email", emailField.getText().toString());
                        jsonObject.put("phone", mobileNumberField.getText().toString());
                        jsonObject.put("country_phone_code", countryCodeField.getText().toString());
                        verifyOtp(jsonObject);
                        break;

                    default:
                        registerUser();
                        break;
                }
            } catch (JSONException e) {
                AppLogger.logException("REGISTER_FRAGMENT", e);
            }
        }
    }
	
	/**
	 * Request code 1 routes the result to cropGalleryImage through onActivityResult.
	 */
	private void openGalleryPicker() {
		Intent galleryIntent = new Intent();
		galleryIntent.setType("image/*");
		galleryIntent.setAction(Intent.ACTION_GET_CONTENT);
		startActivityForResult(galleryIntent, 1);
	}

    /**
     * Drops the reference only when the dialog is showing, so showCameraPermissionDialog can later
     * build a new one.
     */
    private void dismissPermissionDialog(){
        if(permissionDialog !=null && permissionDialog.isShowing()){
            permissionDialog.dismiss();
            permissionDialog =null;
        }
    }

    /**
     * The parsed list replaces cities when the response arrives. Until then a list from an earlier
     * country, or null, is what the city picker sees.
     */
    private void loadCities(String countryId){
        Utils.showProgress(activity,false);
		JSONObject jsonObject=new JSONObject();
		try {
			jsonObject.put("country_id", countryId);
		} catch (JSONException e) {
			AppLogger.logException("REGISTER_FRAGMENT", e);
		}
		ApiInterface apiInterface=ApiClient.getClient().create(ApiInterface.class);
		Call<CityResponse> call=apiInterface.getCities(ApiClient.toRequestBody(jsonObject));
		call.enqueue(new Callback<CityResponse>() {
			@Override
			public void onResponse(Call<CityResponse> call, Response<CityResponse> response) {
				cities=activity.apiManager.parseCities(response);
			}
			@Override
			public void onFailure(Call<CityResponse> call, Throwable t) {
				AppLogger.handleThrowable("REGISTER_FRAGMENT", t);
				Utils.dismissProgress();
			}
		});
	}

	/**
	 * Writes to one fixed file name in the app's files directory, so each call overwrites the
	 * previous image. JPEG quality 100 keeps the full quality. The File is returned even if
	 * writing threw, and the error is only logged.
	 */
	private File saveBitmapToFile(Bitmap bitmap) {
		File file = new File(activity.getFilesDir(), "name.jpg");
		try {
			OutputStream fOut = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
			fOut.flush();
			fOut.close();
        } catch (Exception e) {
            AppLogger.logException(getClass().getSimpleName(), e);
		}
		return file;
	}

    /**
     * A successful response opens the code dialog that matches the registration state. The
     * dialog's submit then calls registerUser, so registration only happens after the user enters
     * the codes.
     */
    private void verifyOtp(JSONObject jsonObject){
        Utils.showProgress(activity,false);
		ApiInterface apiInterface=ApiClient.getClient().create(ApiInterface.class);
		Call<OtpResponse> call=apiInterface.getOtpVerify(ApiClient.toRequestBody(jsonObject));
		call.enqueue(new Callback<OtpResponse>() {
            @Override
			public void onResponse(Call<OtpResponse> call, Response<OtpResponse> response) {
                if(activity.apiManager.isResponseSuccessful(response)){
                    Utils.dismissProgress();
                    if(response.body().isSuccess()) {
                        switch (activity.getRegistrationState()){
                            case 1:
                                // With one field, the hint goes in the second slot, and
                                // showOtpDialog reads the code from that second field
                                // (etDialogTwo) for both phone and email.
                                showOtpDialog("", getResources().getString(R.string.text_phone_otp), false);
                                break;

                            case 2:
                                showOtpDialog("", getResources().getString(R.string.text_email_otp), false);
                                break;

                            case 3:
                                showOtpDialog(getResources().getString(R.string.text_email_otp), getResources().getString(R.string.text_phone_otp), true);
                                break;
                        }
                    }else {
                        Utils.showErrorCode(response.body().getErrorCode(), activity);
                    }
                }
            }

            @Override
            public void onFailure(Call<OtpResponse> call, Throwable t) {
				AppLogger.handleThrowable("REGISTER_FRAGMENT", t);
				// A transport failure shows the server-unreachable message. The progress indicator
				// opened above is not dismissed on this path.
				Utils.showServerUnreachable(activity);
			}
        });
    }

	/**
	 * Replaces any existing input filters with a single length cap. For a country whose maximum is
	 * 10, the phone field then stops accepting an 11th character.
	 */
	private void setPhoneLengthFilter(int length) {
		InputFilter[] filterArray = new InputFilter[1];
		filterArray[0] = new InputFilter.LengthFilter(length);
		mobileNumberField.setFilters(filterArray);
	}

	/**
	 * Does nothing on an empty list or when the chosen id equals the current countryId, so picking
	 * the same country again keeps the city, phone text and applied referral. A new country clears
	 * the city, starts a city load and resets the referral state, because a referral is checked
	 * against a country id.
	 */
	private void selectCountry(int position) {
		if(!countries.isEmpty()) {
			if (!TextUtils.equals(
					countryId,
					countries.get(position).getId())) {
				countryId = countries.get(position).getId();
				cityField.getText().clear();
				loadCities(countryId);
				countryCodeField.setText(countries.get(position).getCountryPhoneCode());
				countryField.setText(countries.get(position).getCountryName());
				maxPhoneLength = countries.get(position).getMaxPhoneNumberLength();
				minPhoneLength = countries.get(position).getMinPhoneNumberLength();
				setPhoneLengthFilter(maxPhoneLength);
				countryField.setError(null);
				referralCodeField.setEnabled(true);
				referralCodeField.getText().clear();
				referralSuccessIcon.setVisibility(View.GONE);
				referralApplyButton.setVisibility(View.VISIBLE);
				referralCode = "";
				// The referral row appears only when the app preference allows referrals and the
				// chosen country supports them.
				if (activity.preferences.isUseReferral() && countries.get(position).isReferralProvider()) {
					referralLayout.setVisibility(View.VISIBLE);
				} else {
					referralLayout.setVisibility(View.GONE);
				}
			}
		}
	}



	/**
	 * Request code 3 is the camera-and-storage request made by checkCameraPermissions and the
	 * retry dialog; other codes and empty results are ignored.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions,
				grantResults);
		if (grantResults.length > 0 && requestCode == 3) {
			handlePermissionResult(grantResults);
		}
	}

	/**
	 * Creates the target file first and puts its URI in EXTRA_OUTPUT, so the camera writes the
	 * full image there rather than returning it in the result Intent.
	 */
	private void launchCamera() {
		Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

		File file = imageFileFactory.createImageFile();

		// From Android N a file URI can't be handed to another app, so a content URI from
		// FileProvider is used, with authority equal to the package name and read/write grants.
		// Older versions use the plain file URI.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			imageUri = FileProvider.getUriForFile(activity, activity.getPackageName(), file);
            cameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            cameraIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
		}else {
			imageUri = Uri.fromFile(file);
		}
		cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		// Request code 2 routes the result to cropCapturedImage.
		startActivityForResult(cameraIntent,
				2);
	}



	/**
	 * When the address row is hidden, the phone field becomes the last field, so it gets the Done
	 * action and this listener and can submit the form. When the row is shown, the zip code
	 * field's Done action submits instead.
	 */
	private void setAddressLayoutVisible(boolean visibility) {
        if (visibility) {
            addressLayout.setVisibility(View.VISIBLE);
        } else {
            addressLayout.setVisibility(View.GONE);
            mobileNumberField.setImeOptions(EditorInfo.IME_ACTION_DONE);
            mobileNumberField.setOnEditorActionListener(this);

        }
    }



    /**
     * Starts the cropper with this fragment as the result receiver, so the cropped image arrives
     * in onActivityResult under CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE.
     */
    public void cropImage(Uri uri) {
        CropImage.activity(uri)
                .setGuidelines(CropImageView.Guidelines.ON)
                .start(activity, this);
    }

    /**
     * Requests both permissions together when either is missing. The grant array then keeps the
     * order camera, storage, which handlePermissionResult relies on.
     */
    public void checkCameraPermissions() {
        if (ContextCompat.checkSelfPermission(activity, android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(activity, android.Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{android.Manifest.permission.CAMERA, android.Manifest.permission.READ_EXTERNAL_STORAGE}, 3);
        } else {
            showImageSourceDialog();
        }
    }

    /**
     * Checks run in a fixed order and stop at the first failure, which sets one error and one
     * focus target. The picture and terms checks show a toast instead of a field error. The result
     * is true only when no check set an error message.
     */
    protected boolean validateForm() {
        String error = "";
        View viewToFocus = null;
        if (TextUtils.isEmpty(firstNameField.getText().toString().trim())) {
            error = activity.getString(R.string.msg_please_enter_valid_name);
            firstNameField.setError(error);
            viewToFocus = firstNameField;
        } else if (TextUtils.isEmpty(lastNameField.getText().toString().trim())) {
            error = activity.getString(R.string.msg_please_enter_valid_name);
            lastNameField.setError(error);
            viewToFocus = lastNameField;
        } else if (!Patterns.EMAIL_ADDRESS.matcher(emailField.getText().toString().trim()).matches()) {
            error = activity.getString(R.string.msg_please_enter_valid_email);
            emailField.setError(error);
            viewToFocus = emailField;
        } else if ((passwordField.getVisibility() == View.VISIBLE) && TextUtils.isEmpty(passwordField.getText().toString().trim())) {
            error = activity.getString(R.string.msg_please_enter_password);
            passwordField.setError(error);
            viewToFocus = passwordField;
        } else if ((passwordField.getVisibility() == View.VISIBLE) && passwordField.getText().toString().trim().length() < 6) {
            error = activity.getString(R.string.msg_please_enter_valid_password);
            passwordField.setError(error);
            viewToFocus = passwordField;
        } else if ((passwordField.getVisibility() == View.VISIBLE) && !TextUtils.equals(retypePasswordField.getText().toString().trim(), passwordField.getText().toString().trim())) {
            error = activity.getString(R.string.msg_enter_password_not_match);
            retypePasswordField.setError(error);
            viewToFocus = retypePasswordField;
        }else if (TextUtils.isEmpty(countryField.getText().toString().trim())) {
        error = activity.getString(R.string.msg_please_select_country);
        countryField.setError(error);
        viewToFocus = countryField;
    } else if (TextUtils.isEmpty(cityField.getText().toString().trim())) {
        error = activity.getString(R.string.msg_please_select_city);
        cityField.setError(error);
        viewToFocus = cityField;
    } else if (TextUtils.isEmpty(mobileNumberField.getText().toString().trim())) {
        error = activity.getString(R.string.msg_please_enter_valid_mobile_number);
        mobileNumberField.setError(error);
        viewToFocus = mobileNumberField;
    } else if (mobileNumberField.getText().toString().trim().length() > maxPhoneLength || mobileNumberField.getText().toString().trim().length() < minPhoneLength) {
        error = activity.getString(R.string.msg_please_enter_valid_mobile_number) + " " + minPhoneLength + activity.getString(R.string.text_or) + maxPhoneLength + " " + activity.getString(R.string.text_digits);
        mobileNumberField.setError(error);
        viewToFocus = mobileNumberField;
    } else if (activity.preferences.isProfilePictureRequired() && TextUtils.isEmpty(imagePath)) {
        error = getResources().getString(R.string.msg_plz_upload_profile_pic);
        Utils.showToast(error, activity);
    }else if (!termsCheckBox.isChecked()) {
            error = getResources().getString(R.string.msg_plz_accept_tc);
            Utils.showToast(error, activity);
        }
        if (viewToFocus != null) {
            viewToFocus.requestFocus();
        }
        return TextUtils.isEmpty(error);
    }

    /**
     * Both choices close the dialog right after starting their Intent; the results come back
     * through onActivityResult with codes 2 and 1.
     */
    public void showImageSourceDialog() {
        new ImagePickerDialog(activity,activity.getResources().getString(R.string.text_set_profile_photos)) {
            @Override
            public void onCameraClicked() {
                launchCamera();
                dismiss();
            }

            @Override
            public void onGalleryClicked() {
                openGalleryPicker();
                dismiss();
            }
        }.show();
    }

    /**
     * A non-empty prefilled email locks the field and marks the email as verified in preferences,
     * and registerUser sends that flag. Hiding the password fields also makes validateForm skip
     * its password checks.
     */
    public void prefillFromSocial(String emailPrefill,String socialIdPrefill,String firstNamePrefill,String lastNamePrefill,Uri imageUriPrefill) {
        if(!TextUtils.isEmpty(emailPrefill)) {
            emailField.setText(emailPrefill);
            emailField.setEnabled(false);
            emailField.setFocusableInTouchMode(false);
            activity.preferences.setEmailVerified(true);
        }
        socialId = socialIdPrefill;
        firstNameField.setText(firstNamePrefill);
        lastNameField.setText(lastNamePrefill);
        imageUri = imageUriPrefill;
        passwordField.setVisibility(View.GONE);
        retypePasswordField.setVisibility(View.GONE);
        passwordLayout.setVisibility(View.GONE);
        retypePasswordLayout.setVisibility(View.GONE);
        // The prefilled picture is downloaded as a bitmap and saved to a local file, so it goes
        // through the same imagePath upload and required-picture check as a cropped photo.
        if(imageUri!=null) {
            Utils.showProgress(activity, false);
            Glide.with(activity).load(imageUri.toString()).asBitmap().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.man_user).listener(new RequestListener<String, Bitmap>() {
                @Override
                public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
                    AppLogger.logException(getClass().getSimpleName(), e);
                    Utils.showToast(e.getMessage(),activity);
                    Utils.dismissProgress();
                    // Returning true tells Glide the listener handled the event. On success that
                    // is why the bitmap is set on the view by hand in onResourceReady.
                    return true;
                }
                @Override
                public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                    imagePath = saveBitmapToFile(resource).getPath();
                    profileImageView.setImageBitmap(resource);
                    Utils.dismissProgress();
                    return true;
                }
            }).into(profileImageView);
        }
    }

    /**
     * Runs after onCreateView, so all view fields are bound here. The preferences decide the
     * address row and social buttons before the country load starts.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setAddressLayoutVisible(activity.preferences.isShowOptionalField());
        setSocialButtonsVisible(activity.preferences.isSocialLoginEnabled());
        imageFileFactory = new ImageFileFactory(activity);
        referralApplyButton.setOnClickListener(this);
        registerButton.setOnClickListener(this);
        countryField.setOnClickListener(this);
        cityField.setOnClickListener(this);
        profileImageSelectFrame.setOnClickListener(this);
        zipCodeField.setOnEditorActionListener(this);
        facebookButton.setOnClickListener(this);
        googleButton.setOnClickListener(this);
        twitterButton.setOnClickListener(this);
        // Builds HTML with two anchors, for the terms URL and the policy URL from preferences;
        // LinkMovementMethod makes those anchors clickable in the text view.
        String text = activity.getResources().getString(R.string.text_link_sign_up_privacy) + " <a href=\"" + activity.preferences.getTermsAndConditionUrl() + "\">" + getResources().getString(R.string.text_t_and_c) + "</a> "+ activity.getResources().getString(R.string.text_and) +" <a href=\"" + activity.preferences.getPolicyUrl() + "\">" + getResources().getString(R.string.text_policy) + "</a>";
        policyTextView.setText(Utils.fromHtml(text));
        policyTextView.setMovementMethod(LinkMovementMethod.getInstance());
        countries=new ArrayList<>();
        countries=new ArrayList<>();
        loadCountries();
    }

    /**
     * After the list arrives, the last known location decides the first selection. A location
     * starts a reverse geocode, and none selects the first country.
     */
    private void loadCountries(){
		Utils.showProgress(activity,false);
		ApiInterface apiInterface=ApiClient.getClient().create(ApiInterface.class);
		Call<CountriesResponse> call=apiInterface.getCountries();
		call.enqueue(new Callback<CountriesResponse>() {
            @Override
			public void onResponse(Call<CountriesResponse> call, Response<CountriesResponse> response) {
				countries=activity.apiManager.parseCountries(response);
				// An HTTP error leaves no list to select from.
				if (countries == null) {
					return;
				}
				activity.googleSignInHelper.getLastLocation(activity, new OnSuccessListener<Location>() {
					@Override
					public void onSuccess(Location location) {
						if (location != null)
							new GeocodeTask(location.getLatitude(),
									location.getLongitude()).execute();
						else
							selectCountry(0);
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
	 * Reverse geocoding runs off the main thread, and country selection happens back on it through
	 * onProgressUpdate or onPostExecute.
	 */
	private class GeocodeTask extends AsyncTask<String, Void, Address> {

		double latitude, longitude;

		public GeocodeTask(double latitude, double longitude) {
			this.latitude = latitude;
			this.longitude = longitude;
		}

		@Override
		protected Address doInBackground(String... params) {
			Geocoder geocoder = new Geocoder(activity, new Locale("en_US"));
			try {
				// Only one result is requested, and the first address is used.
				List<Address> addresses = geocoder.getFromLocation(latitude,
						longitude, 1);
				if (addresses != null && !addresses.isEmpty())
					return addresses.get(0);
			} catch (IOException e) {
                AppLogger.logException(RegisterFragment.class.getName(), e);
				// On an I/O error, publishProgress makes onProgressUpdate run on the main thread
				// and select the first country. A null or empty result publishes nothing, so no
				// country is picked there.
				publishProgress();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Address result) {
			if (result != null) {
				String countryName = result.getCountryName();
				// Picks the country by prefix match on the geocoded name.
				selectCountryByName(countryName);
				// The city name falls back from locality to sub-admin area to admin area. It is
				// only logged, so the user still picks the city from the loaded list.
				String cityName;
				if (result.getLocality() != null)
					cityName = result.getLocality();
				else if (result.getSubAdminArea() != null)
					cityName = result.getSubAdminArea();
				else
					cityName = result.getAdminArea();
                AppLogger.log(RegisterFragment.class.getName(), "countryName= "+countryName);
                AppLogger.log(RegisterFragment.class.getName(), "cityName= "+cityName);
			}
		}

		@Override
		protected void onProgressUpdate(Void... values) {
			super.onProgressUpdate(values);
			selectCountry(0);
		}
	}

    /**
     * Results other than RESULT_OK are ignored, including a cancelled camera, gallery or crop
     * screen.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
		AppLogger.log("REGISTER_FRAGMENT", ""+requestCode);
        if (resultCode == Activity.RESULT_OK) {
            // 203: crop result, 2: camera capture, 1: gallery pick
            switch (requestCode) {
                case CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE:
                    handleCropResult(resultCode, data);
                    break;
                case 2:
                    cropCapturedImage();
                    break;
                case 1:
                    cropGalleryImage(data);
                    break;
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivRegisterProfileImageSelect:
                checkCameraPermissions();
                break;
            case R.id.btnRegister:
                submitRegistration();
                break;
            case R.id.etSelectCountry:
				// The country picker is skipped while the list is null after a failed parse.
				if (countries != null)
					showCountryPicker();
                break;
            case R.id.etSelectCity:
                if(cities!=null)
				    showCityPicker();
                else
                    Utils.showToast(getResources().getString(R.string.msg_select_your_country_first), activity);
                break;
            case R.id.tvReferralApply:
                // A referral check needs both a code and a selected country, because the request
                // carries countryId.
                if(TextUtils.isEmpty(referralCodeField.getText().toString().trim())){
                    Utils.showToast(activity.getResources().getString(R.string.msg_plz_enter_valid_referral),activity);
                }else if(TextUtils.isEmpty(countryId)){
                    Utils.showToast(activity.getResources().getString(R.string.msg_select_your_country_first),activity);
                }
                else{
                    applyReferralCode();
                }
                break;
            // The three social buttons hand off to the activity, which can later call
            // prefillFromSocial with the account details.
            case R.id.btnFb:
                activity.loginWithFacebook();
                break;
            case R.id.btnGoogle:
                activity.loginWithGoogle();
                break;
            case R.id.btnTwitter:
                activity.loginWithTwitter();
                break;
        }
    }

    /**
     * Won't open a second dialog while one is showing. Picking a city stores its id for
     * registration, shows its nickname and moves focus to the phone field.
     */
    private void showCityPicker() {
        if(cityPickerDialog==null||!cityPickerDialog.isShowing()) {
            cityPickerDialog = new CityPickerDialog(activity, cities) {
                @Override
                public void onCloseClicked() {
                    dismiss();
                }

                @Override
                public void onItemSelected(int position) {
                    cityId = cities.get(position).getId();
                    cityField.setText(cities.get(position).getCityNickName());
                    Utils.hideKeyboard(activity);
                    cityField.setError(null);
                    mobileNumberField.requestFocus();
                    dismiss();
                }
            };
            cityPickerDialog.show();
        }
    }

    /**
     * Uses the same single-dialog guard; a pick goes through selectCountry, which ignores a
     * reselection of the current country.
     */
    private void showCountryPicker() {
        if(countryPickerDialog==null||!countryPickerDialog.isShowing()) {
            countryPickerDialog = new CountryCodePickerDialog(activity, countries) {
                @Override
                public void onCloseClicked() {
                    Utils.hideKeyboard(activity);
                    dismiss();
                }

                @Override
                public void onItemSelected(int position) {
                    selectCountry(position);
                    Utils.hideKeyboard(activity);
                    dismiss();
                }
            };
            countryPickerDialog.show();
        }
    }

    /**
     * hintEmail labels the first field and hintSms the second; twoTextFields shows the first field
     * only for state 3.
     */
    private void showOtpDialog(String hintEmail ,String hintSms, boolean twoTextFields) {
        new VerificationDialog(activity,getResources().getString(R.string.text_verify_detail),getResources().getString(R.string.msg_verify_detail),
                getResources().getString(R.string.text_cancel),getResources().getString(R.string.text_ok),hintEmail,hintSms,twoTextFields,2,2){
            @Override
            public void onLeftClicked() {
                dismiss();
            }

            @Override
            public void onSubmit(CustomFontEditTextView etDialogOne, CustomFontEditTextView etDialogTwo) {
                // The typed codes go with the registration; the server checks them and decides
                // what is verified.
                switch (activity.getRegistrationState()){
                    case 1:
                        // With a single field, state 1's SMS code and state 2's email code are
                        // both read from etDialogTwo, matching where verifyOtp placed the hint.
                        smsCode = etDialogTwo.getText().toString();
                        registerUser();
                        break;

                    case 2:
                        emailCode = etDialogTwo.getText().toString();
                        registerUser();
                        break;

                    case 3:
                        emailCode = etDialogOne.getText().toString();
                        smsCode = etDialogTwo.getText().toString();
                        registerUser();
                        break;
                }
            }
        }.show();
    }

    /**
     * Sends every form value as a text part, with the image as a separate part when imagePath is
     * set. The verification flags come from preferences, and each confirmation code is added only
     * once the dialog has set it.
     */
    private void registerUser(){
        HashMap<String,RequestBody> requestBodyMap=new HashMap<>();
        requestBodyMap.put("first_name", ApiClient.toTextBody(firstNameField.getText().toString()));
        requestBodyMap.put("last_name", ApiClient.toTextBody(lastNameField.getText().toString()));
        requestBodyMap.put("email", ApiClient.toTextBody(emailField.getText().toString()));
        requestBodyMap.put("address", ApiClient.toTextBody(addressField.getText().toString()));
        requestBodyMap.put("phone", ApiClient.toTextBody(mobileNumberField.getText().toString()));
        requestBodyMap.put("city_id", ApiClient.toTextBody(cityId));
        requestBodyMap.put("country_id", ApiClient.toTextBody(countryId));
        requestBodyMap.put("device_token", ApiClient.toTextBody(activity.preferences.getDeviceToken()));
        requestBodyMap.put("zipcode", ApiClient.toTextBody(zipCodeField.getText().toString()));
        requestBodyMap.put("country_phone_code", ApiClient.toTextBody(countryCodeField.getText().toString()));
        requestBodyMap.put("app_version", ApiClient.toTextBody(activity.getAppVersion()));
        requestBodyMap.put("is_phone_number_verified", ApiClient.toTextBody(activity.preferences.isPhoneVerified()));
        requestBodyMap.put("is_email_verified", ApiClient.toTextBody(activity.preferences.isEmailVerified()));
        requestBodyMap.put("device_type", ApiClient.toTextBody("android"));
        requestBodyMap.put("referral_code",ApiClient.toTextBody(referralCode));
        requestBodyMap.put("social_id",ApiClient.toTextBody(socialId));
        if (smsCode != null) {
            requestBodyMap.put("confirmation_code", ApiClient.toTextBody(smsCode));
        }
        if (emailCode != null) {
            requestBodyMap.put("email_confirmation_code", ApiClient.toTextBody(emailCode));
        }
        String loginBy = "manual";
        // An empty socialId means manual sign-up with the typed password. Otherwise login_by
        // becomes "social" and an empty password is sent.
        if(TextUtils.isEmpty(socialId)) {
            requestBodyMap.put("password", ApiClient.toTextBody(passwordField.getText().toString()));
        }else{
            loginBy="social";
            requestBodyMap.put("password", ApiClient.toTextBody(""));
        }
        requestBodyMap.put("login_by", ApiClient.toTextBody(loginBy));
		Gson gson = new Gson();
		// the password is left out of the logged data
		HashMap<String,RequestBody> loggedMap=new HashMap<>(requestBodyMap);
		loggedMap.remove("password");
		String jsonString = gson.toJson(loggedMap);

		AppLogger.log("RegisterData", jsonString);

		Utils.showProgress(activity,false);
        // Registration only counts when saveProviderData accepts the response, and only then does
        // the activity go to home. An unsuccessful HTTP response clears the stored session.
        ApiClient.getClient().create(ApiInterface.class).register(TextUtils.isEmpty(imagePath) ? null : ApiClient.createImagePart(activity,imagePath,"image_url"),requestBodyMap).enqueue(new Callback<ProviderDataResponse>() {
            @Override
			public void onResponse(Call<ProviderDataResponse> call, Response<ProviderDataResponse> response) {
                if(activity.apiManager.isResponseSuccessful(response)) {
                    if(activity.apiManager.saveProviderData(response)) {
                        Utils.showMessageCode(response.body().getMessage(),activity);
                        activity.goToHome();
                    }
                }else{
                    activity.preferences.clearSession();
                }
            }
            @Override
            public void onFailure(Call<ProviderDataResponse> call, Throwable t) {
				AppLogger.handleThrowable("REGISTER_FRAGMENT", t);
                Utils.showServerUnreachable(activity);
            }
        });
    }


    /**
     * A null Intent, seen when the picker returns no data, leaves the current image untouched.
     */
    private void cropGalleryImage(Intent data) {
        if (data != null) {
            imageUri = data.getData();
            cropImage(imageUri);
        }
    }

    /**
     * Relies on imageUri still holding the URI given to the camera in launchCamera.
     */
    private void cropCapturedImage() {
        cropImage(imageUri);
    }

    /**
     * The crop output path is stored at once, and ImageFileTask's callback replaces it with the
     * path it returns. The view is then loaded from the crop URI.
     */
    private void handleCropResult(int resultCode, Intent data) {
        CropImageView.CropResult result = CropImage.getActivityResult(data);
        if (resultCode == Activity.RESULT_OK) {
            imageUri = result.getUri();
            imagePath = imageUri.getPath();
            ImageFileTask imageFileTask = new ImageFileTask(activity).setCallback(new ImageFileTask.ImageTaskCallback() {
                @Override
                public void onComplete(String path) {
                    imagePath = path;
                    Glide.with(activity).load(imageUri).centerCrop().into(profileImageView);
                }
            });
            imageFileTask.execute(imagePath);
        } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
            Utils.showToast(result.getError().getMessage(),activity);
        }
    }

    /**
     * Index 0 is the camera result and index 1 the storage result, in the order used when
     * requesting. A denial the system still allows a rationale for shows the retry dialog; a
     * denial without one only closes any open dialog. When both are granted, the image source
     * dialog opens.
     */
    private void handlePermissionResult(int[] grantResults) {
        if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, android.Manifest.permission.CAMERA)) {
                showCameraPermissionDialog();
            } else {
                dismissPermissionDialog();
            }
        } else if (grantResults[1] == PackageManager.PERMISSION_DENIED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, android.Manifest.permission.READ_EXTERNAL_STORAGE)) {
                showCameraPermissionDialog();
            } else {
                dismissPermissionDialog();
            }
        } else {
            showImageSourceDialog();
        }
    }

    /**
     * Won't stack a second dialog. Retry repeats the same two-permission request with code 3, so
     * its result comes back through handlePermissionResult.
     */
    private void showCameraPermissionDialog() {
        if (permissionDialog != null && permissionDialog.isShowing())
            return;
        permissionDialog = new CustomAlertDialog(activity, getResources().getString(R.string.text_attention), getResources().getString(R.string.msg_reason_for_camera_permission), getString(R.string.text_i_am_sure), getString(R.string.text_re_try)) {
            @Override
            public void onLeftClicked() {
                dismissPermissionDialog();
            }
            @Override
            public void onRightClicked() {
                requestPermissions(new String[]{android.Manifest.permission.CAMERA, android.Manifest.permission.READ_EXTERNAL_STORAGE}, 3);
                dismissPermissionDialog();
            }
        };
        permissionDialog.show();
    }

    /**
     * Binds every view field used later. All of them must be bound here, because onActivityCreated
     * starts using them right after.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_register, container, false);
        profileImageView = (ImageView) view.findViewById(R.id.ivRegisterProfileImage);
        profileImageSelectFrame = (FrameLayout) view.findViewById(R.id.ivRegisterProfileImageSelect);
        lastNameField = (CustomFontEditTextView) view.findViewById(R.id.etRegisterLastName);
        emailField = (CustomFontEditTextView) view.findViewById(R.id.etRegisterEmail);
        passwordField = (CustomFontEditTextView) view.findViewById(R.id.etRegisterPassword);
        firstNameField = (CustomFontEditTextView) view.findViewById(R.id.etRegisterFirstName);
        addressField = (CustomFontEditTextView) view.findViewById(R.id.etRegisterAddress);
        mobileNumberField = (CustomFontEditTextView) view.findViewById(R.id.etRegisterMobileNumber);
        countryField = (CustomFontEditTextView) view.findViewById(R.id.etSelectCountry);
        cityField = (CustomFontEditTextView) view.findViewById(R.id.etSelectCity);
        registerButton = (CustomFontButton) view.findViewById(R.id.btnRegister);
        countryCodeField = (CustomFontEditTextView) view.findViewById(R.id.etRegisterCountryCode);
        zipCodeField = (CustomFontEditTextView) view.findViewById(R.id.etRegisterZipCode);
        zipCodeLayout = (TextInputLayout) view.findViewById(R.id.tilRegisterZipCode);
        addressLayout = (TextInputLayout) view.findViewById(R.id.tilRegisterAddress);
        retypePasswordField = (CustomFontEditTextView) view.findViewById(R.id.etRegisterPasswordRetype);
        referralCodeField = (CustomFontEditTextView) view.findViewById(R.id.etReferralCode);
        referralApplyButton = (CustomFontTextView) view.findViewById(R.id.tvReferralApply);
        referralSuccessIcon = (ImageView) view.findViewById(R.id.ivSuccess);
        referralLayout = (LinearLayout) view.findViewById(R.id.llReferral);
        registrationLayout = (LinearLayout) view.findViewById(R.id.llRegistrationLayout);
        facebookButton = (ImageView) view.findViewById(R.id.btnFb);
        googleButton = (ImageView) view.findViewById(R.id.btnGoogle);
        passwordLayout = (TextInputLayout) view.findViewById(R.id.tilPassword);
        retypePasswordLayout = (TextInputLayout) view.findViewById(R.id.tilRetypePassword);
        socialButtonsLayout = (LinearLayout) view.findViewById(R.id.llSocialButton);
        twitterButton = (ImageView) view.findViewById(R.id.btnTwitter);
		termsCheckBox = (CheckBox) view.findViewById(R.id.cbTcPolicy);
		policyTextView = (CustomFontTextView) view.findViewById(R.id.tvPolicy);
        return view;
    }

    /**
     * The host must be the login activity; the cast throws a ClassCastException under any other
     * host.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = (LoginActivity) getActivity();
    }

    /**
     * Done on the phone or zip code field submits the form and consumes the event. Any other
     * action returns false, so the default handling runs.
     */
    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        switch (textView.getId()) {
            case R.id.etRegisterMobileNumber:
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    submitRegistration();
                    return true;
                }
                break;
            case R.id.etRegisterZipCode:
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    submitRegistration();
                    return true;
                }
                break;
        }
        return false;
    }

}
