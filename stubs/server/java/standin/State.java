package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

/**
 * Everything the stand-in backend knows, kept in memory and filled from the seed JSON at start.
 * Records the app only reads back are kept as JSON objects in the shape of the app's models;
 * drivers, store orders and courier orders are small classes because their rules need fields.
 */
final class State {
    static final DateTimeFormatter ISO =
            DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").withZone(ZoneOffset.UTC);
    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    static final ZoneId ZONE = ZoneId.systemDefault();

    // Order statuses (Order.delivery_status) as the app's screens compare them.
    static final int WAITING = 9, ACCEPTED = 11, COMING = 13, ARRIVED = 15, PICKED_UP = 17,
            STARTED = 19, AT_DESTINATION = 21, DELIVERED = 25, REJECTED = 111, CANCELLED = 112;
    // Courier order statuses ("status" of a degdeg_orders entry).
    static final int C_NEW = 1, C_ACCEPTED = 2, C_PICKED_UP = 3, C_DONE = 4, C_REJECT = 5;

    final JsonObject settings;
    final List<JsonObject> countries, cities, services, stores, gateways, paymentOptions, documentTypes;
    final List<String> cancelReasons = new ArrayList<>();
    final Map<String, Driver> drivers = new LinkedHashMap<>();
    final Map<String, Delivery> deliveries = new LinkedHashMap<>();
    final Map<String, Courier> couriers = new LinkedHashMap<>();
    final Map<String, JsonObject> withdrawals = new LinkedHashMap<>();
    final Map<String, String> otps = new HashMap<>();          // phone -> code last sent
    final Map<String, String> emailOtps = new HashMap<>();     // email -> code last sent
    final Map<String, JsonArray> chats = new HashMap<>();      // request id -> messages
    final Map<String, Multipart.FilePart> uploads = new HashMap<>(); // "uploads/owner/name" -> file
    boolean paymentsSucceed;                                   // only a test may turn this on
    String baseUrl = "";

    private final Random random = new Random();
    private final String idPrefix = String.format("%08x", (int) (System.currentTimeMillis() / 1000));
    private long nextId = 1;
    private int nextUnique = 1001;

    State(JsonObject seed) {
        settings = seed.has("settings") ? seed.getAsJsonObject("settings").deepCopy() : new JsonObject();
        countries = list(seed, "countries");
        cities = list(seed, "cities");
        services = list(seed, "services");
        stores = list(seed, "stores");
        gateways = list(seed, "payment_gateways");
        paymentOptions = list(seed, "payment_options");
        documentTypes = list(seed, "document_types");
        for (List<JsonObject> group : List.of(countries, cities, services, stores, documentTypes,
                gateways, paymentOptions)) {
            for (JsonObject o : group) if (!o.has("_id")) o.addProperty("_id", newId());
        }
        if (seed.has("cancel_reasons")) {
            for (JsonElement e : seed.getAsJsonArray("cancel_reasons")) cancelReasons.add(e.getAsString());
        }
        for (JsonObject d : list(seed, "drivers")) addDriver(d);
        for (JsonObject o : list(seed, "orders")) addDelivery(o);
        for (JsonObject o : list(seed, "courier_orders")) addCourier(o);
    }

    private static List<JsonObject> list(JsonObject seed, String key) {
        List<JsonObject> out = new ArrayList<>();
        if (seed.has(key)) for (JsonElement e : seed.getAsJsonArray(key)) out.add(e.getAsJsonObject().deepCopy());
        return out;
    }

    // ---- ids, codes, time ----

