/*
 * Stand-in for Twitter Kit (not served here). Twitter's sign-in service is not here: authorize
 * reports no session, unless a test has given the service's answer with setSignInSession.
 */
package com.twitter.sdk.android.core.identity;

import android.app.Activity;
import android.content.Intent;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;

public class TwitterAuthClient {
    private static TwitterSession signInSession;

    /** For tests: the session the sign-in service answers with, or null for none. */
    public static void setSignInSession(TwitterSession session) {
        signInSession = session;
    }

    /**
     * This answers at once without opening any screen, whereas Twitter Kit answers only after its
     * sign-in activity returns through onActivityResult.
     */
    public void authorize(Activity activity, Callback<TwitterSession> callback) {
        if (signInSession == null) {
            callback.failure(new TwitterException("Twitter sign-in is not available"));
            return;
        }
        TwitterCore.getInstance().getSessionManager().setActiveSession(signInSession);
        callback.success(new Result<>(signInSession));
    }

    public void requestEmail(TwitterSession session, Callback<String> callback) {
        String email = session.getEmail();
        if (email == null) {
            callback.failure(new TwitterException("No email address for this account"));
        } else {
            callback.success(new Result<>(email));
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
