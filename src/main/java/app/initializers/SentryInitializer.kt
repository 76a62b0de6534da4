/*
 * Starts Sentry crash reporting and keeps the global Sentry scope tagged with build and login
 * details. initialize configures the SDK through configureSentry, then tags the scope with the
 * stored login state. updateUserScope can be called again whenever login changes, and onTeardown
 * retags the scope as logged out. Every scope update rewrites the fixed extras and tags along with
 * the login tag.
 */
package app.initializers

import android.app.Application
import android.content.Context
import com.britezo.ovia.application.AppPreferences
import com.britezo.ovia.utils.CrashReporter
import io.sentry.Sentry
import io.sentry.SentryLevel
import io.sentry.android.core.SentryAndroid
import io.sentry.android.core.SentryAndroidOptions
import io.sentry.android.fragment.FragmentLifecycleIntegration
import io.sentry.android.timber.SentryTimberIntegration
import io.sentry.IScope

class SentryInitializer(
    private val dns: String,
    private val configuration: AppPreferences
) : Initializer() {

    override fun initialize(context: Context) {
        SentryAndroid.init(context) { configureSentry(this, context, it) }
        updateUserScope(configuration.isUserLoggedIn)
    }

    /**
     * Marks the scope as logged out; the remaining tags are rewritten with their current values.
     */
    override fun onTeardown() = updateUserScope(false)

    fun updateUserScope(isScopeLoggedIn: Boolean) {
        Sentry.configureScope { addScopeTags(this, isScopeLoggedIn, it) }
    }

    private fun addScopeTags(initializer: SentryInitializer, isScopeLoggedIn: Boolean, scope: IScope) {
        scope.setExtra("Git SHA", "42ec6b35d1")
        scope.setExtra("Build time", "07-06-2026 3:57:36 PM UTC")
        scope.setTag("ovia.sentry.id", initializer.configuration.sentryId)
        scope.setTag("is.user.logged.in", isScopeLoggedIn.toString())
        scope.setTag("git.branch", "release-v8.7.1")

        // An empty custom tag is skipped rather than cleared, so a custom tag set by an earlier
        // update stays on the scope.
        if (initializer.configuration.sentryCustomTag.isNotEmpty()) {
            scope.setTag("ovia.custom", initializer.configuration.sentryCustomTag)
        }
    }

    private fun configureSentry(initializer: SentryInitializer, context: Context, options: SentryAndroidOptions) {
        // The dns constructor value is used as the DSN that sets where the SDK sends events.
        options.setDsn(initializer.dns)
        options.setDebug(false)
        options.setEnvironment("production")
        // A rate of 0.05 samples about 5 in every 100 transactions for performance tracing.
        options.setTracesSampleRate(0.05)

        // Each class that CrashReporter lists is registered so that Sentry drops errors of that
        // type.
        for (exception in CrashReporter.getIgnoredExceptions()) {
            @Suppress("UNCHECKED_CAST")
            options.addIgnoredExceptionForType(exception as Class<out Throwable>)
        }
        options.addIntegration(
            FragmentLifecycleIntegration(
                context as Application,
                true,
                false
            )
        )

        // Both thresholds are INFO, so Timber debug logs such as the initializers' startup
        // messages stay out of Sentry, while info and higher logs reach it.
        options.addIntegration(
            SentryTimberIntegration(
                SentryLevel.INFO,
                SentryLevel.INFO
            )
        )
    }

    override val priority: Int = 2
    override val tag: String = "SentryInitializer"
}
