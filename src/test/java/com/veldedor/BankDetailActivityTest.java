package com.veldedor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.feres.delivery.R;
import com.veldedor.models.datamodels.BankDetail;

import launch.AppDriver;
import standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Bank accounts listed, added with the password check, selected and deleted. */
@RunWith(RobolectricTestRunner.class)
public class BankDetailActivityTest {
    private StandInServer server;
    private AppDriver app;

    @Before
    public void signIn() {
        server = AppDriver.startServer("stubs/server/seed.json");
        app = new AppDriver(server).signedIn("911000515");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Looked up on each call, so it always reads the list on the screen that is currently open.
     */
    private RecyclerView list() {
        return (RecyclerView) app.view("rcvBankDetail");
    }

    @Test
    public void addSelectAndDeleteAccount() {
        app.open(new Intent(app.context(), BankDetailActivity.class));
        // Fills the form in the order its views appear; the image step grants the permission
        // prompt before the gallery answers with a picture.
        app.click("floatingBtnAddBankDetail").type("etAccountHolderName", "Meron Alemu")
                .type("etBankAccountNumber", "2000444555666").type("etRoutingNumber", "120000000")
                .type("etPersonalIdNumber", "123456789").click("tvDob").clickText("OK")
                .click("ivDocumentImage").answerPermissions(true).click("tvGallery").answerWithPicture();

        // A wrong password is refused with a toast and the form stays open, so the right password
        // can be tried on the same screen.
        app.click("ivToolbarRightIcon").type("etDialogEditTextTwo", "wrong").click("btnDialogAlertRight");
        assertEquals("Wrong password", app.latestToast());
        assertEquals("AddBankDetailActivity", app.screenName());

        // The right password saves the account and returns to the list, which now holds two: the
        // seeded account and the new one.
        app.click("ivToolbarRightIcon").type("etDialogEditTextTwo", "secret15").click("btnDialogAlertRight");
        assertEquals("BankDetailActivity", app.screenName());
        assertEquals(2, list().getAdapter().getItemCount());

        // Tapping row 1 selects it, and only that row shows its ivSelected check.
        app.row("rcvBankDetail", 1);
        assertEquals(View.GONE, list().findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ivSelected).getVisibility());
        assertEquals(View.VISIBLE, list().findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ivSelected).getVisibility());

        // Deleting with the password leaves one account; the screen text keeps the new number and
        // drops the seeded one.
        app.click("ivDeleteBankDetail").type("etDialogEditTextTwo", "secret15").click("btnDialogAlertRight");
        String screen = app.screen();
        assertEquals(1, list().getAdapter().getItemCount());
        assertTrue(screen.contains("2000444555666"));
        assertFalse(screen.contains("1000111222333"));
    }

    /** An account handed to the form under "BUNDLE" fills its fields. */
    @Test
    public void formShowsTheAccountItIsGiven() {
        // Only the name, account number and routing number are set; the screen text shows each
        // field's value in brackets.
        BankDetail account = new BankDetail();
        account.setBankAccountHolderName("Meron Alemu");
        account.setAccountNumber("1000111222333");
        account.setRoutingNumber("110000000");
        app.open(new Intent(app.context(), AddBankDetailActivity.class).putExtra("BUNDLE", account));
        String screen = app.screen();
        assertTrue(screen.contains("[Meron Alemu]") && screen.contains("[1000111222333]") && screen.contains("[110000000]"));
    }

    /** With the server down, selecting, deleting, adding and loading accounts say so and leave no progress up. */
    @Test
    public void serverUnreachableIsReported() {
        app.open(new Intent(app.context(), BankDetailActivity.class));
        // From here on every call fails to connect, and each action below is followed by the same
        // check.
        app.server(false);
        app.row("rcvBankDetail", 0);
        assertUnreachable();
        app.click("ivDeleteBankDetail").type("etDialogEditTextTwo", "secret15").click("btnDialogAlertRight");
        assertUnreachable();
        app.click("floatingBtnAddBankDetail").type("etAccountHolderName", "Meron Alemu")
                .type("etBankAccountNumber", "2000444555666").type("etRoutingNumber", "120000000")
                .type("etPersonalIdNumber", "123456789").click("tvDob").clickText("OK")
                .click("ivDocumentImage").answerPermissions(true).click("tvGallery").answerWithPicture()
                .click("ivToolbarRightIcon").type("etDialogEditTextTwo", "secret15").click("btnDialogAlertRight");
        assertUnreachable();
        // Reopening the list makes its initial load fail as well.
        app.open(new Intent(app.context(), BankDetailActivity.class));
        assertUnreachable();
    }

    private void assertUnreachable() {
        assertEquals("Could not reach the server. Please try again.", app.latestToast());
        // When ivProgressBarTwo is missing from the screen text, the progress dialog was dismissed
        // after the failure.
        assertFalse(app.screen().contains("ivProgressBarTwo"));
    }
}
