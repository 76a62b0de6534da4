/*
 * Adds the Cognito auth and Pinpoint analytics plugins to Amplify, then configures Amplify from
 * the app context with the dev menu off. enabled is cleared first and set back to true only once
 * configure returns, so any thrown exception leaves it false.
 */
package app.initializers

import android.content.Context
import com.amplifyframework.AmplifyException
import com.amplifyframework.analytics.pinpoint.AWSPinpointAnalyticsPlugin
import com.amplifyframework.auth.cognito.AWSCognitoAuthPlugin
import com.amplifyframework.core.Amplify
import com.amplifyframework.core.AmplifyConfiguration
import timber.log.Timber

class AmplifyInitializer : Initializer() {

    override fun initialize(context: Context) {
        enabled = false
        try {
            Amplify.addPlugin(AWSCognitoAuthPlugin())
            Amplify.addPlugin(AWSPinpointAnalyticsPlugin())

            val configuration = AmplifyConfiguration.builder(context)
                .devMenuEnabled(false)
                .build()

            Amplify.configure(configuration, context)
            enabled = true

            Timber.tag(tag).d("Amplify initialized")
        } catch (e: AmplifyException) {
            Timber.tag(tag).e(e, "Error initializing Amplify")
        } catch (e: Exception) {
            // Exceptions other than AmplifyException are also caught so startup goes on, but they
            // are logged only at debug level.
            Timber.tag(tag).d(e)
        }
    }

    override val priority: Int = 3
    override val tag: String = "AmplifyInitializer"
}
