/*
 * Answers the driver app's account calls from the shared State: settings, countries, cities and
 * services, one-time codes, sign-up, sign-in and password reset, the driver's profile and
 * location, vehicles and documents. Each handler reads a Req and either returns an ok() envelope
 * or throws Api.fail with an error code, changing State in place so later calls see the change.
 * Codes are kept in st.otps by phone and in st.emailOtps by lowercased email; register, otpLogin
 * and verifyOtp check them. Profile, location and vehicle calls go through auth, which needs the
 * token set by signIn, register or verifyOtp.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

import static standin.Api.*;

/** Settings, places, sign-up and sign-in, the driver's profile, vehicles, the driver's and vehicle documents. */
final class Accounts {
    private final State st;

    Accounts(State st) { this.st = st; }

    // ---- settings and places ----

    JsonObject appSettings(Req r) {
        JsonObject o = ok();
        for (String k : new String[]{"version_code", "is_open_update_dialog", "is_force_update",
                "is_show_optional_field", "is_verify_email", "is_verify_phone", "is_profile_picture_required",
                "is_upload_documents_mandatory", "is_login_by_email", "is_login_by_phone", "is_login_by_social",
                "is_use_referral", "google_key", "admin_contact_email", "admin_contact_phone_number",
                "terms_and_condition_url", "privacy_policy_url", "terms_and_condition_delivery"}) {
            if (st.settings.has(k)) o.add(k, st.settings.get(k).deepCopy());
        }
        return o;
    }

    JsonObject countries(Req r) {
        JsonObject o = ok();
        o.add("countries", array(st.countries));
        return o;
    }

    JsonObject cities(Req r) {
        String country = r.str("country_id");
        JsonArray list = new JsonArray();
        for (JsonObject c : st.cities) {
            if (State.s(c, "country_id").equals(country)) list.add(pick(c, "_id", "city_nick_name"));
        }
        JsonObject o = ok();
        o.add("cities", list);
        return o;
    }

    JsonObject cityServices(Req r) {
        String city = r.need("city_id");
        JsonArray list = new JsonArray();
        for (JsonObject s : st.services) {
            String c = State.s(s, "city_id");
            if (c.isEmpty() || c.equals(city)) list.add(pick(s, "_id", "name", "city_id"));
        }
        JsonObject o = ok();
        o.add("services", list);
        return o;
    }

    private static JsonObject pick(JsonObject from, String... keys) {
        JsonObject o = new JsonObject();
        for (String k : keys) o.addProperty(k, State.s(from, k));
        return o;
    }

    JsonObject checkReferral(Req r) {
        String code = r.need("referral_code"), country = r.str("country_id");
        for (State.Driver driver : st.drivers.values()) {
            if (code.equalsIgnoreCase(driver.referralCode) && (country.isEmpty() || driver.countryId.isEmpty()
                    || country.equals(driver.countryId))) {
                return ok();
            }
        }
        throw fail(BAD_REFERRAL);
    }

    // ---- one-time codes ----

    private JsonObject country(String countryId, String phoneCode) {
        JsonObject c = State.find(st.countries, countryId);
        if (c != null) return c;
        for (JsonObject x : st.countries) if (State.s(x, "country_phone_code").equals(phoneCode)) return x;
        return null;
    }

    private void checkPhone(String phone, String phoneCode) {
        if (!phone.matches("[0-9]{4,15}")) throw fail(BAD_REQUEST);
        JsonObject c = country("", phoneCode);
        if (c != null && c.has("min_phone_number_length") && c.has("max_phone_number_length")
                && (phone.length() < c.get("min_phone_number_length").getAsInt()
                || phone.length() > c.get("max_phone_number_length").getAsInt())) {
            throw fail(BAD_REQUEST);
        }
    }

    /** A new code for the phone, "sent by SMS": the gateway's log line is all there is of it. */
    String sendSms(String phoneCode, String phone) {
        String code = st.newCode(6);
        st.otps.put(phone, code);
        // No SMS is sent: the code only goes to standard output, unlike a real SMS gateway, which
        // delivers it to the phone.
        System.out.println("[sms-gateway] to " + phoneCode + phone + ": your verification code is " + code);
        return code;
    }

    private String sendEmail(String email) {
        String code = st.newCode(6);
        st.emailOtps.put(email.toLowerCase(), code);
        // No mail is sent either; the code is only printed, and it is stored under the lowercased
        // address so that register matches it whatever the case.
        System.out.println("[mail-gateway] to " + email + ": your verification code is " + code);
        return code;
    }

    private void checkOtp(String phone, String code) {
        String sent = st.otps.get(phone);
        if (sent == null || !sent.equals(code)) throw fail(WRONG_OTP);
    }

