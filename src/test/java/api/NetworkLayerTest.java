/*
 * Runs the Retrofit client against a local server seeded with one driver, then checks how
 * AppDataManager judges and stores the replies. Before each test a fresh server is launched and
 * its base URL is put in a system property before the ApiInterface is created. The property is
 * cleared afterwards. AppDataManager and SessionManager are shared instances tied to the
 * Robolectric application, so session values one step writes are read back by the next.
 */
package api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.feres.delivery.R;
import com.veldedor.RegisterActivity;
import com.veldedor.models.responsemodels.ProviderDataResponse;
import com.veldedor.parser.ApiInterface;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.helpers.SessionManager;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Response;
import standin.StandInServer;

/** ApiClient and ApiInterface against the stand-in backend on loopback, and AppDataManager's answers. */
@RunWith(RobolectricTestRunner.class)
public class NetworkLayerTest {
    /**
     * One seeded driver, id d1 with server token t1; requests that send any other id or token are
     * the failure cases below.
     */
    private static final String SEED = "{\"drivers\":[{\"_id\":\"d1\",\"phone\":\"900000001\","
            + "\"server_token\":\"t1\",\"first_name\":\"Abebe\"}]}";

    private StandInServer server;
    private Application app;
    private SessionManager session;
    /**
     * A singleton, so start initialises it again with each test's application.
     */
    private final AppDataManager manager = AppDataManager.getInstance();
    private ApiInterface api;

    @Before
    public void start() throws Exception {
        server = StandInServer.launch(SEED, 0);
        System.setProperty(ApiClient.BASE_URL_PROPERTY, server.baseUrl());
        app = RuntimeEnvironment.getApplication();
        manager.init(app);
        session = SessionManager.getInstance(app);
        // Created after the base URL property is set, in each test, so the calls go to that test's
        // server.
        api = ApiClient.getClient().create(ApiInterface.class);
    }

    @After
    public void stop() {
        server.stop();
        System.clearProperty(ApiClient.BASE_URL_PROPERTY);
    }

    /**
     * Sends provider_id and server_token as a JSON body and runs the call synchronously on the
     * test thread.
     */
    private Response<ProviderDataResponse> providerDetail(String id, String token) throws Exception {
        JSONObject json = new JSONObject().put("provider_id", id).put("server_token", token);
        return api.getProviderDetail(ApiClient.toRequestBody(json)).execute();
    }

    @Test
    public void providerDetailFromTheServerIsParsedAndSaved() throws Exception {
        Response<ProviderDataResponse> response = providerDetail("d1", "t1");
        assertEquals("Abebe", response.body().getProvider().getFirstName());
        // A good reply is saved into the session, which is why the id and token are then read back
        // from SessionManager.
        assertTrue(manager.saveProviderData(response));
        assertEquals("d1", session.getProviderId());
        assertEquals("t1", session.getServerToken());
    }

    @Test
    public void failedHttpAnswerShowsItsErrorAndIsNotSuccessful() throws Exception {
        // The body "{" is malformed JSON. The test expects a 400 answer, which
        // isResponseSuccessful rejects while toasting the http_error_400 text.
        Response<ProviderDataResponse> response = api.getProviderDetail(
                RequestBody.create("{", MediaType.parse("application/json"))).execute();
        assertEquals(400, response.code());
        assertFalse(manager.isResponseSuccessful(response));
        assertEquals(app.getString(R.string.http_error_400), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void oldTokenOrUnknownDriverEndsTheSession() throws Exception {
        // Each case gives a provider id, a token and the suffix of the error_code_ string expected
        // in the toast: first a wrong token for the seeded driver, then an unknown driver with the
        // right token.
        String[][] cases = {{"d1", "old", "999"}, {"d9", "t1", "424"}};
        for (String[] c : cases) {
            // The session is signed in again on each round, because the previous round cleared the
            // token.
            session.setProviderId("d1");
            session.setServerToken("t1");
            Response<ProviderDataResponse> response = providerDetail(c[0], c[1]);
            // The HTTP call succeeds; the failure lies in the body, which saveProviderData
            // rejects.
            assertTrue(manager.isResponseSuccessful(response));
            assertFalse(manager.saveProviderData(response));
            // Rejection empties the stored token and starts RegisterActivity.
            assertEquals("", session.getServerToken());
            assertEquals(RegisterActivity.class.getName(),
                    shadowOf(app).getNextStartedActivity().getComponent().getClassName());
            // Looks the string resource up by name, so each case's code picks its own message.
            int text = app.getResources().getIdentifier("error_code_" + c[2], "string", app.getPackageName());
            assertEquals(app.getString(text), ShadowToast.getTextOfLatestToast());
        }
    }
}
