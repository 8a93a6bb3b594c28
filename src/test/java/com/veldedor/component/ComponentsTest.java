/*
 * Shows each custom dialog and view from the component package over a SettingActivity, opened on a
 * fresh StandInServer with no driver signed in. Callbacks are overridden in anonymous subclasses
 * to append a word to one shared StringBuilder. A single assertion on that text then checks both
 * that each button reached its callback and the order in which the callbacks fired. Views are
 * tapped through AppDriver by their id names.
 */
package com.veldedor.component;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.text.InputType;

import com.google.gson.Gson;
import com.veldedor.SettingActivity;
import com.veldedor.models.datamodels.Order;
import com.veldedor.models.datamodels.Services;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

import launch.AppDriver;
import standin.StandInServer;

/** The dialogs' buttons, the OTP field and a picker, shown over a screen of the app. */
@RunWith(RobolectricTestRunner.class)
public class ComponentsTest {
    private StandInServer server;
    private AppDriver app;
    private Activity screen;
    /**
     * This collects callback words in the order they fire; JUnit 4 creates a new test object for
     * each method, so the text starts empty in every test.
     */
    private final StringBuilder heard = new StringBuilder();

    @Before
    public void start() {
        server = AppDriver.startServer("stubs/server/seed.json");
        app = new AppDriver(server);
        screen = app.open(new Intent(app.context(), SettingActivity.class));
    }

    @After
    public void stop() {
        server.stop();
    }

    /**
     * This shows the dialog, taps the given ids in order and dismisses the dialog before the next
     * one is shown.
     */
    private void clicks(android.app.Dialog dialog, String... ids) {
        dialog.show();
        for (String id : ids) {
            app.click(id);
        }
        dialog.dismiss();
    }

    @Test
    public void eachDialogsButtonsReachItsCallbacks() {
        clicks(new CustomAlertDialog(screen, "t", "m", "No", "Yes") {
            public void onLeftClicked() { heard.append("alert-left "); }
            public void onRightClicked() { heard.append("alert-right "); }
        }, "btnDialogAlertLeft", "btnDialogAlertRight");
        clicks(new YesNoDialog(screen, "t", "m", "Yes", "No") {
            public void onYesClicked() { heard.append("yes "); }
            public void onNoClicked() { heard.append("no "); }
        }, "btnYes", "btnNo");
        // An order with a currency and an empty stores list is all the confirm dialog is given
        // here.
        Order order = new Gson().fromJson("{\"currency\":\"ETB\",\"stores\":[]}", Order.class);
        clicks(new OrderConfirmDialog(screen, "t", "m", "No", "Yes", order) {
            public void onLeftClicked() { heard.append("order-left "); }
            public void onRightClicked() { heard.append("order-right "); }
        }, "btnDialogAlertLeft", "btnDialogAlertRight");
        clicks(new ImagePickerDialog(screen, "Photo") {
            public void onCameraClicked() { heard.append("camera "); }
            public void onGalleryClicked() { heard.append("gallery "); }
        }, "tvCamera", "tvGallery");
        // The left and right buttons share their ids with the alert dialog; the right one submits,
        // and the callback records the second field's text.
        VerificationDialog verification = new VerificationDialog(screen, "t", "m", "Cancel", "Ok", "", "Password",
                false, InputType.TYPE_CLASS_TEXT, InputType.TYPE_CLASS_TEXT) {
            public void onLeftClicked() { heard.append("verify-left "); }
            public void onSubmit(CustomFontEditTextView one, CustomFontEditTextView two) {
                heard.append("submit:").append(two.getText());
            }
        };
        verification.show();
        // The expected sequence ends with the left tap, then a submit carrying the typed "secret".
        app.type("etDialogEditTextTwo", "secret").click("btnDialogAlertLeft").click("btnDialogAlertRight");
        assertEquals("alert-left alert-right yes no order-left order-right camera gallery verify-left submit:secret",
                heard.toString());
    }

    @Test
    public void otpViewReportsTheCodeOnceEveryDigitIsIn() {
        OtpView otp = new OtpView(screen, null);
        otp.setOtpCompletionListener(code -> heard.append(code).append(' '));
        for (char digit : "12345".toCharArray()) {
            otp.getText().append(digit);
        }
        // Five digits are not enough for the completion listener to fire.
        assertEquals("", heard.toString());
        otp.getText().append("67");
        // Appending two more characters gives one report that holds only the first six digits.
        assertEquals("123456 ", heard.toString());
    }

    @Test
    public void servicePickerReportsTheTappedService() {
        Gson gson = new Gson();
        ArrayList<Services> services = new ArrayList<>(Arrays.asList(
                gson.fromJson("{\"name\":\"Bike\"}", Services.class), gson.fromJson("{\"name\":\"Car\"}", Services.class)));
        new ServicePickerDialog(screen, services) {
            // The position maps back to the list passed in, so tapping row 1 reports "Car".
            public void onItemSelected(int position) { heard.append(services.get(position).getName()).append(' '); }
            public void onCloseClicked() { heard.append("closed"); }
        }.show();
        app.settle();
        // The test taps row 1 of the list under rcvCountryCode, then the close control, which
        // gives the expected "Car closed".
        app.row("rcvCountryCode", 1).click("llCloseDialog");
        assertEquals("Car closed", heard.toString());
    }
}
