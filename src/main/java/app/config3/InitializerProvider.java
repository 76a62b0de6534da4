package app.config3;

import app.initializers.AmplifyInitializer;
import app.initializers.DebugLoggingInitializer;
import app.initializers.InitializationController;

/**
 * Provides the application's initialization controller with the initializers that need nothing
 * from the component; BaseApplication registers the injected ones (Sentry, Picasso, Alchemer) on it.
 */
public final class InitializerProvider {
    private InitializerProvider() {
    }

    public static InitializationController provide() {
        return new InitializationController(new DebugLoggingInitializer(), new AmplifyInitializer());
    }
}
