/*
 * Claims any push whose data has origin set to helpshift, and hands that push's whole data map to
 * the wrapper's updateMetadata call.
 */
package app.push

import com.google.firebase.messaging.RemoteMessage
import com.dordevan.helpshiftwrapper.HelpshiftWrapper

class HelpshiftPushHandler(private val helpshift: HelpshiftWrapper) : PushMessageHandler {
    override fun shouldHandle(remoteMessage: RemoteMessage): Boolean {
        return remoteMessage.data.containsKey("origin") && remoteMessage.data["origin"] == "helpshift"
    }

    override fun handle(remoteMessage: RemoteMessage) {
        helpshift.updateMetadata(remoteMessage.data)
    }
}
