/*
 * Contract for a push handler: shouldHandle tests a RemoteMessage, handle processes it.
 */
package app.push;

import com.google.firebase.messaging.RemoteMessage;

public interface PushMessageHandler {
    boolean shouldHandle(RemoteMessage remoteMessage);

    void handle(RemoteMessage remoteMessage);
}
