/*
 * Sends each incoming push message to the handlers that accept it, and stores and forwards a new
 * push token. Handlers are checked in list order, and every one that accepts a message handles it.
 * Preferences and the REST service are read from the application instance on each access.
 */
package app.fcm.injection

import app.push.PushMessageHandler
import com.google.firebase.messaging.RemoteMessage
import com.dordevan.helpshiftwrapper.HelpshiftWrapper
import com.britezo.ovia.application.AppPreferences
import com.britezo.ovia.application.OviaApplication
import com.britezo.ovia.network.OviaRestService
import timber.log.Timber

open class PushNotificationHandler {

    open val configuration: AppPreferences
        get() = OviaApplication.instance.configuration

    open val restService: OviaRestService
        get() = OviaApplication.instance.restService

    open fun dispatchMessage(
        remoteMessage: RemoteMessage,
        messageHandlers: List<PushMessageHandler>
    ) {
        for (handler in messageHandlers) {
            if (handler.shouldHandle(remoteMessage)) {
                handler.handle(remoteMessage)
            }
        }
    }

    open fun handleNewToken(
        token: String?,
        helpshift: HelpshiftWrapper
    ) {
        // Null or empty tokens are ignored, so nothing is stored or sent.
        if (token.isNullOrEmpty()) return

        Timber.tag("OVIA_FIREBASE").d("New token received: $token")

        configuration.setFirebaseToken(token)

        // The server path needs a stored access token; otherwise the wrapper gets the token once,
        // since its flag is then cleared.
        if (configuration.shouldSendPushToken() && configuration.hasAccessToken()) {
            restService.sendPushToken(token)
            Timber.tag("OVIA_FIREBASE").d("Push token sent to server");
        } else if (configuration.shouldSendPushHelpshiftToken()) {
            helpshift.registerPushToken(token)
            configuration.setSendPushHelpshiftToken(false)
            Timber.tag("OVIA_FIREBASE").d("Token sent to HelpShift");
        }
    }
}
