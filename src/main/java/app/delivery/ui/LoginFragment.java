/*
 * Shows the login screen, checks the typed credentials, posts them to the login API, and then
 * hands control to the host LoginActivity. onCreate stores the host, onCreateView binds the views,
 * and onActivityCreated fills in the language label and the field hint from the activity's
 * preferences before it points every click and editor listener at this fragment. The login button
 * and the keyboard's Done action both run validateInput, which picks its checks by the hint text,
 * and call login with an empty social id only when it passes. The language picker and the social
 * buttons go through the activity and its preferences.
 */
package app.delivery.ui;

import android.content.res.TypedArray;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.veldedor.LoginActivity;
import com.veldedor.component.CustomFontButton;
import com.veldedor.component.CustomFontEditTextView;
import com.veldedor.component.CustomFontTextView;
import com.veldedor.component.LanguagePickerDialog;
import com.veldedor.models.responsemodels.ProviderDataResponse;
import com.veldedor.parser.ApiInterface;
import com.feres.delivery.R;
import com.google.android.material.textfield.TextInputLayout;

import org.json.JSONException;
import org.json.JSONObject;

import api.ApiClient;
import app.helpers.AppLogger;
import app.helpers.Utils;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginFragment extends Fragment implements View.OnClickListener, TextView.OnEditorActionListener {

    /**
     * Kept in a field so that showLanguageDialog can see whether a picker is already on screen and
     * not open a second one.
     */
    private LanguagePickerDialog languageDialog;
    private CustomFontTextView languageView, forgotPasswordView;
    private CustomFontButton loginButton;
    private CustomFontEditTextView emailField, passwordField;
    /**
     * Set in onCreate and used for preferences, the API manager and all navigation, so it must be
     * non-null before any listener fires.
     */
    private LoginActivity loginActivity;
    private TextInputLayout emailInputLayout;
    private LinearLayout socialButtonsLayout;
    private ImageView facebookButton,googleButton,twitterButton;

    public LoginFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_login, container, false);

        // These casts require the layout's views to have these exact types, or inflation is
        // followed by a ClassCastException here.
        emailField = (CustomFontEditTextView) view.findViewById(R.id.etLoginEmail);
        passwordField = (CustomFontEditTextView) view.findViewById(R.id.etLoginPassword);
        forgotPasswordView = (CustomFontTextView) view.findViewById(R.id.tvForgotPassword);
        loginButton = (CustomFontButton) view.findViewById(R.id.btnLogin);
        emailInputLayout = view.findViewById(R.id.tilEmail);
        languageView = view.findViewById(R.id.tvLanguage);
        facebookButton = view.findViewById(R.id.btnFb);
        googleButton = view.findViewById(R.id.btnGoogle);
        socialButtonsLayout = view.findViewById(R.id.llSocialButton);
        twitterButton = view.findViewById(R.id.btnTwitter);



        return view;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loginActivity = (LoginActivity) getActivity();

    }

    private void setSocialButtonsVisible(boolean visible) {
        // GONE rather than INVISIBLE, so the hidden social row takes up no space.
        socialButtonsLayout.setVisibility(visible?View.VISIBLE:View.GONE);
    }

    /**
     * The hint is the switch that validateInput reads back: both modes enabled gives the combined
     * hint, phone-only gives the phone hint, and anything else gives the email hint, including
     * when neither flag is set.
     */
    private void updateEmailHint() {
        if (loginActivity.preferences.isLoginByEmail() && loginActivity.preferences.isLoginByPhone()) {
            emailInputLayout.setHint(getResources().getString(R.string.text_email_or_phone));
        } else if (loginActivity.preferences.isLoginByPhone()) {
            emailInputLayout.setHint(getResources().getString(R.string.text_phone));
        } else {
            emailInputLayout.setHint(getResources().getString(R.string.text_email));
        }
    }

    /**
     * show language selection dialog to select the language
     */
    private void showLanguageDialog() {
        // A tap while a picker is showing does nothing; a dismissed picker is replaced by a new
        // one.
        if(languageDialog != null && languageDialog.isShowing()){
            return;
        }

        languageDialog = new LanguagePickerDialog(loginActivity) {
            @Override
            protected void onCloseClicked() {
                dismiss();
            }

            @Override
            public void onLanguageSelected(String languageName, String languageCode) {
                languageView.setText(languageName);
                // Choosing the language already stored only updates the label and closes the
                // dialog.
                if (!TextUtils.equals(loginActivity.preferences.getLanguage(),languageCode)){
                    loginActivity.preferences.setLanguage(languageCode);
                    // Closing every activity in the task and reopening the splash screen rebuilds
                    // the UI, so the new language code takes effect everywhere.
                    loginActivity.finishAffinity();
                    loginActivity.goToSplash();

                }

                dismiss();
            }
        };
        languageDialog.show();

    }

    private void loadCurrentLanguage(){

        // The two arrays are matched by index, so code i must belong to name i.
        TypedArray languageCodes = loginActivity.getResources().obtainTypedArray(R.array.language_code);
        TypedArray languageNames = loginActivity.getResources().obtainTypedArray(R.array.language_name);
        // The loop is bounded by the code array; if no code matches the stored language, the label
        // keeps its layout text.
        int length = languageCodes.length();
        for (int i = 0; i < length; i++) {
            if (TextUtils.equals(loginActivity.preferences.getLanguage(),languageCodes.getString(i))){
                languageView.setText(languageNames.getString(i));
                break;
            }
        }

    }

    /**
     * validate password field
     */
    private String validatePassword() {

        // Returns null when the password passes; otherwise it returns the message and also marks
        // the field and focuses it. For example, "  abc12 " trims to "abc12", and 5 < 6 gives the
        // invalid-password message.
        String error = null;
        if (TextUtils.isEmpty(passwordField.getText().toString().trim())) {
            error = getString(R.string.msg_enter_password);
            passwordField.setError(error);
            passwordField.requestFocus();
        } else if (passwordField.getText().toString().trim().length() < 6) {
            error = getString(R.string.msg_please_enter_valid_password);
            passwordField.setError(error);
            passwordField.requestFocus();
        }
        return error;
    }

    /**
     * validate each field of the fields
     */
    protected boolean validateInput() {

        String error = null;
        // The branch is chosen by comparing the current hint with the three hint strings set by
        // updateEmailHint, and the password is checked only after the identifier passes.
        if (TextUtils.equals(emailInputLayout.getHint().toString(),getResources().getString(R.string.text_email_or_phone))) {
            // For the combined hint, the input passes if it matches either the email pattern or
            // the phone pattern.
            if (!android.util.Patterns.EMAIL_ADDRESS.matcher(emailField.getText().toString().trim()).matches() && !android.util.Patterns.PHONE.matcher(emailField.getText().toString().trim()).matches()) {
                error = getString(R.string.msg_please_enter_valid_email_or_phone);
                emailField.setError(error);
                emailField.requestFocus();
            }
            else{
                error = validatePassword();
            }
        }
        else if (TextUtils.equals(emailInputLayout.getHint().toString().trim(),getResources().getString(R.string.text_phone))) {
            if (!android.util.Patterns.PHONE.matcher(emailField.getText().toString().trim()).matches()) {
                error = getString(R.string.msg_please_enter_valid_phone);
                emailField.setError(error);
                emailField.requestFocus();
            }
            else {
                error = validatePassword();
            }
        }
        else if (TextUtils.equals(emailInputLayout.getHint().toString().trim(),getResources().getString(R.string.text_email))) {
            if (!android.util.Patterns.EMAIL_ADDRESS.matcher(emailField.getText().toString().trim()).matches()) {
                error = getString(R.string.msg_please_enter_valid_email);
                emailField.setError(error);
                emailField.requestFocus();
            }
            else{
                error = validatePassword();
            }
        }

        // If the hint matches none of the three strings, error stays null and the method returns
        // true without any checks.
        return TextUtils.isEmpty(error);
    }


    /**
     * call for login api, it will send data to server and check whether its successfully login or not.
     *
     * @param socialId when user login with social login, it will holds social id otherwise null or empty string
     */
    public void login(String socialId) {

        // The manual branch sends the raw field text, untrimmed, even though validation trimmed
        // it.
        JSONObject jsonObject = new JSONObject();
        try {
            if (TextUtils.isEmpty(socialId)) {
                jsonObject.put("email", emailField.getText().toString());
                jsonObject.put("password", passwordField.getText().toString());
                jsonObject.put("social_id", socialId);
                jsonObject.put("login_by", "manual");
            } else {
                // A social login sends empty email and password together with the id obtained by
                // the activity.
                jsonObject.put("email", "");
                jsonObject.put("password", "");
                jsonObject.put("social_id", socialId);
                jsonObject.put("login_by", "social");
            }
            // The device fields are added in both branches.
            jsonObject.put("device_type", "android");
            jsonObject.put("device_token", loginActivity.preferences.getDeviceToken());
            jsonObject.put("app_version", loginActivity.getAppVersion());
        } catch (JSONException e) {
            // A JSONException is only logged, and the request is still sent with whatever was put
            // before it.
            AppLogger.logException("LOG_IN_FRAGMENT", e);
        }

        // The progress indicator is shown before the asynchronous call is queued.
        Utils.showProgress(loginActivity, false);

        ApiClient.getClient().create(ApiInterface.class).login(ApiClient.toRequestBody(jsonObject))
                .enqueue(new Callback<ProviderDataResponse>() {
                    @Override
                    public void onResponse(Call<ProviderDataResponse> call, Response<ProviderDataResponse> response) {

                        // On failure nothing is done here beyond what saveProviderData does, and the
                        // progress shown above is not dismissed in this method.
                        if (loginActivity.apiManager.saveProviderData(response)) {
                            // Reached only when saveProviderData accepts the response, so body()
                            // is read after that check.
                            Utils.showMessageCode(response.body().getMessage(), loginActivity);
                            loginActivity.goToHome();
                        }
                    }

                    @Override
                    public void onFailure(Call<ProviderDataResponse> call, Throwable t) {
                        AppLogger.handleThrowable("LOG_IN_FRAGMENT", t);
                        // Network or parsing failures log the throwable and show the
                        // server-unreachable notice.
                        Utils.showServerUnreachable(loginActivity);
                    }
                });
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreate and onCreateView, so both loginActivity and the views exist here;
        // the hint has to be set before any login attempt, because validation depends on it.
        loadCurrentLanguage();
        updateEmailHint();
        setSocialButtonsVisible(loginActivity.preferences.isSocialLoginEnabled());
        forgotPasswordView.setOnClickListener(this);
        passwordField.setOnEditorActionListener(this);
        loginButton.setOnClickListener(this);
        languageView.setOnClickListener(this);
        facebookButton.setOnClickListener(this);
        googleButton.setOnClickListener(this);
        twitterButton.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {


        switch (v.getId()) {

            case R.id.btnLogin:
                if (validateInput()) {
                    // An empty socialId selects the manual branch in login.
                    login("");
                }
                break;

            case R.id.tvForgotPassword:
                // The forgot-password link starts the activity's reset by phone and OTP.
                loginActivity.showForgotPasswordDialog();
                break;

            case R.id.tvLanguage:
                showLanguageDialog();
                break;

            case R.id.btnFb:
                loginActivity.loginWithFacebook();
                break;

            case R.id.btnGoogle:
                loginActivity.loginWithGoogle();
                break;

            case R.id.btnTwitter:
                loginActivity.loginWithTwitter();
                break;
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        switch (v.getId()) {
            case R.id.etLoginPassword:
                // Done on the password field is consumed even when validation fails, so the
                // keyboard's default action does not run.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    if (validateInput()) {
                        login("");
                    }
                    return true;
                }
                break;
        }
        // Other fields and actions fall through to the default editor handling.
        return false;
    }
}