    String newId() { return idPrefix + String.format("%016x", nextId++); }
    int newUnique() { return nextUnique++; }
    String newToken() { return Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong()); }
    String newCode(int digits) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < digits; i++) b.append(random.nextInt(10));
        return b.toString();
    }
    static String iso(Instant t) { return t == null ? "" : ISO.format(t); }
    static LocalDate day(Instant t) { return t.atZone(ZONE).toLocalDate(); }
    static double round(double v) { return Math.round(v * 100.0) / 100.0; }

    double setting(String key, double fallback) {
        return settings.has(key) ? settings.get(key).getAsDouble() : fallback;
    }
    String setting(String key, String fallback) {
        return settings.has(key) ? settings.get(key).getAsString() : fallback;
    }
    boolean setting(String key, boolean fallback) {
        return settings.has(key) ? settings.get(key).getAsBoolean() : fallback;
    }
    String currency() { return setting("currency", "$"); }
    String currencyCode() { return setting("currency_code", "USD"); }

    static JsonObject find(List<JsonObject> records, String id) {
        for (JsonObject o : records) if (o.get("_id").getAsString().equals(id)) return o;
        return null;
    }
    static String s(JsonObject o, String key) {
        return o != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }
    static double d(JsonObject o, String key) {
        return o != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsDouble() : 0;
    }

    // ---- drivers ----

    static final class Driver {
        String id, token, referralCode, referredBy = "", password = "";
        int uniqueId;
        String firstName = "", lastName = "", email = "", phone = "", countryPhoneCode = "", countryId = "",
                cityId = "", serviceId = "", address = "", zipcode = "", imageUrl = "", deviceToken = "";
        final List<String> socialIds = new ArrayList<>();
        boolean approved = true, emailVerified, phoneVerified;
        double wallet, latitude, longitude, bearing;
        String locations = "[]";                                      // the fixes of the last update_location
        String selectedVehicleId = "";
        final List<JsonObject> vehicles = new ArrayList<>();           // Vehicle answers
        final Map<String, Map<String, JsonObject>> documents = new HashMap<>();  // vehicle or driver -> type -> Documents
        final List<JsonObject> banks = new ArrayList<>();              // BankDetail answers
        final List<JsonObject> cards = new ArrayList<>();              // Card answers
        final List<JsonObject> walletHistory = new ArrayList<>();      // WalletHistory answers
        final List<JsonObject> cancelled = new ArrayList<>();          // OrderHistory answers of cancels
    }

    Driver addDriver(JsonObject d) {
        Driver driver = new Driver();
        driver.id = d.has("_id") ? s(d, "_id") : newId();
        driver.uniqueId = newUnique();
        driver.token = d.has("server_token") ? s(d, "server_token") : null;
        driver.firstName = s(d, "first_name");
        driver.lastName = s(d, "last_name");
        driver.email = s(d, "email");
        driver.phone = s(d, "phone");
        driver.countryPhoneCode = s(d, "country_phone_code");
        driver.countryId = s(d, "country_id");
        driver.cityId = s(d, "city_id");
        driver.serviceId = s(d, "service_id");
        driver.address = s(d, "address");
        driver.zipcode = s(d, "zipcode");
        driver.imageUrl = s(d, "image_url");
        driver.password = s(d, "password");
        driver.wallet = d(d, "wallet");
        driver.phoneVerified = !driver.phone.isEmpty();
        driver.emailVerified = !driver.email.isEmpty();
        driver.approved = d.has("is_approved") ? d.get("is_approved").getAsBoolean() : setting("approve_new_drivers", true);
        driver.referralCode = d.has("referral_code") ? s(d, "referral_code") : newCode(6);
        if (d.has("social_id")) for (JsonElement e : d.getAsJsonArray("social_id")) driver.socialIds.add(e.getAsString());
        if (d.has("vehicles")) for (JsonElement e : d.getAsJsonArray("vehicles")) driver.vehicles.add(e.getAsJsonObject().deepCopy());
        driver.banks.addAll(list(d, "banks"));
        driver.cards.addAll(list(d, "cards"));
        if (!driver.vehicles.isEmpty()) driver.selectedVehicleId = s(driver.vehicles.get(0), "_id");
        drivers.put(driver.id, driver);
        return driver;
    }

    Driver driverByPhone(String phone) {
        for (Driver driver : drivers.values()) if (!phone.isEmpty() && driver.phone.equals(phone)) return driver;
        return null;
    }

    Driver driverByEmail(String email) {
        for (Driver driver : drivers.values()) if (!email.isEmpty() && driver.email.equalsIgnoreCase(email)) return driver;
        return null;
    }

    JsonObject providerView(Driver driver) {
        JsonObject p = new JsonObject();
        p.addProperty("_id", driver.id);
        p.addProperty("unique_id", driver.uniqueId);
        p.addProperty("server_token", driver.token == null ? "" : driver.token);
        p.addProperty("first_name", driver.firstName);
        p.addProperty("last_name", driver.lastName);
        p.addProperty("email", driver.email);
        p.addProperty("country_phone_code", driver.countryPhoneCode);
        p.addProperty("phone", driver.phone);
        p.addProperty("address", driver.address);
        p.addProperty("zipcode", driver.zipcode);
        p.addProperty("image_url", driver.imageUrl);
        p.addProperty("city_id", driver.cityId);
        p.addProperty("referral_code", driver.referralCode);
        p.addProperty("wallet", round(driver.wallet));
        p.addProperty("wallet_currency_code", currencyCode());
        p.addProperty("selected_vehicle_id", driver.selectedVehicleId);
        JsonArray ids = new JsonArray();
        for (JsonObject veh : driver.vehicles) ids.add(s(veh, "_id"));
        p.add("vehicle_ids", ids);
        JsonArray social = new JsonArray();
        driver.socialIds.forEach(social::add);
        p.add("social_id", social);
        p.addProperty("is_online", true);
        p.addProperty("is_active_for_job", true);
        p.addProperty("is_approved", driver.approved);
        p.addProperty("is_document_uploaded", docsComplete(driver, driver.id, DRIVER_DOCS));
        p.addProperty("is_email_verified", driver.emailVerified);
        p.addProperty("is_phone_number_verified", driver.phoneVerified);
        return p;
    }

    /** VehicleDetail of the vehicle type (service) the driver chose: images for list and map pin. */
    JsonObject vehicleDetail(String serviceId) {
        JsonObject svc = find(services, serviceId);
        JsonObject vd = new JsonObject();
        vd.addProperty("image_url", s(svc, "image_url"));
        vd.addProperty("map_pin_image_url", s(svc, "map_pin_image_url"));
        return vd;
    }

    /** Document types asked of an owner: seed "type" 8 the driver himself, 9 (the default) a vehicle. */
    static final int DRIVER_DOCS = 8, VEHICLE_DOCS = 9;
    List<JsonObject> documentTypes(int ownerType) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject t : documentTypes) if ((t.has("type") ? t.get("type").getAsInt() : VEHICLE_DOCS) == ownerType) out.add(t);
        return out;
    }

    boolean docsComplete(Driver driver, String ownerId, int ownerType) {
        Map<String, JsonObject> docs = driver.documents.getOrDefault(ownerId, Map.of());
        for (JsonObject type : documentTypes(ownerType)) {
            if (!type.has("is_mandatory") || type.get("is_mandatory").getAsBoolean()) {
                JsonObject doc = docs.get(s(type, "_id"));
                if (doc == null || s(doc, "image_url").isEmpty()) return false;
            }
        }
        return true;
    }

    void walletEntry(Driver driver, int status, int commentId, double amount) {
        driver.wallet = round(driver.wallet + (status == 1 ? amount : -amount));
        JsonObject h = new JsonObject();
        h.addProperty("unique_id", newUnique());
        h.addProperty("created_at", iso(Instant.now()));
        h.addProperty("wallet_status", status);          // 1 added, 2 deducted
        h.addProperty("wallet_comment_id", commentId);    // reason, as WalletHistoryAdapter names them
        h.addProperty("added_wallet", round(amount));
        h.addProperty("from_currency_code", currencyCode());
        h.addProperty("to_currency_code", currencyCode());
        driver.walletHistory.add(h);
    }

    // ---- store orders ----

    static final class Delivery {
        String id, providerId = "", pickupCode = "", completeCode = "", cancelReason = "";
        int uniqueId, status = WAITING;
        JsonObject store, user, destination, payment;
        JsonArray items;
        boolean cash, invoiceShown;
        double distance, time, tip, income;
        Instant createdAt, readyAt, completedAt;
        final Set<String> rejectedBy = new HashSet<>();
        final Map<String, Long> firstSeen = new HashMap<>();  // driver -> ms when first offered
        final JsonObject ratings = new JsonObject();
    }

    Delivery addDelivery(JsonObject o) {
        Delivery x = new Delivery();
        x.id = o.has("_id") ? s(o, "_id") : newId();
        x.uniqueId = o.has("order_unique_id") ? o.get("order_unique_id").getAsInt() : newUnique();
        x.store = find(stores, s(o, "store_id"));
        if (x.store == null) x.store = stores.isEmpty() ? new JsonObject() : stores.get(0);
        x.user = o.has("user") ? o.getAsJsonObject("user").deepCopy() : new JsonObject();
        if (!x.user.has("_id")) x.user.addProperty("_id", newId());
        if (!x.user.has("unique_id")) x.user.addProperty("unique_id", newUnique());
        x.destination = o.has("destination") ? o.getAsJsonObject("destination").deepCopy() : new JsonObject();
        x.items = o.has("items") ? o.getAsJsonArray("items").deepCopy() : new JsonArray();
        x.cash = !o.has("is_payment_mode_cash") || o.get("is_payment_mode_cash").getAsBoolean();
        x.distance = d(o, "total_distance");
        x.time = d(o, "total_time");
        x.tip = d(o, "tip_payment");
        x.pickupCode = s(o, "confirmation_code_for_pick_up_delivery");
        x.completeCode = s(o, "confirmation_code_for_complete_delivery");
        x.createdAt = o.has("created_at") ? Instant.parse(s(o, "created_at")) : Instant.now();
        x.readyAt = x.createdAt.plusSeconds((long) (60 * (o.has("estimated_minutes_to_ready")
                ? d(o, "estimated_minutes_to_ready") : 15)));
        x.providerId = s(o, "provider_id");
        if (!x.providerId.isEmpty()) x.status = o.has("delivery_status") ? o.get("delivery_status").getAsInt() : ACCEPTED;
        x.payment = price(x);
        x.income = d(x.payment, "total_provider_income");
        if (o.has("completed_at")) x.completedAt = Instant.parse(s(o, "completed_at"));   // a past delivery
        x.invoiceShown = x.completedAt != null;                                             // its invoice was shown
        deliveries.put(x.id, x);
        return x;
    }

    /** OrderPayment of an order: items from the order, delivery from the "pricing" setting. */
    JsonObject price(Delivery x) {
        JsonObject pr = settings.has("pricing") ? settings.getAsJsonObject("pricing") : new JsonObject();
        double base = pr.has("base_price") ? d(pr, "base_price") : 2, baseDistance = d(pr, "base_price_distance");
        double perKm = d(pr, "price_per_unit_distance"), perMin = d(pr, "price_per_unit_time");
        double taxPercent = d(pr, "service_tax"), share = pr.has("provider_share_percent") ? d(pr, "provider_share_percent") : 80;
        int itemCount = 0;
        double itemsTotal = 0;
        for (JsonElement group : x.items) {
            JsonObject g = group.getAsJsonObject();
            if (!g.has("items")) continue;
            for (JsonElement e : g.getAsJsonArray("items")) {
                JsonObject it = e.getAsJsonObject();
                int q = it.has("quantity") ? it.get("quantity").getAsInt() : 1;
                if (!it.has("total_item_and_specification_price")) {
                    it.addProperty("total_item_and_specification_price",
                            round((d(it, "item_price") + d(it, "total_specification_price")) * q));
                }
                itemCount += q;
                itemsTotal += d(it, "total_item_and_specification_price");
            }
        }
        double distancePrice = Math.max(0, x.distance - baseDistance) * perKm, timePrice = x.time * perMin;
        double delivery = base + distancePrice + timePrice, tax = delivery * taxPercent / 100;
        double total = itemsTotal + delivery + tax + x.tip, income = delivery * share / 100 + x.tip;
        JsonObject p = new JsonObject();
        p.addProperty("is_distance_unit_mile", false);
        p.addProperty("is_payment_mode_cash", x.cash);
        p.addProperty("total_time", x.time);
        p.addProperty("total_distance", x.distance);
        p.addProperty("base_price", base);
        p.addProperty("base_price_distance", baseDistance);
        p.addProperty("total_base_price", round(base));
        p.addProperty("price_per_unit_distance", perKm);
        p.addProperty("distance_price", round(distancePrice));
        p.addProperty("price_per_unit_time", perMin);
        p.addProperty("total_time_price", round(timePrice));
        p.addProperty("total_service_price", 0);
        p.addProperty("service_tax", taxPercent);
        p.addProperty("total_admin_tax_price", round(tax));
        p.addProperty("surge_charges", 0);
        p.addProperty("total_surge_price", 0);
        p.addProperty("total_delivery_price", round(delivery));
        p.addProperty("total_item", itemCount);
        p.addProperty("total_order_price", round(itemsTotal));
        p.addProperty("wallet_payment", 0);
        p.addProperty("cash_payment", x.cash ? round(total) : 0);
        p.addProperty("card_payment", x.cash ? 0 : round(total));
        p.addProperty("promo_payment", 0);
        p.addProperty("total", round(total));
        p.addProperty("provider_have_cash_payment", x.cash ? round(total) : 0);
        p.addProperty("provider_paid_order_payment", 0);
        p.addProperty("total_provider_income", round(income));
        return p;
    }

    int secondsToAnswer() { return (int) setting("provider_timeout_seconds", 60); }

    /** Seconds left for this driver to accept a waiting order, counted from when he first saw it. */
    int timeLeft(Delivery x, String driverId) {
        if (x.status != WAITING) return 0;
        long first = x.firstSeen.computeIfAbsent(driverId, k -> System.currentTimeMillis());
        return (int) Math.max(0, secondsToAnswer() - (System.currentTimeMillis() - first) / 1000);
    }

    static JsonObject address(JsonObject from) {
        JsonObject a = new JsonObject();
        a.addProperty("address", s(from, "address"));
        a.add("location", from != null && from.has("location") ? from.get("location").deepCopy() : new JsonArray());
        a.addProperty("note", s(from, "note"));
        return a;
    }

    /** The Order model of the app. */
    JsonObject orderView(Delivery x, String driverId) {
        JsonObject o = new JsonObject();
        o.addProperty("_id", x.id);
        o.addProperty("order_unique_id", x.uniqueId);
        o.addProperty("currency", currency());
        o.addProperty("total_provider_income", x.income);
        o.addProperty("estimated_time_for_ready_order", iso(x.readyAt));
        o.addProperty("is_confirmation_code_required_at_pickup_delivery", !x.pickupCode.isEmpty());
        o.addProperty("is_confirmation_code_required_at_complete_delivery", !x.completeCode.isEmpty());
        o.addProperty("confirmation_code_for_pick_up_delivery", x.pickupCode);
        o.addProperty("delivery_status", x.status);
        JsonArray pickup = new JsonArray(), dest = new JsonArray();
        pickup.add(address(x.store));
        dest.add(address(x.destination));
        o.add("pickup_addresses", pickup);
        o.add("destination_addresses", dest);
        o.addProperty("order_destination", s(x.destination, "address"));
        o.addProperty("time_left_to_responds_trip", timeLeft(x, driverId));
        o.addProperty("total_distance", x.distance);
        o.addProperty("total_time", x.time);
        o.addProperty("store_name", s(x.store, "name"));
        o.addProperty("store_image", s(x.store, "image_url"));
        o.addProperty("store_phone", s(x.store, "phone"));
        o.addProperty("user_image", s(x.user, "image_url"));
        o.addProperty("user_first_name", s(x.user, "first_name"));
        o.addProperty("user_last_name", s(x.user, "last_name"));
        o.add("stores", x.items.deepCopy());
        o.addProperty("tip_payment", x.tip);
        o.addProperty("chat_activ", x.status != WAITING);
        o.addProperty("assigned_admin_id", setting("admin_id", ""));
        return o;
    }

    /** The AvailableOrder model: one request holding its order(s). */
    JsonObject availableView(Delivery x, String driverId) {
        JsonObject a = new JsonObject();
        a.addProperty("_id", x.id);
        JsonArray list = new JsonArray();
        list.add(orderView(x, driverId));
        a.add("order_list", list);
        return a;
    }

    JsonObject userView(Delivery x) {
        JsonObject u = new JsonObject();
        u.addProperty("_id", s(x.user, "_id"));
        u.addProperty("unique_id", x.user.get("unique_id").getAsInt());
        u.addProperty("name", (s(x.user, "first_name") + " " + s(x.user, "last_name")).trim());
        for (String k : new String[]{"first_name", "last_name", "email", "country_phone_code", "phone", "image_url"}) {
            u.addProperty(k, s(x.user, k));
        }
        return u;
    }

    /** The OrderHistory model. */
    JsonObject historyView(Delivery x, int status, Instant at) {
        JsonObject h = new JsonObject();
        h.addProperty("_id", x.id);
        h.addProperty("unique_id", x.uniqueId);
        h.addProperty("created_at", iso(x.createdAt));
        h.addProperty("completed_at", iso(at));
        h.addProperty("delivery_status", status);
        h.addProperty("currency", currency());
        h.addProperty("total", d(x.payment, "total"));
        h.addProperty("provider_profit", status == DELIVERED ? x.income : 0);
        JsonObject store = new JsonObject();
        store.addProperty("name", s(x.store, "name"));
        store.addProperty("image_url", s(x.store, "image_url"));
        h.add("store_detail", store);
        return h;
    }

    /** The push a new order sends to drivers ("push_data1"; "push_data2" is secondsToAnswer()). */
    JsonObject pushData(Delivery x) {
        JsonObject p = new JsonObject();
        p.addProperty("request_id", x.id);
        int waiting = 0;
        for (Delivery other : deliveries.values()) if (other.status == WAITING) waiting++;
        p.addProperty("order_count", waiting);
        p.addProperty("order_unique_id", x.uniqueId);
        p.addProperty("created_at", iso(x.createdAt));
        p.addProperty("estimated_time_for_ready_order", iso(x.readyAt));
        p.addProperty("store_name", s(x.store, "name"));
        p.addProperty("store_image", s(x.store, "image_url"));
        p.addProperty("currency", currency());
        p.addProperty("total_order_price", d(x.payment, "total_order_price"));
        p.addProperty("total_provider_income", x.income);
        JsonArray pickup = new JsonArray(), dest = new JsonArray();
        pickup.add(address(x.store));
        dest.add(address(x.destination));
        p.add("pickup_addresses", pickup);
        p.add("destination_addresses", dest);
        return p;
    }

    // ---- courier orders (the API's deg_deg paths) ----

    static final class Courier {
        String id, providerId = "";
        int uniqueId, status = C_NEW;
        JsonObject data;
        double income;
        Instant createdAt, completedAt;
        final Set<String> rejectedBy = new HashSet<>();
    }

    Courier addCourier(JsonObject o) {
        Courier c = new Courier();
        c.id = o.has("_id") ? s(o, "_id") : newId();
        c.uniqueId = newUnique();
        c.data = o.deepCopy();
        c.income = d(o, "provider_income");
        c.providerId = s(o, "provider_id");
        if (!c.providerId.isEmpty()) c.status = o.has("status") ? o.get("status").getAsInt() : C_ACCEPTED;
        c.createdAt = o.has("created_at") ? Instant.parse(s(o, "created_at")) : Instant.now();
        couriers.put(c.id, c);
        return c;
    }

    JsonObject courierView(Courier c) {
        JsonObject o = new JsonObject();
        o.addProperty("_id", c.id);
        o.addProperty("unique_id", c.uniqueId);
        o.addProperty("status", c.status);
        for (String k : new String[]{"sender_name", "sender_phone", "receiver_name", "receiver_phone",
                "source_address", "dest_address", "description"}) {
            o.addProperty(k, s(c.data, k));
        }
        JsonObject kind = new JsonObject();
        kind.addProperty("deliveries_name", s(c.data, "deliveries_name"));
        o.add("deg_deg_deliveries", kind);
        o.addProperty("is_from_taxi", c.data.has("is_from_taxi") && c.data.get("is_from_taxi").getAsBoolean());
        o.addProperty("created_at", DAY.format(day(c.createdAt)));   // HistoryAdapter reads yyyy-MM-dd
        return o;
    }
}
