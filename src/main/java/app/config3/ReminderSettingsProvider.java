package app.config3;

/**
 * Provides the crash-reporting DSN handed to SentryInitializer. This build reports to no Sentry
 * server, and Sentry stays disabled for an empty DSN.
 */
public final class ReminderSettingsProvider {
    private ReminderSettingsProvider() {
    }

    public static String provide() {
        return "";
    }
}
