// Stand-in for the app's back-end server: the account's own reads and changes (reminders, devices, complete accounts, ad targeting, insurers, e-mail status and change, unsubscribe, user code).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.Base64;
import java.util.HexFormat;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Reads computed from what the account stored: the reminder schedule (1153) follows the push
 * settings (206), each device (1141) shows whether it was connected (72) or disconnected (1020),
 * the complete accounts (1204) are the app modes the account was set up in (595), the ad targeting
 * (1169) follows the state, sponsor and ad consent the user gave, the e-mail status (313) is 2 until
 * the address is verified. An e-mail change (47) changes the sign-in address, and unsubscribing
 * (1151) turns every e-mail setting (146) off.
 */
final class AccountData {
    static final int EMAIL = 47;
    static final int CONNECT_DEVICE = 72;
    static final int DISCONNECT_DEVICE = 1020;
    static final int UNSUBSCRIBE = 1151;
    private static final int PUSH_SETTINGS = 206;
    private static final int EMAIL_SETTINGS = 146;
    private static final int EMAIL_VERIFIED = 315;
    private static final int EMAIL_STATUS = 313;
    private static final int CONSENTS = 318;
    private static final int AD_CONSENT = 3;
    private static final int APP_MODE = 595;
    /** The user's state as the app reads it (179) and as the location step sends it (317). */
    private static final int[] US_STATE = {179, 317};
    private static final int INSURERS = 1079;
    private static final int DEVICES = 1141;
    private static final int REMINDERS = 1153;
    private static final int COMPLETE_ACCOUNTS = 1204;
    private static final int AD_INFO = 1169;
    private static final int PARTNER = 3929;
    private static final int USER_CODE = 58;
    /** A new account's profile as sign-up left it: first name (69), last name (70) and birthday (38), each under its own type. */
    private static final int NEW_USER = 1123;
    private static final int[] PROFILE = {69, 70, 38};
    /** The user's US state as the server works it out: the one the user gave. */
    private static final int CALCULATED_STATE = 1080;

    private final BackendServer server;

    AccountData(BackendServer server) {
        this.server = server;
    }