    JsonObject sendOtp(Req r) {
        String phone = r.need("phone"), phoneCode = r.str("country_phone_code");
        checkPhone(phone, phoneCode);
        sendSms(phoneCode, phone);
        return ok();
    }

    /** Sign-up form: codes for phone and/or email, sent by SMS and mail only; register checks what the user types. */
    JsonObject otpVerification(Req r) {
        JsonObject o = ok();
        if (r.has("phone")) {
            String phone = r.need("phone"), phoneCode = r.str("country_phone_code");
            checkPhone(phone, phoneCode);
            if (st.driverByPhone(phone) != null) throw fail(PHONE_TAKEN);
            sendSms(phoneCode, phone);
        }
        if (r.has("email")) {
            String email = r.need("email");
            if (st.driverByEmail(email) != null) throw fail(EMAIL_TAKEN);
            sendEmail(email);
        }
        if (!r.has("phone") && !r.has("email")) throw fail(BAD_REQUEST);
        return o;
    }

    /** Phone sign-in: the code must match; a phone with no driver yet answers is_registed false. */
    JsonObject otpLogin(Req r) {
        String phone = r.need("phone");
        checkOtp(phone, r.need("confirmation_code"));
        State.Driver driver = st.driverByPhone(phone);
        if (driver == null) {
            JsonObject o = ok();
            o.addProperty("is_registed", false);
            o.addProperty("type_from", false);
            return o;
        }
        st.otps.remove(phone);
        driver.phoneVerified = true;
        return signIn(driver, r);
    }

    private JsonObject signIn(State.Driver driver, Req r) {
        driver.token = st.newToken();
        if (!r.str("device_token").isEmpty()) driver.deviceToken = r.str("device_token");
        return providerAnswer(driver, MSG_SIGNED_IN);
    }

    JsonObject providerAnswer(State.Driver driver, int message) {
        JsonObject o = ok(message);
        o.add("provider", st.providerView(driver));
        o.add("vehicle_detail", st.vehicleDetail(driver.serviceId));
        o.add("payment_options", array(st.paymentOptions));
        JsonObject c = country(driver.countryId, driver.countryPhoneCode);
        o.addProperty("max_phone_number_length", c != null && c.has("max_phone_number_length")
                ? c.get("max_phone_number_length").getAsInt() : 15);
        o.addProperty("min_phone_number_length", c != null && c.has("min_phone_number_length")
                ? c.get("min_phone_number_length").getAsInt() : 4);
        boolean docs = false;
        for (JsonObject veh : driver.vehicles) docs |= st.docsComplete(driver, State.s(veh, "_id"), State.VEHICLE_DOCS);
        o.addProperty("is_vehicle_document_uploaded", docs);
        o.addProperty("is_registed", true);
        o.addProperty("type_from", false);
        return o;
    }

    /** Keeps an uploaded file and gives the address it is served at (GET uploads/OWNER/NAME). */
    String fileUrl(String owner, Multipart.FilePart file) {
        String path = "uploads/" + owner + "/" + file.fileName().replaceAll("[^A-Za-z0-9._-]", "_");
        st.uploads.put(path, file);
        return st.baseUrl + path;
    }

    /** Multipart sign-up (phone flow sends confirmation_code, the form flow sends email and password, and the codes it asked for). */
    JsonObject register(Req r) {
        String phone = r.need("phone"), phoneCode = r.str("country_phone_code"), email = r.str("email");
        checkPhone(phone, phoneCode);
        if (st.driverByPhone(phone) != null) throw fail(PHONE_TAKEN);
        if (!email.isEmpty() && st.driverByEmail(email) != null) throw fail(EMAIL_TAKEN);
        boolean social = r.str("login_by").equals("social");
        if (r.has("confirmation_code")) {
            checkOtp(phone, r.str("confirmation_code"));
        } else if (social ? r.str("social_id").isEmpty() : r.str("password").isEmpty()) {
            throw fail(BAD_REQUEST);
        }
        if (r.has("email_confirmation_code")
                && !r.str("email_confirmation_code").equals(st.emailOtps.get(email.toLowerCase()))) {
            throw fail(WRONG_OTP);
        }
        String referral = r.str("referral_code");
        State.Driver referrer = null;
        if (!referral.isEmpty()) {
            for (State.Driver x : st.drivers.values()) if (referral.equalsIgnoreCase(x.referralCode)) referrer = x;
            if (referrer == null) throw fail(BAD_REFERRAL);
        }
        if (!r.str("city_id").isEmpty() && State.find(st.cities, r.str("city_id")) == null) throw fail(BAD_REQUEST);
        JsonObject d = new JsonObject();
        for (String k : new String[]{"first_name", "last_name", "email", "address", "zipcode", "city_id",
                "country_id", "password"}) {
            d.addProperty(k, r.str(k));
        }
        d.addProperty("phone", phone);
        d.addProperty("country_phone_code", phoneCode);
        d.addProperty("service_id", r.str("vehicle_id"));
        State.Driver driver = st.addDriver(d);
        if (social) driver.socialIds.add(r.str("social_id"));
        driver.phoneVerified = r.has("confirmation_code") || r.bool("is_phone_number_verified");
        driver.emailVerified = r.has("email_confirmation_code") || r.bool("is_email_verified");
        driver.deviceToken = r.str("device_token");
        if (referrer != null) driver.referredBy = referrer.id;
        Multipart.FilePart photo = r.files.get("image_url");
        if (photo != null) driver.imageUrl = fileUrl(driver.id, photo);
        st.otps.remove(phone);
        st.emailOtps.remove(email.toLowerCase());
        driver.token = st.newToken();
        return providerAnswer(driver, MSG_REGISTERED);
    }

