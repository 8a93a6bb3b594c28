/*
 * Stand-in for Facebook's login service, which is not here: a Robolectric shadow of the SDK's
 * LoginManager that keeps the callback the app registers and, once the app asks to log in, answers
 * as Facebook's login screen would when the run signs in an account ({@link #signIn}): a token for
 * that user id and the app id the manifest names. The SDK itself is never initialised, so it
 * contacts no server: the profile it would keep of that account and the account's picture are
 * answered here too ({@link ShadowProfile}, {@link ShadowImageRequest}).
 */
package standin;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.Profile;
import com.facebook.internal.ImageRequest;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

@Implements(LoginManager.class)
public class ShadowLoginManager {
    private static FacebookCallback<LoginResult> callback, asked;
    private static Set<String> permissions;
    /** The account that logged in: user id, email (may be null) and name (may be null). */
    static String userId, email, name;

    @Implementation
    protected void __constructor__() {
    }

    /**
     * Does nothing, where the real logOut clears the current token and profile.
     */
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
    public static void signIn(String userId, String email, String name) {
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
        ShadowLoginManager.userId = userId;
        ShadowLoginManager.email = email;
        ShadowLoginManager.name = name;
        answer.onSuccess(new LoginResult(new AccessToken("standin-" + userId, appId, userId, permissions,
                null, null, null, null, null, null), null, permissions, new HashSet<>()));
    }

    @Resetter
    public static void reset() {
        callback = null;
        asked = null;
        userId = email = name = null;
    }

    /** The profile Facebook's SDK keeps of the account that logged in (names split at the first space). */
    @Implements(Profile.class)
    public static class ShadowProfile {
        @Implementation
        protected static Profile getCurrentProfile() {
            if (userId == null) {
                return null;
            }
            String[] names = name == null ? new String[]{null, null} : (name + " ").split(" ", 2);
            return new Profile(userId, names[0], null, names[1].trim(), name, null);
        }
    }

    /** Facebook's picture server: the account's picture, a small solid one written on this device. */
    @Implements(ImageRequest.class)
    public static class ShadowImageRequest {
        @Implementation
        protected static Uri getProfilePictureUri(String id, int width, int height) {
            // The real call only builds a Graph URL; this writes a PNG and returns its file URI.
            File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "facebook-" + id + ".png");
            Bitmap picture = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            picture.eraseColor(0xff3b5998);
            try (FileOutputStream out = new FileOutputStream(file)) {
                picture.compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            return Uri.fromFile(file);
        }
    }
}
