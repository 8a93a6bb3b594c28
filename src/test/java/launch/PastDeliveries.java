package launch;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.time.LocalDateTime;
import java.time.ZoneId;

import standin.StandInServer;

/**
 * The default seed (its orders wait for a driver) plus a driver (phone {@link #PHONE}, one
 * vehicle) who delivered store and courier orders in the past; {@link #launchSignedIn()} starts the app on a device where he
 * signed in earlier and lets it reach home.
 */
public final class PastDeliveries {
    public static final String PHONE = "912345678";
    /**
     * This is the driver id that each history order's provider_id points to.
     */
    private static final String DRIVER = "d00000000000000000000001";
    private final JsonObject seed;
    private final JsonObject template;
    private int next = 1;

    public PastDeliveries() throws IOException {
        seed = StandInServer.loadSeed("stubs/server/seed.json");
        // This replaces the seed's drivers with this single driver. Its phone is PHONE, so
        // signedIn(PHONE) finds it.
        seed.add("drivers", JsonParser.parseString("[{\"_id\":\"" + DRIVER + "\",\"first_name\":\"Abebe\","
                + "\"phone\":\"" + PHONE + "\",\"country_phone_code\":\"+251\",\"server_token\":\"t1\","
                + "\"vehicles\":[{\"_id\":\"v1\",\"approved\":true}]}]"));
        // The template is copied before any history is added, so every past order starts from the
        // seed's own first order. deepCopy keeps later edits off that order.
        template = seed.getAsJsonArray("orders").get(0).getAsJsonObject().deepCopy();
        // This replaces the seed's courier orders, so only those added through courier() exist.
        seed.add("courier_orders", new JsonArray());
    }

    /**
     * Local time becomes an instant in the system zone, e.g. 10:00 local under UTC+3 is written as
     * 07:00Z.
     */
    private static String iso(LocalDateTime at) {
        return at.atZone(ZoneId.systemDefault()).toInstant().toString();
    }

    /** A store order of the seed's first kind that the driver delivered at this local time. */
    public PastDeliveries store(LocalDateTime at) {
        JsonObject o = template.deepCopy();
        // Ids run h1, h2 and so on for each instance, so no two history orders share one.
        o.addProperty("_id", "h" + next++);
        o.addProperty("provider_id", DRIVER);
        o.addProperty("delivery_status", 25);
        // The order is created 30 minutes before the given completion time.
        o.addProperty("created_at", iso(at.minusMinutes(30)));
        o.addProperty("completed_at", iso(at));
        seed.getAsJsonArray("orders").add(o);
        return this;
    }

    /** A courier order created at this local time and delivered by the driver. */
    public PastDeliveries courier(LocalDateTime at, String receiver) {
        JsonObject o = JsonParser.parseString("{\"sender_name\":\"Sara\",\"sender_phone\":\"911000001\","
                + "\"receiver_phone\":\"911000002\",\"description\":\"Keys\",\"status\":4}").getAsJsonObject();
        o.addProperty("receiver_name", receiver);
        o.addProperty("provider_id", DRIVER);
        o.addProperty("created_at", iso(at));
        seed.getAsJsonArray("courier_orders").add(o);
        return this;
    }

    public AppDriver launchSignedIn() {
        // The server started here is not stopped by this method; that is left to the caller.
        AppDriver app = new AppDriver(AppDriver.startServer(seed.toString()));
        app.launch();
        // The earlier sign-in is set before the permission answer, the order Launch asks for as
        // well.
        app.signedIn(PHONE);
        app.answerPermissions(true);
        return app;
    }
}
