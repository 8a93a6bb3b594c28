/* Stand-in for Twitter Kit (not served here): the signed-in session, if any. */
package com.twitter.sdk.android.core;

public class SessionManager<T> {
    /**
     * This stub keeps the session only in memory, unlike Twitter Kit, which stores it across
     * restarts.
     */
    private T activeSession;

    public T getActiveSession() {
        return activeSession;
    }

    public void setActiveSession(T session) {
        activeSession = session;
    }

    public void clearActiveSession() {
        activeSession = null;
    }
}