    /** Password sign-in by email or phone, or by a social account id. */
    JsonObject login(Req r) {
        State.Driver driver = null;
        if (r.str("login_by").equals("social")) {
            String social = r.need("social_id");
            for (State.Driver x : st.drivers.values()) if (x.socialIds.contains(social)) driver = x;
            if (driver == null) throw fail(WRONG_LOGIN);
        } else {
            String id = r.need("email"), password = r.need("password");
            driver = st.driverByEmail(id);
            if (driver == null) driver = st.driverByPhone(id);
            if (driver == null || !password.equals(driver.password)) throw fail(WRONG_LOGIN);
        }
        return signIn(driver, r);
    }

    JsonObject forgotPassword(Req r) {
        State.Driver driver = st.driverByPhone(r.need("phone"));
        if (driver == null) throw fail(PHONE_NOT_REGISTERED);
        sendSms(driver.countryPhoneCode, driver.phone);
        return ok();
    }

    /** Password reset: a matching code gives a fresh token for new_password. */
    JsonObject verifyOtp(Req r) {
        String phone = r.need("phone");
        State.Driver driver = st.driverByPhone(phone);
        if (driver == null) throw fail(PHONE_NOT_REGISTERED);
        checkOtp(phone, r.need("otp"));
        st.otps.remove(phone);
        driver.token = st.newToken();
        JsonObject o = ok();
        o.addProperty("server_token", driver.token);
        o.addProperty("id", driver.id);
        return o;
    }

    JsonObject newPassword(Req r) {
        State.Driver driver = auth(st, r, "id");
        driver.password = r.need("password");
        return ok();
    }

    JsonObject logout(Req r) {
        auth(st, r, "provider_id").token = null;
        return ok();
    }

    JsonObject detail(Req r) {
        return providerAnswer(auth(st, r, "provider_id"), 0);
    }

    JsonObject updateLocation(Req r) {
        State.Driver driver = auth(st, r, "provider_id");
        driver.latitude = r.num("latitude");
        driver.longitude = r.num("longitude");
        driver.bearing = r.num("bearing");
        driver.locations = r.has("location") ? r.str("location") : "[]";
        return ok();
    }

    // ---- vehicles and their documents ----

    JsonObject vehicles(Req r) {
        State.Driver driver = auth(st, r, "provider_id");
        JsonObject o = ok();
        o.add("vehicle_list", array(driver.vehicles));
        return o;
    }

    JsonObject addVehicle(Req r) {
        State.Driver driver = auth(st, r, "provider_id");
        JsonObject veh = new JsonObject();
        veh.addProperty("_id", st.newId());
        fillVehicle(veh, r);
        veh.addProperty("approved", st.setting("approve_new_vehicles", false));
        veh.addProperty("is_document_uploaded", st.documentTypes(State.VEHICLE_DOCS).isEmpty());
        JsonArray detail = new JsonArray();
        detail.add(st.vehicleDetail(driver.serviceId));
        veh.add("vehicle_detail", detail);
        driver.vehicles.add(veh);
        if (driver.selectedVehicleId.isEmpty()) driver.selectedVehicleId = State.s(veh, "_id");
        JsonObject o = ok();
        o.add("vehicle", veh.deepCopy());
        return o;
    }

    JsonObject updateVehicle(Req r) {
        State.Driver driver = auth(st, r, "provider_id");
        JsonObject veh = State.find(driver.vehicles, r.need("vehicle_id"));
        if (veh == null) throw fail(NO_SUCH_VEHICLE);
        fillVehicle(veh, r);
        JsonObject o = ok();
        o.add("vehicle", veh.deepCopy());
        return o;
    }

