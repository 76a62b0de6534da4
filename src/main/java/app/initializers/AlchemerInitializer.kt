/*
 * Registers the Apptentive feedback SDK with the key and signature from AlchemerInfo and logs how
 * registration ended. Registration is asynchronous: initialize returns at once, and the callback
 * later logs a success, a failed response with its code and message, or an exception.
 */
package app.initializers

import android.app.Application
import android.content.Context
import apptentive.com.android.feedback.Apptentive
import apptentive.com.android.feedback.ApptentiveConfiguration
import apptentive.com.android.feedback.RegisterResult
import com.britezo.ovia.model.AlchemerInfo
import timber.log.Timber

class AlchemerInitializer(private val info: AlchemerInfo) : Initializer() {
    override fun initialize(context: Context) {
        val configuration = ApptentiveConfiguration(info.key, info.signature)
        // Apptentive screens keep their own theme instead of taking on the app's theme.
        configuration.setShouldInheritAppTheme(false)
        // The context must be the Application itself; any other Context fails the cast with a
        // ClassCastException before registration starts.
        Apptentive.register(context as Application, configuration) { result -> onRegistrationResult(this, result) }
    }

    private fun onRegistrationResult(initializer: AlchemerInitializer, result: RegisterResult) {
        when (result) {
            is RegisterResult.Success -> {
                Timber.tag(initializer.tag).d("Apptentive Registration | Registration successful")
            }

            is RegisterResult.Failure -> {
                val log = ("Apptentive Registration | Registration failed with response code:" +
                        result.responseCode + ", and error message: " + result.message)
                Timber.tag(initializer.tag).d(log)
            }

            is RegisterResult.Exception -> {
                Timber.tag(initializer.tag).d("Apptentive Registration | Registration failed with an exception")
                // Only the exception case logs at error level, with the throwable; success and
                // failure are logged at debug level.
                Timber.tag(initializer.tag).e(result.error)
            }
        }
    }

    /**
     * Priority 5 makes InitializationController run this after every initializer with a lower
     * value.
     */
    override val priority: Int = 5
    override val tag: String = "AlchemerInitializer"
}
