/* Stand-in for Twitter Kit (not served here): a signed-in Twitter user. */
package com.twitter.sdk.android.core;

public class TwitterSession {
    private final long userId;
    private final String userName;
    private final String email;

    public TwitterSession(long userId, String userName, String email) {
        this.userId = userId;
        this.userName = userName;
        this.email = email;
    }

    public long getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    /**
     * Twitter Kit's session has no email, but this stub's requestEmail reads it from here.
     */
    public String getEmail() {
        return email;
    }
}