    private static void fillVehicle(JsonObject veh, Req r) {
        veh.addProperty("vehicle_name", r.need("vehicle_name"));
        veh.addProperty("vehicle_plate_no", r.need("vehicle_plate_no"));
        for (String k : new String[]{"vehicle_model", "vehicle_color", "vehicle_passing_year"}) {
            veh.addProperty(k, r.str(k));
        }
    }

    private State.Driver ownerOf(String vehicleId) {
        for (State.Driver driver : st.drivers.values()) if (State.find(driver.vehicles, vehicleId) != null) return driver;
        throw fail(NO_SUCH_VEHICLE);
    }

    /** Type 8: "id" is the driver himself; otherwise it is one of his vehicles. */
    private State.Driver docOwner(String ownerId, int ownerType) {
        if (ownerType == State.VEHICLE_DOCS) return ownerOf(ownerId);
        State.Driver driver = st.drivers.get(ownerId);
        if (driver == null) throw fail(NO_SUCH_DRIVER);
        return driver;
    }

    private static int ownerType(Req r) {
        return (int) r.num("type") == State.DRIVER_DOCS ? State.DRIVER_DOCS : State.VEHICLE_DOCS;
    }

    private JsonObject document(State.Driver driver, String ownerId, JsonObject type) {
        Map<String, JsonObject> docs = driver.documents.computeIfAbsent(ownerId, k -> new HashMap<>());
        return docs.computeIfAbsent(State.s(type, "_id"), k -> {
            JsonObject doc = new JsonObject();
            doc.addProperty("_id", k);
            JsonObject details = new JsonObject();
            details.addProperty("document_name", State.s(type, "document_name"));
            for (String flag : new String[]{"is_expired_date", "is_mandatory", "is_unique_code"}) {
                details.addProperty(flag, type.has(flag) && type.get(flag).getAsBoolean());
            }
            doc.add("document_details", details);
            doc.addProperty("image_url", "");
            doc.addProperty("unique_code", "");
            doc.addProperty("expired_date", "");
            return doc;
        });
    }

    /** Documents of a vehicle ("id") or, with type 8, of the driver; the app sends no session token for a vehicle. */
    JsonObject documents(Req r) {
        String ownerId = r.need("id");
        State.Driver driver = docOwner(ownerId, ownerType(r));
        JsonArray list = new JsonArray();
        for (JsonObject type : st.documentTypes(ownerType(r))) list.add(document(driver, ownerId, type).deepCopy());
        JsonObject o = ok();
        o.add("documents", list);
        o.addProperty("is_document_uploaded", st.docsComplete(driver, ownerId, ownerType(r)));
        return o;
    }

    /** Multipart upload of one document (a vehicle's, or type 8 the driver's); the file part is optional once an image exists. */
    JsonObject uploadDocument(Req r) {
        String ownerId = r.need("id");
        State.Driver driver = docOwner(ownerId, ownerType(r));
        if (!r.str("user_type_id").isEmpty() && !r.str("user_type_id").equals(driver.id)) throw fail(NO_SUCH_VEHICLE);
        JsonObject type = State.find(st.documentTypes(ownerType(r)), r.need("document_id"));
        if (type == null) throw fail(NO_SUCH_DOCUMENT);
        JsonObject doc = document(driver, ownerId, type);
        JsonObject details = doc.getAsJsonObject("document_details");
        if (details.get("is_expired_date").getAsBoolean() && r.str("expired_date").isEmpty()) throw fail(BAD_REQUEST);
        if (details.get("is_unique_code").getAsBoolean() && r.str("unique_code").isEmpty()) throw fail(BAD_REQUEST);
        Multipart.FilePart file = r.files.get("image_url");
        if (file == null && State.s(doc, "image_url").isEmpty()) throw fail(BAD_REQUEST);
        if (file != null) {
            doc.addProperty("image_url", fileUrl(ownerId, file));
            System.out.println("[files] stored " + file.fileName() + " (" + file.size() + " bytes) for document "
                    + State.s(type, "document_name"));
        }
        doc.addProperty("unique_code", r.str("unique_code"));
        doc.addProperty("expired_date", r.str("expired_date"));
        boolean complete = st.docsComplete(driver, ownerId, ownerType(r));
        JsonObject veh = State.find(driver.vehicles, ownerId);
        if (veh != null) veh.addProperty("is_document_uploaded", complete);
        JsonObject o = ok(MSG_DOCUMENT_SAVED);
        o.addProperty("image_url", State.s(doc, "image_url"));
        o.addProperty("unique_code", State.s(doc, "unique_code"));
        o.addProperty("expired_date", State.s(doc, "expired_date"));
        o.addProperty("is_document_uploaded", complete);
        return o;
    }
}
