/* Stand-in for Twitter Kit (not served here; a sign-in service that is not rebuilt): initialises the kit. */
package com.twitter.sdk.android.core;

public class Twitter {
    private static TwitterConfig config;

    public static void initialize(TwitterConfig twitterConfig) {
        config = twitterConfig;
    }
}
