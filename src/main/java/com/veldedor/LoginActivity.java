/*
 * Runs the login screen: a two-tab form for credential login, social sign-in through Facebook,
 * Google and Twitter, a language picker, and a forgot-password flow in three steps. Clicks and the
 * keyboard Done action go through onClick and onEditorAction to validation and then to loginUser,
 * which posts a JSON body to the login endpoint. Social results arrive in SDK callbacks, with
 * Facebook and Twitter fed by onActivityResult. Each result goes either to the login fragment or
 * to the register fragment's prefill, depending on the selected tab. Password reset runs
 * requestOtp, verifyOtp and resetPassword in that order, sharing the phoneNumber, serverToken and
 * userId fields and switching which layout is visible.
 */
package com.veldedor;

import android.content.Intent;
import android.content.res.TypedArray;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldedor.component.CustomFontButton;
import com.veldedor.component.CustomFontEditTextView;
import com.veldedor.component.CustomFontTextView;
import com.veldedor.component.LanguagePickerDialog;
import com.veldedor.component.OtpView;
import com.veldedor.component.VerificationDialog;
import com.veldedor.models.responsemodels.IsSuccessResponse;
import com.veldedor.models.responsemodels.ProviderDataResponse;
import com.veldedor.parser.ApiInterface;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.Profile;
import com.facebook.internal.ImageRequest;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.feres.delivery.R;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.twitter.sdk.android.core.DefaultLogger;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.Twitter;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterConfig;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;

import app.delivery.ui.LoginFragment;
import app.delivery.ui.RegisterFragment;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.helpers.AppLogger;
import app.helpers.LocationClient;
import app.helpers.Utils;

import api.ApiClient;

import listeners.OtpCompletionListener;

import app.managers.CurrencyManager;

import java.util.Arrays;
import java.util.HashMap;

import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The location and connection callbacks it implements have empty bodies here. The editor-action
 * and OTP listeners connect the password field's Done key and the OTP view to login and
 * verification.
 */
