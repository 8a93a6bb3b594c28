/* Stand-in for Twitter Kit (not served here): where the kit logs. */
package com.twitter.sdk.android.core;

public interface Logger {
    void log(int priority, String tag, String message);
}
