/*
 * Immutable wrapper around one MessagingClientEvent, created through its Builder and serialized by
 * the messaging library's proto encoder. The Builder starts with a null event, so calling build()
 * without setEvent yields an envelope whose getEvent returns null.
 */
package messaging.event;

import com.google.firebase.messaging.ProtoEncoderDoNotUse;
import com.google.firebase.messaging.reporting.MessagingClientEvent;

public final class MessagingEventEnvelope {
    private static final MessagingEventEnvelope DEFAULT;
    private final MessagingClientEvent event;

    static {
        // Built at class load with no event set, so DEFAULT is the empty envelope holding a null
        // event.
        MessagingEventEnvelope messagingEventEnvelope = new MessagingEventEnvelope.Builder().build();
        DEFAULT = messagingEventEnvelope;
    }

    MessagingEventEnvelope(MessagingClientEvent event) {
        this.event = event;
    }

    public static MessagingEventEnvelope.Builder builder() {
        return new MessagingEventEnvelope.Builder();
    }

    public MessagingClientEvent getEvent() {
        return this.event;
    }

    public byte[] toByteArray() {
        return ProtoEncoderDoNotUse.encode(this);
    }

    public static final class Builder {

        private MessagingClientEvent event;

        /**
         * Package-private, so code outside this package must get builders through builder().
         */
        Builder() {
            this.event = null;
        }

        public MessagingEventEnvelope build() {
            return new MessagingEventEnvelope(this.event);
        }

        public MessagingEventEnvelope.Builder setEvent(MessagingClientEvent event) {
            this.event = event;
            return this;
        }
    }
}
