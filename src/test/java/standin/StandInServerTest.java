package standin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The stand-in backend's own rules that the app's jobs rest on. */
public class StandInServerTest {
    /**
     * One country with 9-digit phone numbers, one store, one order o1 at that store and two
     * drivers, d1 and d2, each with its own server token.
     */
    private static final String SEED = "{"
            + "\"countries\":[{\"_id\":\"c1\",\"country_name\":\"Testland\",\"country_phone_code\":\"+1\","
            + "\"min_phone_number_length\":9,\"max_phone_number_length\":9}],"
            + "\"stores\":[{\"_id\":\"s1\",\"name\":\"Shop\",\"address\":\"Main 1\",\"location\":[1,2]}],"
            + "\"orders\":[{\"_id\":\"o1\",\"store_id\":\"s1\",\"destination\":{\"address\":\"Side 2\",\"location\":[1.1,2.1]},"
            + "\"total_distance\":3}],"
            + "\"drivers\":[{\"_id\":\"d1\",\"phone\":\"900000001\",\"server_token\":\"t1\"},"
            + "{\"_id\":\"d2\",\"phone\":\"900000002\",\"server_token\":\"t2\"}]}";

    private final HttpClient http = HttpClient.newHttpClient();
    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = StandInServer.launch(SEED, 0);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private JsonObject post(String path, String json) throws Exception {
        HttpRequest request = HttpRequest.newBuilder(URI.create(server.baseUrl() + path))
                .header("Content-Type", "application/json; charset=utf-8")
                .POST(HttpRequest.BodyPublishers.ofString(json))
                .build();
        HttpResponse<String> response = http.send(request, HttpResponse.BodyHandlers.ofString());
        // Refusals still come back as HTTP 200; success and error_code in the JSON body carry the
        // outcome, which is why the status is asserted here for every call.
        assertEquals(200, response.statusCode());
        return JsonParser.parseString(response.body()).getAsJsonObject();
    }

    @Test
    public void otpThatDoesNotMatchIsRefused() throws Exception {
        assertTrue(post("api/provider/send_otp", "{\"phone\":\"912345678\",\"country_phone_code\":\"+1\"}")
                .get("success").getAsBoolean());
        String sent = server.lastOtp("912345678");
        assertNotNull(sent);
        // Picks a code certain to differ from the one sent: 000000 unless that was the sent code,
        // then 111111.
        String wrong = sent.equals("000000") ? "111111" : "000000";
        String login = "{\"type\":\"8\",\"phone\":\"912345678\",\"country_phone_code\":\"+1\",\"confirmation_code\":\"%s\"}";

        JsonObject refused = post("api/provider/otp_login", String.format(login, wrong));
        assertFalse(refused.get("success").getAsBoolean());
        assertEquals(Api.WRONG_OTP, refused.get("error_code").getAsInt());

        JsonObject accepted = post("api/provider/otp_login", String.format(login, sent));
        assertTrue(accepted.get("success").getAsBoolean());
        // 912345678 matches no seeded driver, so the login succeeds but reports the phone as not
        // registered.
        assertFalse(accepted.get("is_registed").getAsBoolean());
    }

    @Test
    public void statusChangeIsRefusedForAnotherDriversOrder() throws Exception {
        String change = "{\"provider_id\":\"%s\",\"server_token\":\"%s\",\"request_id\":\"o1\",\"delivery_status\":%d}";
        JsonObject taken = post("api/provider/change_request_status", String.format(change, "d1", "t1", 11));
        assertTrue(taken.get("success").getAsBoolean());
        assertEquals(11, taken.get("delivery_status").getAsInt());

        // d1 already holds o1 at status 11, so d2's move to 13 must be refused.
        JsonObject refused = post("api/provider/change_request_status", String.format(change, "d2", "t2", 13));
        assertFalse(refused.get("success").getAsBoolean());
        assertEquals(Api.OTHER_DRIVERS_ORDER, refused.get("error_code").getAsInt());
        // Reads the order straight from the server to show the refused call left status 11
        // untouched.
        assertEquals(11, server.orderStatus("o1"));
    }
}
