// Stand-in for the Facebook SDK 3 login session (com.facebook.Session), which the served Facebook SDK no longer has.
package com.facebook;

/**
 * The process-wide Facebook session. Logging in goes through the served LoginManager, which never
 * sets one here, so there is only a session when the app sets one itself.
 */
public class Session {
    private static Session activeSession;

    public static Session getActiveSession() {
        return activeSession;
    }

    public static void setActiveSession(Session session) {
        activeSession = session;
    }

    /** Closes the session and drops its token, so it gives no access any more. */
    public void closeAndClearTokenInformation() {
        AccessToken.setCurrentAccessToken(null);
    }
}
