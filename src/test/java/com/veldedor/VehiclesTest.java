package com.veldedor;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.feres.delivery.R;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.IOException;

import launch.AppDriver;
import standin.ShadowGoogleApiAvailability;
import standin.StandInServer;

/** Vehicles and documents (job 15), from the home screen's redirects on. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGoogleApiAvailability.class)
public class VehiclesTest {
    private StandInServer server;
    private AppDriver app;

    @After
    public void stop() {
        server.stop();
    }

    private static JsonObject seed() throws IOException {
        return StandInServer.loadSeed("stubs/server/seed.json");
    }

    private void start(String phone, JsonObject seed) throws IOException {
        server = new StandInServer(seed).start("127.0.0.1", 0);
        app = new AppDriver(server).signedIn(phone);
        app.launch();
        app.answerPermissions(true);
    }

    private String text(String id) {
        return ((TextView) app.view(id)).getText().toString();
    }

    private void addVehicle() {
        app.click("floatingBtnAddVehicleDetail").type("etVehicleName", "Bajaj").type("etVehicleModel", "Boxer")
                .type("etVehiclePlatNumber", "AA-12345").type("etVehicleColorName", "Red").click("ivToolbarRightIcon");
    }

    /** In the open upload dialog: a picture from the gallery, the ID number, today as expiry date, submit. */
    private void upload(String idNumber, boolean asksPermission) {
        app.click("ivDialogDocumentImage");
        if (asksPermission) {
            app.answerPermissions(true);
        }
        app.click("tvGallery").answerWithPicture().type("etIdNumber", idNumber)
                .click("etExpireDate").clickText("Select").click("btnDialogDocumentSubmit");
    }

    /** Home sends a driver without a vehicle to his vehicles; he adds one, uploads its document and may go home. */
    @Test
    public void addVehicleWithDocument() throws IOException {
        start("911000222", seed());
        assertEquals("VehicleDetailActivity", app.screenName());
        addVehicle();
        assertEquals("Bajaj", text("tvVehicleName"));
        app.row("rcvVehicleDetail", 0).row("rcvVehicleDocument", 0);
        upload("REG-778", true);
        assertEquals("All documents uploaded successfully", app.latestToast());
        assertEquals("ID number : REG-778", text("tvIdNumber"));
        app.click("btnVehicleDocumentSubmit");
        assertEquals("HomeActivity", app.screenName());
    }

    /** An edit without a plate number shows the app's message and is not sent; with one it is saved. */
    @Test
    public void editVehicleNeedsPlateNumber() throws IOException {
        start("911000222", seed());
        addVehicle();
        app.row("rcvVehicleDetail", 0).type("etVehicleModel", "Boxer 150").type("etVehiclePlatNumber", "")
                .click("ivToolbarRightIcon");
        assertEquals(app.context().getString(R.string.msg_plz_enter_data),
                String.valueOf(((TextView) app.view("etVehiclePlatNumber")).getError()));
        assertEquals("AddVehicleActivity", app.screenName());
        app.type("etVehiclePlatNumber", "AA-54321").click("ivToolbarRightIcon");
        assertEquals("Boxer 150", text("tvVehicleModel"));
    }

    /** A picture picked for one document is not sent again with the next one. */
    @Test
    public void pictureIsNotCarriedToNextDocument() throws IOException {
        start("911000222", seed());
        addVehicle();
        app.row("rcvVehicleDetail", 0).row("rcvVehicleDocument", 0);
        upload("REG-778", true);
        app.row("rcvVehicleDocument", 1).click("etExpireDate").clickText("Select").click("btnDialogDocumentSubmit");
        assertEquals(app.context().getString(R.string.msg_plz_select_document_image), app.latestToast());
    }

    /** With documents mandatory, home sends the driver to his own documents until they are uploaded. */
    @Test
    public void mandatoryDriverDocuments() throws IOException {
        JsonObject seed = seed();
        seed.getAsJsonObject("settings").addProperty("is_upload_documents_mandatory", true);
        start("911000333", seed);
        assertEquals("DocumentActivity", app.screenName());
        assertEquals("Driving licence", text("tvDocumentTittle"));
        app.click("btnDocumentSubmit");
        assertEquals(app.context().getString(R.string.msg_plz_upload_mandatory_documents), app.latestToast());
        app.row("rcvDocumentList", 0);
        upload("DL-5521", false);
        assertEquals("ID number : DL-5521", text("tvIdNumber"));
        app.click("btnDocumentSubmit");
        assertEquals("HomeActivity", app.screenName());
    }
}
