/* Stand-in for Twitter Kit (not served here): receives an answer or a failure. */
package com.twitter.sdk.android.core;

public abstract class Callback<T> {
    public abstract void success(Result<T> result);

    public abstract void failure(TwitterException exception);
}
