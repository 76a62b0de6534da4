// Stand-in for the app's back-end server: coaching conversations (the inbox, a conversation's messages) and the message senders.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

/**
 * A message comes in through "update" as 3802 {sender_id, message_text} with conv_subject (a new
 * conversation, whose conv_id the reply carries) or conv_id (a message in it); sender_id is the
 * sender written to. Each is kept in the property store under 3802 (subtype the message id, the
 * value as sent with its conv_id). Reads: 3801 the user's conversations (one with conv_id), 3802
 * with conv_id its messages, 3804 the senders of the content file, their hours (UTC) as today's
 * window. A delete of 3801 {conv_id} removes the conversation.
 */
final class Coaching {
    static final int CONVERSATIONS = 3801;
    static final int MESSAGES = 3802;
    static final int SENDERS = 3804;
    /** The sender id of the user's own messages: none of the senders'. */
    private static final int USER = 0;

    private final BackendServer server;
    private final AtomicLong nextConversation = new AtomicLong(1);
    private final AtomicLong nextMessage = new AtomicLong(1);

    Coaching(BackendServer server) {
        this.server = server;
    }

    private JsonArray seed() {
        JsonElement e = server.content.has(String.valueOf(SENDERS)) ? server.content.get(String.valueOf(SENDERS)) : null;
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    private JsonObject sender(int id) {
        for (JsonElement s : seed()) {
            if (Json.integer(s.getAsJsonObject(), "sender_id", -1) == id) {
                return s.getAsJsonObject();
            }
        }
        return new JsonObject();
    }

    /** The user's messages by conversation id, oldest first. */
    private Map<Long, List<PropertyStore.Entry>> conversations(long user) {
        Map<Long, List<PropertyStore.Entry>> out = new LinkedHashMap<>();
        for (PropertyStore.Entry e : server.store.entries(user, MESSAGES)) {
            if (e.value.isJsonObject() && e.subtype != null) {
                out.computeIfAbsent((long) Json.integer(e.value.getAsJsonObject(), "conv_id", -1), c -> new ArrayList<>()).add(e);
            }
        }
        return out;
    }

    /** Stores a message; the conversation id it went to, or -1 when conv_id names none of the user's. */
    long post(long user, JsonElement body) {
        JsonObject message = body.isJsonObject() ? body.getAsJsonObject().deepCopy() : new JsonObject();
        long conversation;
        if (message.has("conv_id")) {
            conversation = Json.integer(message, "conv_id", -1);
            if (!conversations(user).containsKey(conversation)) {
                return -1;
            }
        } else {
            conversation = nextConversation.getAndIncrement();
            message.addProperty("conv_id", conversation);
        }
        server.store.put(user, MESSAGES, PropertyStore.now(), String.valueOf(nextMessage.getAndIncrement()), message, null);
        return conversation;
    }

    int delete(long user, JsonElement body) {
        long conversation = body.isJsonObject() ? Json.integer(body.getAsJsonObject(), "conv_id", -1) : -1;
        return server.store.remove(user, MESSAGES, e -> e.value.isJsonObject()
                && Json.integer(e.value.getAsJsonObject(), "conv_id", -1) == conversation);
    }

    /** Reads of latest_value; null for 3802 without conv_id (the stored posts as they are). */
    JsonElement read(int pid, long user, Map<String, String> query) {
        String wanted = query.get("conv_id");
        if (pid == SENDERS) {
            return senders();
        }
        if (pid == MESSAGES && !Json.isNumber(wanted)) {
            return null;
        }
        JsonArray out = new JsonArray();
        for (Map.Entry<Long, List<PropertyStore.Entry>> c : conversations(user).entrySet()) {
            if (wanted != null && !String.valueOf(c.getKey()).equals(wanted)) {
                continue;
            }
            if (pid == CONVERSATIONS) {
                out.add(details(c.getKey(), c.getValue()));
            } else {
                String category = Json.string(nickname(first(c.getValue())), "sender_category");
                for (PropertyStore.Entry e : c.getValue()) {
                    JsonObject m = Json.object("message_id", Long.parseLong(e.subtype),
                            "text", Json.string(e.value.getAsJsonObject(), "message_text"),
                            "sender_id", USER, "added", e.datetime);
                    m.add("nickname", Json.object("sender_category", category));
                    out.add(m);
                }
            }
        }
        return out;
    }

    private static JsonObject first(List<PropertyStore.Entry> messages) {
        return messages.get(0).value.getAsJsonObject();
    }

    private JsonObject nickname(JsonObject firstMessage) {
        JsonObject s = sender(Json.integer(firstMessage, "sender_id", -1));
        JsonObject n = new JsonObject();
        n.addProperty("name", Json.string(s, "display_name"));
        n.addProperty("icon", Json.string(s, "sender_icon"));
        n.addProperty("sender_category", Json.string(s, "sender_category"));
        return n;
    }

    private JsonObject details(long id, List<PropertyStore.Entry> messages) {
        PropertyStore.Entry last = messages.get(messages.size() - 1);
        JsonObject d = Json.object("conv_id", id, "conv_subject", Json.string(first(messages), "conv_subject"),
                "text", Json.string(last.value.getAsJsonObject(), "message_text"),
                "sender_id", Json.integer(first(messages), "sender_id", -1),
                // Every stored message is the user's own, so none waits unread.
                "opened", true, "added", last.datetime);
        d.add("nickname", nickname(first(messages)));
        return d;
    }

    private JsonArray senders() {
        String today = LocalDate.now(ZoneOffset.UTC).toString();
        JsonArray out = new JsonArray();
        for (JsonElement e : seed()) {
            JsonObject s = e.getAsJsonObject().deepCopy();
            s.addProperty("availability_start_datetime", today + "T" + s.remove("opens").getAsString() + ":00Z");
            s.addProperty("availability_end_datetime", today + "T" + s.remove("closes").getAsString() + ":00Z");
            out.add(s);
        }
        return out;
    }
}
