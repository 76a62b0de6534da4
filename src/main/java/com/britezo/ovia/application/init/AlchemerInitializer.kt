/*
 * Registers the Apptentive feedback SDK as one of the app's initializers, building its
 * configuration from the injected key and signature. Registration runs asynchronously, and its
 * callback logs one of three outcomes: success, a failed response with its code and message, or an
 * exception.
 */
package com.britezo.ovia.application.init

import android.app.Application
import android.content.Context
import apptentive.com.android.feedback.Apptentive
import apptentive.com.android.feedback.ApptentiveConfiguration
import apptentive.com.android.feedback.RegisterResult
import com.britezo.ovia.model.AlchemerInfo
import timber.log.Timber

internal class AlchemerInitializer(
    private val info: AlchemerInfo,
) : AppInitializer() {

    override val tag: String = "AlchemerInitializer"

    override val priority: Int = 5

    /**
     * The context must be the Application itself, because the cast below throws for any other
     * context.
     */
    override fun initialize(context: Context) {
        // Configures the SDK with the key and signature from the Alchemer info
        val configuration = ApptentiveConfiguration(info.key, info.signature)
            .apply {
                // The SDK keeps its own styling rather than taking on the app theme.
                shouldInheritAppTheme = false
            }

        // Registers the Apptentive SDK and logs the registration result.
        Apptentive.register(context as Application, configuration) { result ->
            when (result) {
                is RegisterResult.Success -> Timber.tag(tag).d("Apptentive Registration | Registration successful")
                is RegisterResult.Failure -> Timber.tag(tag)
                    .w("Apptentive Registration | Registration failed with response code:${result.responseCode}, and error message: ${result.message}")
                is RegisterResult.Exception -> {
                    Timber.tag(tag)
                        .w("Apptentive Registration | Registration failed with an exception")
                    // The throwable is logged separately at debug level, after the warning.
                    Timber.tag(tag)
                        .d(result.error)
                }
            }
        }
    }
}
