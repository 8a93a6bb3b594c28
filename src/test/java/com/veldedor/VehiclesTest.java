/*
 * Robolectric tests of vehicles and documents, starting from the redirects that home makes for a
 * signed-in driver. start builds a server from the seed object, signs in by phone, launches the
 * app and grants permissions. The seed's driver 911000222 has no vehicle and 911000333 has one.
 * Helpers add a vehicle and fill the document upload dialog; the tests then check screen names,
 * toasts and row texts. The last test writes a real picture file so Glide can load it into a
 * vehicle row.
 */
package com.veldedor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.feres.delivery.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import launch.AppDriver;
import standin.ShadowGoogleApiAvailability;
import standin.StandInServer;

/** Vehicles and documents, from the home screen's redirects on. */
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
        // The server is built from the JsonObject itself, not from text, and started on 127.0.0.1.
        server = new StandInServer(seed).start("127.0.0.1", 0);
        // The session is set for the phone before launching, so the app starts as that driver.
        app = new AppDriver(server).signedIn(phone);
        app.launch();
        app.answerPermissions(true);
    }

    private String text(String id) {
        return ((TextView) app.view(id)).getText().toString();
    }

    /**
     * The toolbar's right icon saves the new vehicle.
     */
    private void addVehicle() {
        app.click("floatingBtnAddVehicleDetail").type("etVehicleName", "Bajaj").type("etVehicleModel", "Boxer")
                .type("etVehiclePlatNumber", "AA-12345").type("etVehicleColorName", "Red").click("ivToolbarRightIcon");
    }

    /** In the open upload dialog: a picture from the gallery, the ID number, today as expiry date, submit. */
    private void upload(String idNumber, boolean asksPermission) {
        app.click("ivDialogDocumentImage");
        // Pass true only where the app will ask for storage or camera access at that point; the
        // vehicle tests ask on their first upload, the driver document test does not.
        if (asksPermission) {
            app.answerPermissions(true);
        }
        // Select takes the date picker's preset date; the submit then sends picture, ID number and
        // date together.
        app.click("tvGallery").answerWithPicture().type("etIdNumber", idNumber)
                .click("etExpireDate").clickText("Select").click("btnDialogDocumentSubmit");
    }

    /** Home sends a driver without a vehicle to his vehicles; he adds one, uploads its document and may go home. */
    @Test
    public void addVehicleWithDocument() throws IOException {
        start("911000222", seed());
        // Driver 911000222 has no vehicle, so the launch ends on the vehicle list.
        assertEquals("VehicleDetailActivity", app.screenName());
        addVehicle();
        assertEquals("Bajaj", text("tvVehicleName"));
        // Vehicle row 0 opens its detail, and document row 0 opens the upload dialog.
        app.row("rcvVehicleDetail", 0).row("rcvVehicleDocument", 0);
        upload("REG-778", true);
        // With the only document uploaded, the app says all are done, and the row shows the ID
        // number.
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
        // The model is changed and the plate cleared, then saved.
        app.row("rcvVehicleDetail", 0).type("etVehicleModel", "Boxer 150").type("etVehiclePlatNumber", "")
                .click("ivToolbarRightIcon");
        // The empty plate gets the app's enter-data error, and the screen stays on
        // AddVehicleActivity without sending.
        assertEquals(app.context().getString(R.string.msg_plz_enter_data),
                String.valueOf(((TextView) app.view("etVehiclePlatNumber")).getError()));
        assertEquals("AddVehicleActivity", app.screenName());
        // With a plate again the save goes through and the new model shows in the list.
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
        // The second document is submitted without a picture; it must be refused rather than reuse
        // the first document's picture.
        app.row("rcvVehicleDocument", 1).click("etExpireDate").clickText("Select").click("btnDialogDocumentSubmit");
        assertEquals(app.context().getString(R.string.msg_plz_select_document_image), app.latestToast());
    }

    /** With documents mandatory, home sends the driver to his own documents until they are uploaded. */
    @Test
    public void mandatoryDriverDocuments() throws IOException {
        JsonObject seed = seed();
        // Mandatory documents send driver 911000333 to his own document list instead of home.
        seed.getAsJsonObject("settings").addProperty("is_upload_documents_mandatory", true);
        start("911000333", seed);
        assertEquals("DocumentActivity", app.screenName());
        assertEquals("Driving licence", text("tvDocumentTittle"));
        // Submitting before any upload is refused with the mandatory-documents toast.
        app.click("btnDocumentSubmit");
        assertEquals(app.context().getString(R.string.msg_plz_upload_mandatory_documents), app.latestToast());
        app.row("rcvDocumentList", 0);
        // No permission prompt is expected here.
        upload("DL-5521", false);
        assertEquals("ID number : DL-5521", text("tvIdNumber"));
        app.click("btnDocumentSubmit");
        assertEquals("HomeActivity", app.screenName());
    }

    /** That the progress dialog is gone; the toast shown. */
    private String notSpinning() {
        // The toast is read before the screen check and returned, so callers can compare it or
        // ignore it.
        String toast = app.latestToast();
        assertFalse(app.screen().contains("ivProgressBarTwo"));
        return toast;
    }

    /** With the server unreachable, saving a vehicle, loading vehicles or documents and uploading a document end the spinner. */
    @Test
    public void unreachableServerEndsTheSpinner() throws IOException {
        start("911000222", seed());
        String unreachable = app.context().getString(R.string.msg_server_unreachable);
        app.server(false);
        // Saving with the server off must show the unreachable message with the spinner gone.
        addVehicle();
        assertEquals(unreachable, notSpinning());
        // The same save is sent again with the server up; then opening the new vehicle fails with
        // the server off.
        app.server(true).click("ivToolbarRightIcon");
        app.server(false).row("rcvVehicleDetail", 0);
        notSpinning();
        // Back returns to the vehicle list, whose load also ends without a spinner.
        app.back();
        assertEquals("VehicleDetailActivity", app.screenName());
        notSpinning();
        // The upload dialog is opened with the server up, then the submit is made with it down.
        app.server(true).row("rcvVehicleDetail", 0).row("rcvVehicleDocument", 0);
        app.server(false);
        upload("REG-778", true);
        assertEquals(unreachable, notSpinning());
    }

    /** A row reused for a vehicle without a picture shows the placeholder, not the previous vehicle's picture. */
    @Test
    public void reusedRowDropsThePreviousPicture() throws Exception {
        // An 8 by 8 PNG is written to the cache directory, giving a local path for the vehicle
        // picture.
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "bajaj.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        JsonObject seed = seed();
        JsonArray vehicles = null;
        // Finds driver 911000333's vehicles. It stays null if that phone is missing from the seed,
        // and the next step would then throw.
        for (com.google.gson.JsonElement driver : seed.getAsJsonArray("drivers")) {
            if ("911000333".equals(driver.getAsJsonObject().get("phone").getAsString())) {
                vehicles = driver.getAsJsonObject().getAsJsonArray("vehicles");
            }
        }
        // The copy is made before the picture is added, so the second vehicle has none; its new
        // _id keeps the two apart.
        JsonObject second = vehicles.get(0).getAsJsonObject().deepCopy();
        second.addProperty("_id", "w2");
        vehicles.add(second);
        JsonObject detail = new JsonObject();
        detail.addProperty("image_url", picture.getPath());
        vehicles.get(0).getAsJsonObject().getAsJsonArray("vehicle_detail").add(detail);
        start("911000333", seed);
        // The vehicle list is opened directly, since this driver's home does not redirect there.
        app.open(new Intent(app.context(), VehicleDetailActivity.class));
        RecyclerView list = (RecyclerView) app.view("rcvVehicleDetail");
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(0);
        ImageView image = row.itemView.findViewById(R.id.ivVehicle);
        ImageView placeholder = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ivVehicle);
        // Waits up to 50 rounds of 100 ms, about five seconds, until row 0's drawable differs from
        // the placeholder of row 1. Drawables are compared by constant state.
        for (int i = 0; i < 50 && image.getDrawable().getConstantState() == placeholder.getDrawable().getConstantState(); i++) {
            Thread.sleep(100); // Glide decodes on its own threads
            app.settle();
        }
        assertNotSame(placeholder.getDrawable().getConstantState(), image.getDrawable().getConstantState());
        ((RecyclerView.Adapter) list.getAdapter()).bindViewHolder(row, 1);
        app.settle();
        assertSame(placeholder.getDrawable().getConstantState(), image.getDrawable().getConstantState());
    }
}
