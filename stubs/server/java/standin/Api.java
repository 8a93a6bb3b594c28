package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/** Error and message codes of the stand-in backend, the answer envelope and the session check. */
final class Api {
    // error_code values (the app shows string "error_code_<n>" through Utils.showErrorCode)
    static final int SESSION_EXPIRED = 999;      // wrong or old server_token: the app ends the session
    static final int NO_SUCH_DRIVER = 424;       // provider id unknown: the app ends the session too
    static final int WRONG_OTP = 601;
    static final int PHONE_NOT_REGISTERED = 602;
    static final int PHONE_TAKEN = 603;
    static final int EMAIL_TAKEN = 604;
    static final int WRONG_LOGIN = 605;          // no driver with that email/phone/social id, or wrong password
    static final int BAD_REFERRAL = 606;
    static final int WRONG_PASSWORD = 607;       // bank account add/delete
    static final int BAD_REQUEST = 608;          // a required value is missing or malformed
    static final int NO_SUCH_ORDER = 611;
    static final int OTHER_DRIVERS_ORDER = 612;  // the order is assigned to another driver
    static final int STATUS_NOT_ALLOWED = 613;   // not a forward step for this order
    static final int LOW_WALLET = 621;
    static final int WITHDRAWAL_CLOSED = 622;    // already cancelled, transferred or completed
    static final int NO_SUCH_BANK = 623;
    static final int NO_SUCH_CARD = 624;
    static final int PAYMENT_NOT_CONFIRMED = 625; // no payment provider can be reached here
    static final int NO_SUCH_VEHICLE = 631;
    static final int NO_SUCH_DOCUMENT = 632;
    static final int WRONG_CONFIRMATION_CODE = 660; // the app's own dialogs use error_code_660 for this

    // message values on success (the app shows string "message_code_<n>" through Utils.showMessageCode)
    static final int MSG_SIGNED_IN = 101, MSG_REGISTERED = 102, MSG_DOCUMENT_SAVED = 103, MSG_FEEDBACK_SAVED = 104;

    private Api() { }

    static JsonObject ok() {
        JsonObject o = new JsonObject();
        o.addProperty("success", true);
        return o;
    }

    static JsonObject ok(int message) {
        JsonObject o = ok();
        o.addProperty("message", message);
        return o;
    }

    /** The failure envelope. "message" repeats the code: the courier screens read it from there. */
    static JsonObject failure(int code) {
        JsonObject o = new JsonObject();
        o.addProperty("success", false);
        o.addProperty("error_code", code);
        o.addProperty("message", code);
        return o;
    }

    static Req.Fail fail(int code) { return new Req.Fail(code); }

    /** The driver named by idKey whose session token is the request's server_token. */
    static State.Driver auth(State st, Req r, String idKey) {
        State.Driver driver = st.drivers.get(r.str(idKey));
        if (driver == null) throw fail(NO_SUCH_DRIVER);
        if (driver.token == null || !driver.token.equals(r.str("server_token"))) throw fail(SESSION_EXPIRED);
        return driver;
    }

    static JsonArray array(Iterable<JsonObject> items) {
        JsonArray a = new JsonArray();
        for (JsonObject o : items) a.add(o.deepCopy());
        return a;
    }
}
