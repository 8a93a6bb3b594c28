/*
 * Shows the user menu: a list whose rows open the profile, wallet, settings and other screens,
 * plus a line with the app version. The menu adapter and its touch listener are set up in
 * onActivityCreated, after onCreateView has bound the list. The position of a tapped row picks the
 * action: starting an activity with a slide-in transition, calling a navigation method on the host
 * activity, or showing a logout confirmation. The logout dialog is kept in a field so that a
 * second tap while it is open does nothing.
 */
package app.delivery.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.UserMenuAdapter;
import app.helpers.AppLogger;
import listeners.RecyclerClickListener;
import listeners.RecyclerItemClickListener;

import com.veldedor.BankDetailActivity;
import com.veldedor.HelpActivity;
import com.veldedor.PaymentActivity;
import com.veldedor.ProfileActivity;
import com.veldedor.ReferralShareActivity;
import com.veldedor.SettingActivity;
import com.veldedor.Wallet_DetailActivity;
import com.veldedor.component.CustomAlertDialog;
import com.veldedor.component.CustomFontTextView;
import com.feres.delivery.R;

public class UserFragment extends HomeBaseFragment {

    private RecyclerView menuList;
    private CustomFontTextView appVersionText;
    private CustomAlertDialog logoutDialog;
    private ImageView backButton;

    /**
     * Builds the line as HTML so the label and the version get their own font colors, grey for the
     * label and black for the version; Html.fromHtml turns it into styled text.
     */
    private void showAppVersion() {
        appVersionText.setText(Html.fromHtml("<font color=" + "#979797" + ">"
                + getResources().getString(R.string.text_app_version) + "</font>"
                + " <font color=" + "#000000" + "> " + activity.getAppVersion() + "</font>" + ""));
    }

    /**
     * Each open method starts its screen and then overrides the transition, so the new screen
     * slides in from the right while this one slides out to the left. The override follows
     * startActivity so that it applies to that launch.
     */
    private void openBankDetails() {
        Intent intent = new Intent(activity, BankDetailActivity.class);
        startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    private void openHelp() {
        Intent intent = new Intent(activity, HelpActivity.class);
        startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    private void openPayment() {
        Intent intent = new Intent(activity, PaymentActivity.class);
        startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    private void openProfile() {
        Intent intent = new Intent(activity, ProfileActivity.class);
        startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    private void openReferral() {
        Intent intent = new Intent(activity, ReferralShareActivity.class);
        startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    private void openSettings() {
        Intent intent = new Intent(activity, SettingActivity.class);
        startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    private void openWallet() {
        Intent intent = new Intent(activity, Wallet_DetailActivity.class);
        startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    private void setupMenu() {
        final UserMenuAdapter adapter = new UserMenuAdapter(activity);
        menuList.setLayoutManager(new LinearLayoutManager(activity));
        menuList.setAdapter(adapter);
        // RecyclerItemClickListener turns touches on rows into the adapter position passed to
        // onClick; long presses do nothing.
        menuList.addOnItemTouchListener(new RecyclerItemClickListener(activity, menuList, new RecyclerClickListener() {
            @Override
            public void onClick(View view, int position) {
                AppLogger.log("POSITION", position + "");
                // These positions must follow the row order in UserMenuAdapter, so reordering the
                // rows means updating this switch. Positions not listed do nothing. Rows 1 and 3
                // open the vehicles and the documents screens through the host activity.
                switch (position) {
                    case 0:
                        openProfile();
                        break;
                    case 1:
                        activity.goToVehicleDetail(false);
                        break;
                    case 2:
                        openWallet();
                        break;
                    case 3:
                        activity.goToDocuments(false);
                        break;
                    case 4:
                        openSettings();
                        break;
                    case 5:
                        showLogoutDialog();
                        break;
                    case 6:
                        openBankDetails();
                        break;
                    case 7:
                        openReferral();
                        break;
                    case 8:
                        openPayment();
                        break;
                    case 9:
                        openHelp();
                        break;
                }
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));
    }

    /**
     * Returns early while a logout dialog is showing, so repeated taps don't stack dialogs.
     */
    private void showLogoutDialog() {
        if (logoutDialog != null && logoutDialog.isShowing()) {
            return;
        }

        logoutDialog = new CustomAlertDialog(activity,
                activity.getResources().getString(R.string.text_log_out),
                activity.getResources().getString(R.string.msg_are_you_sure),
                activity.getResources().getString(R.string.text_cancel),
                activity.getResources().getString(R.string.text_ok)) {
            @Override
            public void onLeftClicked() {
                dismiss();
            }

            @Override
            public void onRightClicked() {
                // Logout starts before the dialog closes; the cancel button only dismisses.
                activity.logout();
                dismiss();
            }
        };
        logoutDialog.show();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title is set in onCreate, before any view of this fragment exists, because it goes
        // to the host activity's toolbar. The back button is likewise looked up among the
        // activity's views, not this fragment's.
        activity.setToolbarTitle(activity.getResources().getString(R.string.text_user));
        backButton = activity.findViewById(R.id.ivToolbarBack);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user, container, false);
        menuList = view.findViewById(R.id.rcvUserMenu);
        appVersionText = view.findViewById(R.id.tvAppVersion);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // setupMenu and showAppVersion need the views bound in onCreateView, so they run here,
        // after it.
        super.onActivityCreated(savedInstanceState);
        setupMenu();
        showAppVersion();
    }

    @Override
    public void onClick(View v) {

    }
}
