/*
 * Stand-in for Facebook's Graph API, which is not here: a Robolectric shadow of GraphRequest that
 * answers a request on the main thread, without the network, with what the login gave of the
 * account: its user id.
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

import java.util.Collections;

@Implements(GraphRequest.class)
public class ShadowGraphRequest {
    @RealObject
    private GraphRequest request;

    @Implementation
    protected GraphRequestAsyncTask executeAsync() {
        JSONObject me = new JSONObject(Collections.singletonMap("id", request.getAccessToken().getUserId()));
        new Handler(Looper.getMainLooper()).post(() -> request.getCallback().onCompleted(new GraphResponse(request, null, "", me)));
        return null;
    }
}
