/*
 * Stand-in for Facebook's login service, which is not here: a Robolectric shadow of the SDK's
 * LoginManager that keeps the callback the app registers and, once the app asks to log in, answers
 * as Facebook's login screen would when the run signs in an account ({@link #signIn}): a token for
 * that user id and the app id the manifest names. The SDK itself is never initialised, so it
 * contacts no server.
 */
package standin;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

@Implements(LoginManager.class)
public class ShadowLoginManager {
    private static FacebookCallback<LoginResult> callback, asked;
    private static Set<String> permissions;

    @Implementation
    protected void __constructor__() {
    }

    @Implementation
    protected void logOut() {
    }

    @Implementation
    protected void registerCallback(CallbackManager manager, FacebookCallback<LoginResult> facebookCallback) {
        callback = facebookCallback;
    }

    @Implementation
    protected void logInWithReadPermissions(Activity activity, Collection<String> readPermissions) {
        asked = callback;
        permissions = new HashSet<>(readPermissions);
    }

    /** The user logs in to Facebook as this account: the app's pending login succeeds. */
    public static void signIn(String userId) {
        if (asked == null) {
            throw new IllegalStateException("The app is waiting for no Facebook login");
        }
        Context app = RuntimeEnvironment.getApplication();
        String appId;
        try {
            appId = app.getPackageManager().getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA)
                    .metaData.getString("com.facebook.sdk.ApplicationId");
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        FacebookCallback<LoginResult> answer = asked;
        asked = null;
        answer.onSuccess(new LoginResult(new AccessToken("standin-" + userId, appId, userId, permissions,
                null, null, null, null, null, null), null, permissions, new HashSet<>()));
    }

    @Resetter
    public static void reset() {
        callback = null;
        asked = null;
    }
}
