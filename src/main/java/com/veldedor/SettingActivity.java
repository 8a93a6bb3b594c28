/*
 * Lets the user toggle three notification sounds and pick the app language, saving each choice in
 * preferences. onCreate binds the views, seeds the switches from stored values, attaches the
 * switch listeners, then shows the current language name. Each switch change is written straight
 * through onCheckedChanged. Choosing a different language in the picker dialog saves it, clears
 * the task and restarts from the splash screen.
 */
package com.veldedor;

import android.content.res.TypedArray;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;

import androidx.appcompat.widget.SwitchCompat;

import com.veldedor.component.CustomFontTextView;
import com.veldedor.component.LanguagePickerDialog;
import com.feres.delivery.R;

public class SettingActivity extends BaseActivity implements
        CompoundButton.OnCheckedChangeListener {

    /*TextView*/
    CustomFontTextView languageText;
    /*Switch*/
    SwitchCompat newOrderSoundSwitch, pickUpPointSoundSwitch, pushSoundSwitch;
    /*Dialog*/
    LanguagePickerDialog languageDialog;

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
        switch (v.getId()) {
            case R.id.llLanguage:
                showLanguageDialog();
                break;
        }
    }


    protected void bindViews() {
        languageText = (CustomFontTextView) findViewById(R.id.tvLanguage);

        newOrderSoundSwitch = (SwitchCompat) findViewById(R.id.switchNewOrderSound);
        pickUpPointSoundSwitch = (SwitchCompat) findViewById(R.id.switchOrderPickUpPointSound);
        pushSoundSwitch = (SwitchCompat) findViewById(R.id.switchPushNotificationSound);

        // Switches are seeded before setSwitchListeners runs, so these initial setChecked calls
        // never reach onCheckedChanged and write nothing back.
        newOrderSoundSwitch.setChecked(preferences.isNewOrderSoundOn());
        pickUpPointSoundSwitch.setChecked(preferences.isPickUpPointSoundOn());
        pushSoundSwitch.setChecked(preferences.isPushSoundOn());

        findViewById(R.id.llLanguage).setOnClickListener(this);
    }


    /**
     * <p>method used to set Listeners over UI elements</p>
     */
    protected void setSwitchListeners() {
        newOrderSoundSwitch.setOnCheckedChangeListener(this);
        pickUpPointSoundSwitch.setOnCheckedChangeListener(this);
        pushSoundSwitch.setOnCheckedChangeListener(this);

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        initToolbar();

        setToolbarTitle(getResources().getString(R.string.text_settings));

        bindViews();
        // Order matters: attaching listeners before bindViews would hit null switches, and
        // attaching them before seeding would echo the stored values back into preferences.
        setSwitchListeners();
        loadLanguageName();
    }


    /**
     * <p>method used to load name of the currently selected language</p>
     */
    private void loadLanguageName() {
        // The two arrays are matched by index, so they must list languages in the same order. For
        // example, with codes en, fr and names English, French, a stored code fr shows French.
        TypedArray languageCodes = getResources().obtainTypedArray(R.array.language_code);
        TypedArray languageNames = getResources().obtainTypedArray(R.array.language_name);
        int count = languageCodes.length();

        // If no code matches, the loop ends and the label keeps the text it already had.
        for (int i = 0; i < count; i++) {
            if (TextUtils.equals(preferences.getLanguage(), languageCodes.getString(i))) {
                languageText.setText(languageNames.getString(i));
                break;
            }
        }
    }

    private void showLanguageDialog() {
        // A second tap while the picker is open is ignored, so only one dialog exists at a time.
        if (languageDialog != null && languageDialog.isShowing())
            return;

        languageDialog = new LanguagePickerDialog(this) {
            @Override
            protected void onCloseClicked() {
                dismiss();
            }

            @Override
            public void onLanguageSelected(String languageName, String languageCode) {
                languageText.setText(languageName);

                // Picking the language that is already active only updates the label. A different
                // code is saved first, then every activity in the task is finished and the splash
                // screen opens, so the app starts again in that language.
                if (!TextUtils.equals(preferences.getLanguage(), languageCode)) {
                    preferences.setLanguage(languageCode);
                    finishAffinity();
                    goToSplash();
                }

                dismiss();
            }
        };
        languageDialog.show();

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Each switch writes its own preference at once; there is no separate save step.
        switch (buttonView.getId()) {
            case R.id.switchNewOrderSound:
                preferences.setNewOrderSoundOn(isChecked);
                break;

            case R.id.switchOrderPickUpPointSound:
                preferences.setPickUpPointSoundOn(isChecked);
                break;

            case R.id.switchPushNotificationSound:
                preferences.setPushSoundOn(isChecked);
                break;
        }
    }

}