public class LoginActivity extends BaseActivity implements LocationClient.GoogleApiConnectionListener,
        TextView.OnEditorActionListener,OtpCompletionListener {

    private CustomFontEditTextView emailField;
    private CustomFontEditTextView passwordField;
    private CustomFontTextView forgotPasswordText;
    private CustomFontButton loginButton;
    private CustomFontTextView languageText, registerText;
    private ImageView facebookButton, googleButton, twitterButton;
    private LinearLayout socialButtonsLayout;
    private TabLayout loginTabs;
    private LanguagePickerDialog languageDialog;
    /**
     * Holds the apiClient that loginWithGoogle uses for revoking access and building the sign-in
     * intent; created in onCreate and driven by onStart and onStop.
     */
    public LocationClient googleSignInHelper;
    /**
     * Receives the results that onActivityResult forwards, which is what makes the Facebook
     * callback registered in loginWithFacebook fire.
     */
    public CallbackManager facebookCallbackManager;
    private VerificationDialog forgotPasswordDialog;
    private TextInputLayout emailLayout;
    /**
     * Added in setupTabs under a tag with no container, so it has no view on this screen; only its
     * login(socialId) call is used, and only while the login tab is selected.
     */
    private LoginFragment socialLoginHelper;
    /**
     * Shown in flRegister on the register tab; Google, Facebook and Twitter results prefill it
     * when that tab is selected.
     */
    private RegisterFragment socialRegistrar;
    private TwitterAuthClient twitterAuthClient;
    private OtpView otpView;
    /**
     * The reset flow moves visibility from loginLayout to otpLayout in requestOtp, to
     * forgotPasswordLayout in verifyOtp, and back to loginLayout in resetPassword.
     */
    private LinearLayout forgotPasswordLayout,loginLayout,otpLayout;
    private CustomFontButton resetButton;
    private CustomFontEditTextView confirmPasswordField,newPasswordField;
    /**
     * phoneNumber is set in the dialog's onSubmit and again when an OTP is sent; verifyOtp sends
     * it and resetPassword copies it into the login field. serverToken and userId come from a
     * successful verifyOtp and authorise the new-password request.
     */
    private String phoneNumber,serverToken,userId;
    private CustomFontTextView otpLabel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // The toolbar must be initialised before its title and backIcon are touched on the next
        // two lines.
        initToolbar();
        setToolbarTitle(getResources().getString(R.string.text_login));
        backIcon.setVisibility(View.GONE);
        // Twitter.initialize runs here, before the TwitterAuthClient at the end of onCreate is
        // constructed, because that client depends on the initialised SDK.
        initTwitter();
        CurrencyManager.getInstance().clear();
        // bindViews must run before the calls below, which all read the view fields it fills.
        // updateEmailHint sets the hint text that validateLoginInput later compares against.
        bindViews();
        setClickListeners();
        setupTabs();
        showCurrentLanguage();
        updateEmailHint();
        // The whole row of social buttons is hidden unless the stored preference enables social
        // login.
        setSocialButtonsVisible(preferences.isSocialLoginEnabled());
        // The login state is cleared each time this screen is created, so reaching it always
        // begins from a logged-out state.
        preferences.clearSession();
        // The helper holds the Google API client that loginWithGoogle and handleGoogleSignInResult
        // use. It must exist before onStart calls its onStart.
        googleSignInHelper = new LocationClient(this);
        googleSignInHelper.setConnectionListener(this);
        // Created once per activity; each Facebook login attempt registers its callback on this
        // same manager.
        facebookCallbackManager = CallbackManager.Factory.create();
        twitterAuthClient = new TwitterAuthClient();
    }

    /**
     * method to init twitter integration
     */
    private void initTwitter() {
        // Initialize twitter api
        TwitterAuthConfig authConfig =
                new TwitterAuthConfig(getResources().getString(R.string.TWITTER_CONSUMER_KEY),
                        getResources().getString(R.string.TWITTER_CONSUMER_SECRET));

        // The key and secret come from string resources. SDK debug mode is off, while the logger
        // is set to DEBUG level.
        TwitterConfig twitterConfig = new TwitterConfig.Builder(this)
                .logger(new DefaultLogger(Log.DEBUG))
                .twitterAuthConfig(authConfig)
                .debug(false)
                .build();

        Twitter.initialize(twitterConfig);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the password field has this listener. Done runs the same validation and login as
        // the login button. Other IME actions return false, so the default handling still applies.
        // Done is consumed even when validation fails, which leaves focus on the field that shows
        // the error.
        switch (v.getId()) {
            case R.id.etLoginPassword:
                if (EditorInfo.IME_ACTION_DONE != actionId) {
                    return false;
                }
                if (validateLoginInput()) {
                    loginUser("");
                }
                return true;
        }
        return false;
    }

    protected void bindViews() {
        emailField = ((CustomFontEditTextView) findViewById(R.id.etLoginEmail));
        otpView = (OtpView) findViewById(R.id.otp_view);
        passwordField = ((CustomFontEditTextView) findViewById(R.id.etLoginPassword));
        forgotPasswordText = ((CustomFontTextView) findViewById(R.id.tvForgotPassword));
        registerText = (CustomFontTextView) findViewById(R.id.tvRegister);
        loginButton = ((CustomFontButton) findViewById(R.id.btnLogin));
        resetButton = (CustomFontButton) findViewById(R.id.btnReset);
        // The reset button's listener is attached here rather than in setClickListeners, so both
        // methods must run for every button to respond.
        resetButton.setOnClickListener(this);
        emailLayout = ((TextInputLayout) findViewById(R.id.tilEmail));
        languageText = ((CustomFontTextView) findViewById(R.id.tvLanguage));
        facebookButton = (ImageView) findViewById(R.id.btnFb);
        googleButton = (ImageView) findViewById(R.id.btnGoogle);
        socialButtonsLayout = (LinearLayout) findViewById(R.id.llSocialButton);
        twitterButton = (ImageView) findViewById(R.id.btnTwitter);
        forgotPasswordLayout = (LinearLayout) findViewById(R.id.llForgetPwd);
        loginLayout = (LinearLayout) findViewById(R.id.llLogin);
        otpLayout = (LinearLayout) findViewById(R.id.llotp);
        confirmPasswordField = (CustomFontEditTextView)findViewById(R.id.etConfirmPassword);
        newPasswordField = (CustomFontEditTextView)findViewById(R.id.etNewPassword);
        otpLabel = (CustomFontTextView)findViewById(R.id.tvOtpLabel);
    }

    protected void setClickListeners() {
        // Every click is routed to onClick, which switches on the view id; OTP completion goes to
        // onOtpCompleted.
        forgotPasswordText.setOnClickListener(this);
        passwordField.setOnEditorActionListener(this);
        loginButton.setOnClickListener(this);
        languageText.setOnClickListener(this);
        facebookButton.setOnClickListener(this);
        googleButton.setOnClickListener(this);
        twitterButton.setOnClickListener(this);
        registerText.setOnClickListener(this);
        otpView.setOtpCompletionListener(this);
    }

    /**
     * The login tab shows this screen's form and drives social logins through the login
     * fragment; the register tab shows the register fragment, which social accounts prefill.
     */
    private void setupTabs() {
        loginTabs = (TabLayout) findViewById(R.id.loginTabs);
        loginTabs.addTab(loginTabs.newTab().setText(R.string.text_login));
        loginTabs.addTab(loginTabs.newTab().setText(R.string.text_register));
        socialLoginHelper = new LoginFragment();
        socialRegistrar = new RegisterFragment();
        // The login fragment is added with a tag only, so it has no UI; the register fragment is
        // placed in flRegister. Both are committed in a single transaction.
        getSupportFragmentManager().beginTransaction().add(socialLoginHelper, "LOGIN")
                .add(R.id.flRegister, socialRegistrar).commit();
        loginTabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // By the time onTabSelected runs, the selected position is already the new tab.
                // Position 0 shows the login scroll view and hides the register container, and any
                // other position does the reverse.
                findViewById(R.id.svLogin).setVisibility(isFirstTabSelected() ? View.VISIBLE : View.GONE);
                findViewById(R.id.flRegister).setVisibility(isFirstTabSelected() ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The helper is created in onCreate, which runs before onStart. This call is paired with
        // the helper's onStop in onStop below.
        googleSignInHelper.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        googleSignInHelper.onStop();
    }

    @Override
    protected void onBackClicked() {

    }

    @Override
    public void onOtpCompleted(String otp) {
        // Verification is delayed by 1000 ms on the main-thread Handler. The entered code is
        // captured before the view is cleared, so clearing it does not change the request.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                verifyOtp(otp);
                otpView.setText("");
            }
        }, 1000);
    }

    /**
     * method to show forget password dialog
     */
    public void showForgotPasswordDialog() {
        // Returns early while the dialog is already open, so repeated taps do not stack dialogs.
        if (forgotPasswordDialog != null && forgotPasswordDialog.isShowing()) {
            return;
        }
        forgotPasswordDialog = new VerificationDialog(this,
                getString(R.string.text_forgot_password),
                getString(R.string.text_forgot_psw_title_using_number),
                getString(R.string.text_cancel),
                getString(R.string.text_ok), null, getString(R.string.text_phone),
                false,
                InputType.TYPE_CLASS_TEXT, InputType.TYPE_CLASS_PHONE) {

            @Override
            public void onSubmit(CustomFontEditTextView emailEditText, CustomFontEditTextView phoneNumberEdit) {
                // The field is stored before validation. requestOtp stores the value again on
                // success, so what verifyOtp sends is the number the OTP went to.
                phoneNumber = phoneNumberEdit.getText().toString();
                if (TextUtils.isEmpty(phoneNumberEdit.getText().toString())) {
                    phoneNumberEdit.setError(getResources().getString(R.string.text_msg_empty_number));
                }else if (phoneNumberEdit.getText().toString().length() < 9||phoneNumberEdit.getText().toString().length() > 9){
                    phoneNumberEdit.setError(getResources().getString(R.string.msg_please_enter_valid_mobile_number));
                } else {
                    requestOtp(phoneNumber);
                }
            }

            @Override
            public void onLeftClicked() {
                dismiss();
            }
        };
        forgotPasswordDialog.show();
    }

    /**
     * method to show or hide the soft keyboard
     *
     * @param enabled state
     */
    private void setSoftInputAdjust(boolean enabled) {
        // This changes the window's soft-input state rather than toggling the keyboard directly.
        // It is forced visible when the OTP or new-password field takes focus, and hidden after
        // the reset response.
        if (enabled) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        } else {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        }
    }

    /**
     * method to show language dialog
     */
    private void showLanguageDialog() {
        if (languageDialog != null && languageDialog.isShowing()) {
            return;
        }
        languageDialog = new LanguagePickerDialog(this) {
            @Override
            public void onLanguageSelected(String language, String languageCode) {
                languageText.setText(language);
                // The language is saved, and the whole task restarted from the splash screen, only
                // when the chosen code differs from the stored one. Choosing the current language
                // just updates the label and closes the dialog.
                if (!TextUtils.equals(preferences.getLanguage(), languageCode)) {
                    preferences.setLanguage(languageCode);
                    // finishAffinity closes every activity in the task before the splash screen
                    // starts, so every screen is rebuilt in the new language.
                    finishAffinity();
                    goToSplash();
                }
                dismiss();
            }

            @Override
            protected void onCloseClicked() {
                dismiss();
            }
        };
        languageDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 21 is the request code that loginWithGoogle passes to startActivityForResult.
        if (requestCode == 21) {
            handleGoogleSignInResult(data);
        }

        // Every result is forwarded to both the Facebook and Twitter SDKs; each one acts only on
        // the request codes of its own login flows.
        facebookCallbackManager.onActivityResult(requestCode, resultCode, data);
        twitterAuthClient.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * method to show current language
     */
    private void showCurrentLanguage() {
        TypedArray languageCode =
                getResources().obtainTypedArray(R.array.language_code);
        TypedArray languageName =
                getResources().obtainTypedArray(R.array.language_name);
        // language_code and language_name are parallel arrays. The label takes the name at the
        // index whose code matches the stored language, and stays unchanged when nothing matches.
        for (int i = 0, count = languageCode.length(); i < count; i++) {
            if (TextUtils.equals(preferences.getLanguage(), languageCode.getString(i))) {
                languageText.setText(languageName.getString(i));
                break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvForgotPassword:
                showForgotPasswordDialog();
                break;
            case R.id.btnLogin:
                if (validateLoginInput()) {
                    // An empty socialId makes loginUser send a manual login with the typed
                    // credentials.
                    loginUser("");
                }
                break;
            case R.id.tvLanguage:
                showLanguageDialog();
                break;
            case R.id.btnFb:
                loginWithFacebook();
                break;
            case R.id.tvRegister:
                openRegisterScreen();
                break;
            case R.id.btnGoogle:
                loginWithGoogle();
                break;
            case R.id.btnTwitter:
                loginWithTwitter();
                break;
            case R.id.btnReset:
                // The reset request is sent only once validateNewPassword has accepted both
                // password fields.
                if (validateNewPassword()){
                    resetPassword(newPasswordField.getText().toString());
                }

                break;
            default:
                break;
        }
    }

    /**
     * method to validate inputs when user tap on login button
     *
     * @return status of validation
     */
    protected boolean validateLoginInput() {
        String errorMessage = null;
        if (TextUtils.equals(emailLayout.getHint().toString(), getResources().getString(R.string.text_email_or_phone))) {

            if (Patterns.EMAIL_ADDRESS.matcher(emailField.getText().toString().trim()).matches() ||
                    Patterns.PHONE.matcher(emailField.getText().toString().trim()).matches()) {

                // The password is checked only after the identifier passes, so at most one field
                // shows an error at a time.
                errorMessage = validatePassword();
            } else {
                errorMessage = getString(R.string.msg_please_enter_valid_email_or_phone);
                emailField.setError(errorMessage);
                emailField.requestFocus();
            }
        }
        else if (TextUtils.equals(emailLayout.getHint().toString().trim(), getResources().getString(R.string.text_phone))) {
            if (Patterns.PHONE.matcher(emailField.getText().toString().trim()).matches()) {
                errorMessage = validatePassword();
            } else {
                errorMessage = getString(R.string.msg_please_enter_valid_phone);
                emailField.setError(errorMessage);
                emailField.requestFocus();
            }
        } else if (TextUtils.equals(emailLayout.getHint().toString().trim(), getResources().getString(R.string.text_email))) {
            if (Patterns.EMAIL_ADDRESS.matcher(emailField.getText().toString().trim()).matches()) {
                errorMessage = validatePassword();
            } else {
                errorMessage = getString(R.string.msg_please_enter_valid_email);
                emailField.setError(errorMessage);
                emailField.requestFocus();
            }
        }

        // True only when no message was produced; any error has already been set on its field and
        // focused.
        return TextUtils.isEmpty(errorMessage);
    }

    /**
     * method to validate password
     *
     * @return error message
     */
    private String validatePassword() {
        String errorMessage = null;
        // The password is trimmed before checking. "abc12" (5 characters) gets the
        // invalid-password message and "abc123" passes, in which case null is returned.
        if (TextUtils.isEmpty(passwordField.getText().toString().trim())) {
            errorMessage = getString(R.string.msg_enter_password);
        } else if (passwordField.getText().toString().trim().length() < 6) {
            errorMessage = getString(R.string.msg_please_enter_valid_password);
        }

        if (!TextUtils.isEmpty(errorMessage)) {
            passwordField.setError(errorMessage);
            passwordField.requestFocus();
        }

        return errorMessage;
    }

    @Override
    public void onLocationChanged(Location location) {
    }

    @Override
    public void onConnected(Bundle bundle) {
    }

    @Override
    public void onConnectionSuspended(int cause) {
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
    }

    /**
     * hide or show social logins
     *
     * @param visible status
     */
    private void setSocialButtonsVisible(boolean visible) {
        socialButtonsLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * method to login with facebook
     */
    public void loginWithFacebook() {
        // Logging out first means a token from an earlier session is not reused for this attempt.
        LoginManager.getInstance().logOut();
        // A fresh callback is registered on each tap. It fires only through the manager, which
        // onActivityResult feeds.
        LoginManager.getInstance().registerCallback(facebookCallbackManager, new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        // On the login tab, the Facebook user id becomes the social id. On the
                        // register tab, the full profile is fetched to prefill the form.
                        if (isFirstTabSelected()) {
                            socialLoginHelper.login(loginResult.getAccessToken().getUserId());
                        } else {
                            fetchFacebookProfile(loginResult);
                        }
                    }

                    @Override
                    public void onCancel() {
                        AppLogger.log("FB_RESULT", "failed");
                    }

                    @Override
                    public void onError(FacebookException error) {
                        AppLogger.log("FB_RESULT", error.getMessage());
                    }
                });

        // The email permission is requested because fetchFacebookProfile reads the email field.
        LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("public_profile", "email"));
    }

    /**
     * Method to login using google sign-in
     */
    public void loginWithGoogle() {

        // Access is revoked first so the account chooser appears again. The sign-in intent is
        // launched from the revoke callback whatever its status, so revoking always completes
        // before sign-in starts.
        Auth.GoogleSignInApi.revokeAccess(googleSignInHelper.apiClient)
                .setResultCallback(new ResultCallback<Status>() {
                    @Override
                    public void onResult(Status status) {
                        AppLogger.log("REVOKE_ACCESS_GOOGLE", status.toString());
                        Intent signInIntent = Auth.GoogleSignInApi
                                .getSignInIntent(googleSignInHelper.apiClient);

                        startActivityForResult(signInIntent, 21);
                    }
                });
    }

    /**
     * Method to login with twitter account
     *
     */
    public void loginWithTwitter() {

        // Clearing the active session makes authorize prompt again instead of reusing a stored
        // session.
        TwitterCore.getInstance().getSessionManager().clearActiveSession();
        twitterAuthClient.authorize(LoginActivity.this, new com.twitter.sdk.android.core.Callback<TwitterSession>() {
            @Override
            public void success(Result<TwitterSession> result) {
                AppLogger.log("TWITTER_LOGIN", "success");
                // Progress is shown while the email is requested, and dismissed in both the
                // success and failure callbacks of that request.
                Utils.showProgress(LoginActivity.this, false);
                twitterAuthClient.requestEmail(result.data, new com.twitter.sdk.android.core.Callback<String>() {
                    @Override
                    public void success(Result<String> emailResult) {
                        Utils.dismissProgress();
                        if (isFirstTabSelected()) {
                            // On the login tab, the numeric Twitter user id is sent as a string.
                            // On the register tab, the form gets the email, the id, the user name
                            // as first name, an empty last name and no photo, in the same argument
                            // order as the Google call.
                            socialLoginHelper.login(String.valueOf(result.data.getUserId()));
                        } else {
                            socialRegistrar.prefillFromSocial(emailResult.data,
                                    String.valueOf(result.data.getUserId()),
                                    result.data.getUserName(), "", null);
                        }
                    }

                    @Override
                    public void failure(TwitterException exception) {
                        Utils.dismissProgress();
                        AppLogger.logException("TWITTER_LOGIN", exception);
                    }
                });
            }

            @Override
            public void failure(TwitterException e) {
                // Authorisation failure is only logged; no progress was shown yet at that point,
                // so there is none to dismiss.
                AppLogger.logException("TWITTER_LOGIN", e);
            }
        });
    }

    /**
     * method to handle result of google sign in
     *
     * @param data received data from sign in
     */
    private void handleGoogleSignInResult(Intent data) {
        // Called only for request code 21, the Google sign-in launched in loginWithGoogle.
        GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
        if (result.isSuccess()) {
            GoogleSignInAccount acct = result.getSignInAccount();
            if (isFirstTabSelected()) {
                // On the login tab, the Google account id is the social id.
                socialLoginHelper.login(acct.getId());
            } else {
                if (acct != null) {
                    String fName, lName;
                    // The display name is split at spaces into first and last name: "Ana Lopez"
                    // gives "Ana" and "Lopez", while "Ana" gives "Ana" and an empty last name.
                    if (acct.getDisplayName().contains(" ")) {
                        String[] names = acct.getDisplayName().split(" ");
                        fName = names[0];
                        lName = names[1];
                    } else {
                        fName = acct.getDisplayName();
                        lName = "";
                    }

                    socialRegistrar.prefillFromSocial(acct.getEmail(),
                            acct.getId(), fName, lName,
                            acct.getPhotoUrl());
                }
            }
        } else {
            // An unsuccessful result is only logged; nothing is shown to the user.
            AppLogger.log("GOOGLE_RESULT", "failed");
        }
    }

    /**
     * method to fetch facebook profile detaisl using graph request
     *
     * @param loginResult result received from facebook login button
     */
    private void fetchFacebookProfile(LoginResult loginResult) {
        // A "me" Graph request made with the login's access token. The callback reads the email
        // from the returned JSON and the id and names from the current Profile.
        GraphRequest request = GraphRequest.newMeRequest(
                loginResult.getAccessToken(),
                new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(JSONObject object, GraphResponse response) {
                        try {
                            // getString throws JSONException when the response has no email field.
                            // That case is logged and the form is not prefilled. The photo is a
                            // 250 by 250 picture URI built from the profile id.
                            socialRegistrar.prefillFromSocial(object.getString("email"),
                                    Profile.getCurrentProfile().getId(),
                                    Profile.getCurrentProfile().getFirstName(),
                                    Profile.getCurrentProfile().getLastName(),
                                    ImageRequest.getProfilePictureUri(Profile.getCurrentProfile().getId(), 250, 250));
                        } catch (JSONException jsonException) {
                            AppLogger.logException("REGISTER_FRAGMENT", jsonException);
                        }
                    }
                });

        Bundle parameters = new Bundle();
        // The fields requested from the Graph API; email is the only one this callback reads from
        // the JSON.
        parameters.putString("fields", "id,name,email,picture");
        request.setParameters(parameters);
        request.executeAsync();
    }

    /**
     * method to check weather first tab is selected or not
     *
     * @return status of tab
     */
    private boolean isFirstTabSelected() {
        // Position 0 is the login tab, which setupTabs adds first.
        return loginTabs.getSelectedTabPosition() == 0;
    }

    /**
     * method to update hint text of email field
     */
    private void updateEmailHint() {
        // The hint chosen here also acts as the mode flag that validateLoginInput reads back.
        // Phone-only login also switches the field to numeric input.
        if (preferences.isLoginByEmail() && preferences.isLoginByPhone()) {
            emailLayout.setHint(getResources().getString(R.string.text_email_or_phone));
        } else if (preferences.isLoginByPhone()) {
            emailField.setInputType(InputType.TYPE_CLASS_NUMBER);
            emailLayout.setHint(getResources().getString(R.string.text_phone));
        } else {
            emailLayout.setHint(getResources().getString(R.string.text_email));
        }
    }

    /**
     * method to open register activity
     */
    private void openRegisterScreen() {
        // Opens the separate registration activity, which is distinct from the register tab of
        // this screen.
        Intent intent = new Intent(this, RegisterActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    /**
     * method to login user using email and password
     */
    public void loginUser(String socialId) {

        JSONObject params = new JSONObject();
        try {
            String loginBy;
            // With no social id, a manual login sends the typed email and password. Otherwise a
            // social login sends blank credentials. social_id is sent in both cases, empty for
            // manual login.
            if (TextUtils.isEmpty(socialId)) {
                params.put("email", emailField.getText().toString());
                params.put("password", passwordField.getText().toString());
                params.put("social_id", socialId);
                loginBy = "manual";
            } else {
                params.put("email", "");
                params.put("password", "");
                params.put("social_id", socialId);
                loginBy = "social";
            }
            params.put("login_by", loginBy);
            params.put("device_type", "android");
            // The device token and app version are sent on both login paths.
            params.put("device_token", preferences.getDeviceToken());
            params.put("app_version", getAppVersion());
        } catch (JSONException e) {
            // A JSON error is only logged; the request is still sent with whatever fields were
            // already added.
            AppLogger.logException("LOG_IN_FRAGMENT", e);
        }

        Utils.showProgress(this, false);

        ApiClient.getClient().create(ApiInterface.class).login(ApiClient.toRequestBody(params))
                .enqueue(new Callback<ProviderDataResponse>() {
                    @Override
                    public void onResponse(Call<ProviderDataResponse> call, Response<ProviderDataResponse> response) {
                        // saveProviderData stores the session and decides whether the login counts
                        // as successful. On a network failure the callback logs the error and
                        // ends the progress.
                        if (apiManager.saveProviderData(response)) {
                            // The server's message is shown, and the home screen opened, only
                            // after saveProviderData has accepted the response.
                            Utils.showMessageCode(response.body().getMessage(), LoginActivity.this);
                            goToHome();
                        }
                    }

                    @Override
                    public void onFailure(Call<ProviderDataResponse> call, Throwable error) {
                        AppLogger.handleThrowable("LOG_IN_FRAGMENT", error);
                        Utils.dismissProgress();
                    }
                });
    }

    /**
     * Method to request an OTP for the given phone number
     *
     * @param phoneNumber user input number
     */
    private void requestOtp(final String phoneNumber){
        JSONObject params = new JSONObject();
        try{
            // The same type value 8 is also sent by verifyOtp and resetPassword.
            params.put("type",8);
            params.put("phone",phoneNumber);
        }catch (JSONException e){
            AppLogger.logException("LOG_IN_FRAGMENT", e);
        }

        AppLogger.log("ParamsTosentToserver",new Gson().toJson(params));
        Utils.showProgress(this,false);
        ApiClient.getClient().create(ApiInterface.class).forgotPassword(ApiClient.toRequestBody(params))
                .enqueue(new Callback<IsSuccessResponse>() {
                    @Override
                    public void onResponse(Call<IsSuccessResponse> call, Response<IsSuccessResponse> response) {
                        // Progress is dismissed only inside this branch; the failure callback
                        // shows the server-unreachable message instead.
                        if (apiManager.isResponseSuccessful(response)){
                            Utils.dismissProgress();
                            if (response.body().isSuccess()){
                                // Stores the number the OTP was sent to, which verifyOtp sends
                                // with the code.
                                LoginActivity.this.phoneNumber = phoneNumber;
                                forgotPasswordDialog.dismiss();
                                loginLayout.setVisibility(View.GONE);
                                otpLayout.setVisibility(View.VISIBLE);
                                // Html.fromHtml renders the phone number in bold after the
                                // localised label.
                                otpLabel.setText(Html.fromHtml(getResources().getString(R.string.text_registarion)+" <b>"+ phoneNumber+"</b>"));

                                otpView.requestFocus();
                                // Focusing the OTP view and forcing the keyboard visible lets the
                                // user type the code at once; completing it triggers
                                // onOtpCompleted.
                                setSoftInputAdjust(true);
                            }else {
                                // When success is false, the dialog stays open and a toast says
                                // the number is not registered.
                                Utils.showToast(getResources().getString(R.string.text_number_not_registered),LoginActivity.this);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<IsSuccessResponse> call, Throwable error) {
                        AppLogger.handleThrowable("LOG_IN_FRAGMENT", error);
                        Utils.showServerUnreachable(LoginActivity.this);
                    }
                });
    }

    /**
     * Method to call the verify OTP Api
     * @param otp entered OTP
     */
    private void verifyOtp(final String otp){
        JSONObject params = new JSONObject();
        try {
            params.put("type", 8);
            params.put("phone", phoneNumber);
            params.put("otp", otp);
        }catch (JSONException e){
            // The error is only logged; the request is still sent.
            AppLogger.log("LoginFragment",e.getMessage());

        }

        Utils.showProgress(this,false);
        ApiClient.getClient().create(ApiInterface.class).verify_otp(ApiClient.toRequestBody(params))
                .enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        // An HTTP error is shown and ends the progress. The body must contain a
                        // boolean "success", and "server_token" and "id" when it is true.
                        if (apiManager.isResponseSuccessful(response)){
                            Utils.dismissProgress();
                            if (response.body().get("success").getAsBoolean()){
                                // Both values are kept for resetPassword, which cannot succeed
                                // before this step.
                                serverToken = response.body().get("server_token").getAsString();
                                userId = response.body().get("id").getAsString();
                                otpLayout.setVisibility(View.GONE);
                                forgotPasswordLayout.setVisibility(View.VISIBLE);
                                newPasswordField.requestFocus();
                                setSoftInputAdjust(true);
                            }else {
                                // On a wrong code the view is cleared and refocused; typing a full
                                // code again triggers onOtpCompleted again.
                                otpView.setText("");
                                otpView.requestFocus();
                                Utils.showToast(getResources().getString(R.string.msg_otp_wrong),LoginActivity.this);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable error) {
                        // On a network failure the progress is dismissed without any message.
                        Utils.dismissProgress();
                    }
                });
    }

    /**
     * Method to reset password when user fill the new password and confirm password and done button
     *
     * @param newPassword new password entered by the user
     */
    private void resetPassword(String newPassword){
        Utils.showProgress(this,false);
        // The values are sent as a map of text request bodies, unlike the JSON body used by the
        // other calls here.
        HashMap<String, RequestBody> params = new HashMap<>();

        params.put("password", ApiClient.toTextBody(newPassword));
        params.put("type",ApiClient.toTextBody(8));
        // serverToken and userId are the values from the last successful verifyOtp.
        params.put("server_token",ApiClient.toTextBody(serverToken));
        params.put("id",ApiClient.toTextBody(userId));


        ApiClient.getClient().create(ApiInterface.class).new_password(params)
                .enqueue(new Callback<IsSuccessResponse>() {
                    @Override
                    public void onResponse(Call<IsSuccessResponse> call, Response<IsSuccessResponse> response) {
                        // Progress is dismissed before the status is checked, so every response
                        // ends it.
                        Utils.dismissProgress();
                        if (response.isSuccessful()){
                            // The keyboard is hidden whether the body reports success or failure.
                            setSoftInputAdjust(false);
                            if (response.body().isSuccess()){
                                forgotPasswordLayout.setVisibility(View.GONE);
                                otpLayout.setVisibility(View.GONE);
                                loginLayout.setVisibility(View.VISIBLE);
                                // After a successful reset the session is cleared again and the
                                // login form returns. The reset phone number is filled in as the
                                // identifier, so only the new password has to be typed.
                                preferences.clearSession();
                                emailField.setText(phoneNumber);
                                passwordField.requestFocus();
                            }else  {
                                Utils.showErrorCode(response.body().getErrorCode(),LoginActivity.this);
                            }
                        }else  {
                            // A non-2xx status is reported by its HTTP code.
                            Utils.showHttpError(response.code(),LoginActivity.this);
                        }
                    }

                    @Override
                    public void onFailure(Call<IsSuccessResponse> call, Throwable error) {
                        AppLogger.log("Login", error.getMessage());
                        Utils.showServerUnreachable(LoginActivity.this);
                    }
                });
    }

    /**
     * This function validates if the new password is valid or not
     * and handles the error
     *
     * @return password is valid or not
     */
    private boolean validateNewPassword() {
        String errorMessage = null;
        View errorField = null;
        // The checks run in order and stop at the first failure: empty new password, then
        // isValidPassword, then empty confirmation, then mismatch. For example, "secret1" with
        // confirmation "secret2" puts the mismatch error on the confirmation field. Unlike
        // validatePassword, these values are not trimmed.
        if (TextUtils.isEmpty(newPasswordField.getText().toString())) {
            errorMessage = getResources().getString(R.string.msg_please_enter_password);
            newPasswordField.setError(errorMessage);
            errorField = newPasswordField;
            errorField.requestFocus();
        } else if (!isValidPassword(newPasswordField.getText().toString())) {
            errorMessage = getResources().getString(R.string.msg_password_length);
            newPasswordField.setError(errorMessage);
            errorField = newPasswordField;
            errorField.requestFocus();
        } else if (TextUtils.isEmpty(confirmPasswordField.getText().toString())) {
            errorMessage = getString(R.string.text_new_confirm_pass);
            confirmPasswordField.setError(errorMessage);
            errorField = confirmPasswordField;
            errorField.requestFocus();
        } else if (!TextUtils.equals(confirmPasswordField.getText().toString(),newPasswordField.getText().toString())) {
            errorMessage = getResources().getString(R.string.msg_enter_password_not_match);
            confirmPasswordField.setError(errorMessage);
            errorField = confirmPasswordField;
            errorField.requestFocus();
        }
        return TextUtils.isEmpty(errorMessage);
    }
}
