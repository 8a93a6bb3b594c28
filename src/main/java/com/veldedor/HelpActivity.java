/*
 * Shows a help screen with tappable terms-and-conditions and policy links built from URLs in
 * preferences, plus rows that start a phone call or an email to the admin. onCreate inflates the
 * layout and sets the toolbar title, then initViews looks up the views and fills the links, and
 * only then does setListeners register this activity as their click handler. onClick routes each
 * tap by view id.
 */
package com.veldedor;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.LinearLayout;

import app.helpers.Utils;

import com.veldedor.component.CustomFontTextView;
import com.feres.delivery.R;

public class HelpActivity extends BaseActivity {
    private LinearLayout callLayout;
    private LinearLayout mailLayout;
    private CustomFontTextView tncText,policyText;

    @Override
    protected void onBackClicked() {
        onBackPressed();
    }

    protected void initViews()
    {
        callLayout=findViewById(R.id.llCall);
        mailLayout=findViewById(R.id.llMail);
        tncText=findViewById(R.id.tvTandC);
        policyText=findViewById(R.id.tvPolicy);

        // Wraps the localized label in an anchor whose href is the stored URL, so the text shows
        // as a link.
        tncText.setText(Utils.fromHtml("<a href=\"" + preferences.getTermsAndConditionUrl() + "\">" + getResources().getString(R.string.text_t_and_c) + "</a>"));
        // Without LinkMovementMethod the link would be drawn but taps on it would not open the
        // URL.
        tncText.setMovementMethod(LinkMovementMethod.getInstance());

        policyText.setText(Utils.fromHtml("<a href=\"" + preferences.getPolicyUrl() + "\">" + getResources().getString(R.string.text_policy) + "</a>"));
        policyText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public void dialSupport() {
        String number = preferences.getAdminContactPhone();
        // ACTION_DIAL only opens the dialer with the number filled in; the user still has to place
        // the call.
        Intent dial = new Intent(Intent.ACTION_DIAL);
        dial.setData(Uri.parse("tel:" + number));
        startActivity(dial);
    }

    protected void setListeners() {
        callLayout.setOnClickListener(this);
        mailLayout.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Slides in from the left and out to the right when leaving this screen.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    public void onClick(View view) { switch (view.getId())
    {
        case R.id.llCall: dialSupport();
                          break;

        case R.id.llMail: sendEmailToAdmin();
                          break;

    }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        initToolbar();
        setToolbarTitle(getResources().getString(R.string.text_help));
        initViews();
        setListeners();
    }
}