    private JsonArray contentList(String name) {
        JsonElement e = server.content.has(name) ? server.content.get(name) : null;
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    /** The reads of latest_value answered here; null for any other property. */
    JsonElement latest(long user, int pid, Map<String, String> query) {
        switch (pid) {
            case EMAIL_STATUS:
                // Read when nothing marked the address verified (315): 2, not verified.
                return Json.array(List.of(Json.object("type", EMAIL_STATUS, "subtype", 0, "value", 2,
                        "datetime", PropertyStore.now(), "timestamp", PropertyStore.now(), "id", 0)));
            case USER_CODE:
                // The code the server gives each account, which the privacy links carry.
                return Json.array(List.of(Json.object("type", USER_CODE, "subtype", 0, "value", String.format("U%07d", user),
                        "datetime", PropertyStore.now(), "timestamp", PropertyStore.now(), "id", 0)));
            case REMINDERS:
                return reminders(user);
            case DEVICES:
                return devices(user);
            case COMPLETE_ACCOUNTS: {
                Set<Integer> modes = new LinkedHashSet<>();
                for (PropertyStore.Entry e : server.store.entries(user, APP_MODE)) {
                    if (Json.isNumber(Json.text(e.value))) {
                        modes.add(Integer.parseInt(Json.text(e.value)));
                    }
                }
                JsonArray out = new JsonArray();
                modes.forEach(out::add);
                return out;
            }
            case AD_INFO:
                return adInfo(user);
            case NEW_USER: {
                JsonArray out = new JsonArray();
                for (int field : PROFILE) {
                    server.store.latest(user, field).forEach(e -> out.add(e.toData()));
                }
                return out;
            }
            case CALCULATED_STATE: {
                JsonArray out = new JsonArray();
                for (int pid2 : US_STATE) {
                    List<PropertyStore.Entry> state = server.store.latest(user, pid2);
                    if (!state.isEmpty() && out.isEmpty()) {
                        JsonObject o = state.get(state.size() - 1).toData();
                        o.addProperty("type", CALCULATED_STATE);
                        out.add(o);
                    }
                }
                return out;
            }
            case INSURERS: {
                // The insurers of the state asked for, and those that serve every state (no "state").
                String state = query.getOrDefault("state", "");
                JsonArray out = new JsonArray();
                for (JsonElement e : contentList(String.valueOf(INSURERS))) {
                    String at = Json.string(e.getAsJsonObject(), "state");
                    if (at == null || at.equalsIgnoreCase(state)) {
                        out.add(Json.object("id", e.getAsJsonObject().get("id"), "text", Json.string(e.getAsJsonObject(), "text")));
                    }
                }
                return out;
            }
            default:
                return null;
        }
    }

    static boolean changes(int pid) {
        return pid == EMAIL || pid == CONNECT_DEVICE || pid == DISCONNECT_DEVICE || pid == UNSUBSCRIBE;
    }

    /**
     * An update of one of {@link #changes} properties: the message of its status, or null when it
     * is refused. Extra status fields (a device's redirect) go into extra.
     */
    String change(Accounts.User user, int pid, JsonElement value, Map<String, String> extra) {
        switch (pid) {
            case EMAIL: {
                String email = Json.text(value).trim();
                if (!email.contains("@") || !server.accounts.changeEmail(user, email)) {
                    return null;
                }
                server.store.update(user.id, EMAIL, new JsonPrimitive(email));
                // The new address is not verified yet.
                server.store.remove(user.id, EMAIL_VERIFIED, e -> true);
                return "Saved";
            }
            case CONNECT_DEVICE:
            case DISCONNECT_DEVICE: {
                JsonObject device = device(Json.text(value));
                if (device == null) {
                    return null;
                }
                boolean connect = pid == CONNECT_DEVICE;
                server.store.put(user.id, DEVICES, PropertyStore.now(), Json.string(device, "id"), new JsonPrimitive(connect ? 1 : 0), null);
                if (connect) {
                    // The device maker's sign-in page can't be had: the device counts as connected
                    // once asked, and the app opens the device's page.
                    extra.put("redirect", String.valueOf(Json.string(device, "url")));
                    return "Connected";
                }
                return "Disconnected";
            }
            case UNSUBSCRIBE: {
                JsonObject off = new JsonObject();
                for (JsonElement option : contentList("1104")) {
                    String type = Json.string(option.getAsJsonObject(), "type");
                    off.addProperty(type, "1".equals(type) ? 1 : 0);
                }
                server.store.update(user.id, EMAIL_SETTINGS, off);
                return "Unsubscribed";
            }
            default:
                return null;
        }
    }

    /** The reminders of content/1153.json whose push category is on, each at its next time of day. */
    private JsonArray reminders(long user) {
        Map<Integer, Integer> push = server.features.settingValues(user, PUSH_SETTINGS, "1105");
        JsonArray out = new JsonArray();
        if (push.getOrDefault(1, 0) == 1) {
            return out;
        }
        LocalDateTime now = LocalDateTime.now();
        for (JsonElement e : contentList(String.valueOf(REMINDERS))) {
            JsonObject item = e.getAsJsonObject();
            if (push.getOrDefault(Json.integer(item, "category", 0), 1) == 0) {
                continue;
            }
            LocalDateTime at = now.toLocalDate().atTime(LocalTime.parse(Json.string(item, "time")));
            if (!at.isAfter(now)) {
                at = at.plusDays(1);
            }
            out.add(Json.object("id", Json.integer(item, "id", 0), "text", Json.string(item, "text"),
                    "url", String.valueOf(Json.string(item, "url")), "datetime", at.format(PropertyStore.FULL),
                    "visibility_tracking", ""));
        }
        return out;
    }

    private JsonObject device(String id) {
        for (JsonElement e : contentList(String.valueOf(DEVICES))) {
            if (id.equals(Json.string(e.getAsJsonObject(), "id"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The devices of content/1141.json; each one's request body connects it, or disconnects it once connected. */
    private JsonArray devices(long user) {
        Set<String> connected = new LinkedHashSet<>();
        for (PropertyStore.Entry e : server.store.latest(user, DEVICES)) {
            if ("1".equals(Json.text(e.value))) {
                connected.add(e.subtype);
            }
        }
        JsonArray out = new JsonArray();
        for (JsonElement e : contentList(String.valueOf(DEVICES))) {
            JsonObject device = e.getAsJsonObject().deepCopy();
            String id = Json.string(device, "id");
            boolean on = connected.contains(id);
            String body = Json.write(Json.object("data", Json.object(String.valueOf(on ? DISCONNECT_DEVICE : CONNECT_DEVICE), id)));
            device.addProperty("type", 0);
            device.addProperty("connected", on);
            device.addProperty("request_body", Base64.getEncoder().encodeToString(body.getBytes(StandardCharsets.UTF_8)));
            out.add(device);
        }
        return out;
    }

    /**
     * Ad targeting: the user's id, state (c7) and whether a sponsor provides the account (c58 "2")
     * or not ("1"), a publisher id derived from the account, and no personalized ads when the user
     * turned the ad personalization consent (318, key 3) off.
     */
    private JsonObject adInfo(long user) {
        JsonObject targeting = new JsonObject();
        targeting.add("userid", Json.array(List.of(new JsonPrimitive(String.valueOf(user)))));
        JsonElement partner = server.latest(user, PARTNER, new java.util.LinkedHashMap<>());
        boolean sponsored = partner.isJsonObject() && !Json.text(partner.getAsJsonObject().get("partner_name")).isEmpty();
        targeting.add("c58", Json.array(List.of(new JsonPrimitive(sponsored ? "2" : "1"))));
        for (int pid : US_STATE) {
            List<PropertyStore.Entry> state = server.store.latest(user, pid);
            if (!state.isEmpty() && !targeting.has("c7")) {
                targeting.add("c7", Json.array(List.of(new JsonPrimitive(Json.text(state.get(state.size() - 1).value)))));
            }
        }
        boolean refused = false;
        for (PropertyStore.Entry e : server.store.latest(user, CONSENTS)) {
            refused |= String.valueOf(AD_CONSENT).equals(e.subtype) && "0".equals(Json.text(e.value));
        }
        return Json.object("custom_targeting", targeting, "ppid", sha256("ppid:" + user), "non_personalized_ads", refused);
    }

    private static String sha256(String text) {
        try {
            return HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
