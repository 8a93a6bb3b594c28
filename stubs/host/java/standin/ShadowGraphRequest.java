/*
 * Stand-in for Facebook's Graph API, which is not here: a Robolectric shadow of GraphRequest that
 * answers a request on the main thread, without the network, with what the login gave of the
 * account: its user id, and its name and email where the run gave them.
 */
package standin;

import android.os.Handler;
import android.os.Looper;

import com.facebook.GraphRequest;
import com.facebook.GraphRequestAsyncTask;
import com.facebook.GraphResponse;

import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.util.HashMap;
import java.util.Map;

@Implements(GraphRequest.class)
public class ShadowGraphRequest {
    @RealObject
    private GraphRequest request;

    @Implementation
    protected GraphRequestAsyncTask executeAsync() {
        Map<String, String> account = new HashMap<>();
        account.put("id", request.getAccessToken().getUserId());
        if (account.get("id").equals(ShadowLoginManager.userId)) {
            account.put("name", ShadowLoginManager.name);
            account.put("email", ShadowLoginManager.email);
        }
        account.values().removeIf(java.util.Objects::isNull);
        JSONObject me = new JSONObject(account);
        new Handler(Looper.getMainLooper()).post(() -> request.getCallback().onCompleted(new GraphResponse(request, null, "", me)));
        // Returns null where the real method returns the task it started.
        return null;
    }
}
