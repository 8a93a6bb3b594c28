package com.veldedor;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import api.ApiClient;

import app.helpers.AppLogger;

import com.bumptech.glide.Glide;
import com.veldedor.component.CustomFontTextView;
import com.veldedor.models.datamodels.Provider;
import com.veldedor.models.responsemodels.ProviderDataResponse;
import com.veldedor.parser.ApiInterface;
import com.feres.delivery.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The signed-in provider's profile: photo, name, email and phone with its country code. The text
 * comes from the session at once; the provider detail is then fetched again, saved into the
 * session and shown, which also brings the photo URL (the session keeps no getter for it).
 */
public class ProfileActivity extends BaseActivity {
    public static final String TAG = ProfileActivity.class.getName();

    private ImageView profileImage;
    private CustomFontTextView nameText, emailText, phoneText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        initToolbar();
        setToolbarTitle(getResources().getString(R.string.hd_menu_profile));
        bindViews();
        // Session values fill the text at once, before the network answer; the photo waits for the
        // fetch.
        showSessionProfile();
        loadProviderDetail();
    }

    protected void bindViews() {
        profileImage = (ImageView) findViewById(R.id.ivProfileImage);
        nameText = (CustomFontTextView) findViewById(R.id.tvProfileName);
        emailText = (CustomFontTextView) findViewById(R.id.tvProfileEmail);
        phoneText = (CustomFontTextView) findViewById(R.id.tvProfilePhone);
    }

    /**
     * Fills the text views from the session. Empty values show an empty line, not "null".
     */
    private void showSessionProfile() {
        // Trimmed so a missing half leaves no stray space, e.g. "Ana" and null give "Ana".
        String name = (nullToEmpty(preferences.getFirstName()) + " " + nullToEmpty(preferences.getLastName())).trim();
        nameText.setText(name);
        emailText.setText(nullToEmpty(preferences.getEmail()));
        String phone = nullToEmpty(preferences.getPhoneNumber());
        String code = nullToEmpty(preferences.getCountryPhoneCode());
        // Without a number nothing shows, not a lone country code; "+34" and "600111222" give "+34
        // 600111222", and an empty code is trimmed away.
        phoneText.setText(TextUtils.isEmpty(phone) ? "" : (code + " " + phone).trim());
    }

    private void showPhoto(String url) {
        Glide.with(this)
                .load(url)
                .dontAnimate()
                .placeholder(R.drawable.man_user)
                .error(R.drawable.man_user)
                .into(profileImage);
    }

    private static String nullToEmpty(String value) {
        return value == null ? "" : value;
    }

    /**
     * Same request as HomeActivity.loadProviderDetail; saveProviderData stores the answer in the
     * session (and reports a server or HTTP error itself), after which the screen is refilled.
     */
    private void loadProviderDetail() {
        JSONObject params = new JSONObject();
        try {
            params.put("provider_id", preferences.getProviderId());
            params.put("server_token", preferences.getServerToken());
            // A JSONException here is only logged; the request still goes out with the keys
            // already put.
            params.put("app_version", getAppVersion());
        } catch (JSONException e) {
            AppLogger.logException(TAG, e);
        }
        ApiInterface api = ApiClient.getClient().create(ApiInterface.class);
        api.getProviderDetail(ApiClient.toRequestBody(params)).enqueue(new Callback<ProviderDataResponse>() {
            @Override
            public void onResponse(Call<ProviderDataResponse> call, Response<ProviderDataResponse> response) {
                if (isFinishing()) {
                    return;
                }
                // On true the answer is already in the session, so the text is reread from there;
                // on false nothing on screen changes.
                if (apiManager.saveProviderData(response)) {
                    Provider provider = response.body().getProvider();
                    showSessionProfile();
                    showPhoto(provider.getImageUrl());
                }
            }

            @Override
            public void onFailure(Call<ProviderDataResponse> call, Throwable t) {
                // A network failure is only logged; the session values already shown stay in
                // place.
                AppLogger.handleThrowable(TAG, t);
            }
        });
    }

    @Override
    protected void onBackClicked() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    public void onClick(View v) {
    }
}
