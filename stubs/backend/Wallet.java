// Stand-in for the app's back-end server: the wallet (enrollment form, sponsor eligibility, sign-on address, wallet user).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Answers the paths of com.dordevan.wallet.WalletRestService. The sponsor and the funds it offers
 * come from content/wallet.json; the wallet user is what the app posts (funds, address, terms), kept
 * per account. The user details and the sponsor's eligibility record are the account's own name (69,
 * 70), date of birth (38) and e-mail address.
 */
final class Wallet {
    private final BackendServer server;
    private final JsonObject config;
    /** The last wallet update each account posted or put. */
    private final Map<Long, JsonObject> users = new ConcurrentHashMap<>();

    Wallet(BackendServer server, JsonElement config) {
        this.server = server;
        this.config = config != null && config.isJsonObject() ? config.getAsJsonObject() : new JsonObject();
    }

    BackendServer.Reply handle(BackendServer.Request r) {
        long id = r.user.id;
        String what = r.segment(1) == null ? "" : r.segment(1);
        switch (r.method + " " + what) {
            case "GET enrollment_form":
                return BackendServer.ok(Json.object("funds", funds(users.get(id)),
                        "attestation_article", config.get("attestation_article"),
                        "user_details", Json.object("existing_user", users.containsKey(id),
                                "sponsor", config.get("sponsor"), "first_name", value(id, 69),
                                "last_name", value(id, 70), "dob", value(id, 38), "email", r.user.email)));
            case "GET user_eligibility": {
                JsonArray out = new JsonArray();
                out.add(Json.object("data", Json.object("first_name", value(id, 69), "last_name", value(id, 70),
                        "email", r.user.email)));
                return BackendServer.ok(out);
            }
            case "GET sso":
                // The partner web app opens on this server for an enrolled user; before that there is no address.
                return BackendServer.ok(Json.object("wallet_sso_url", users.containsKey(id)
                        ? "http://" + r.header("Host") + "/wallet/web/" + id : null));
            case "POST user":
            case "PUT user": {
                boolean create = r.method.equals("POST");
                if (create == users.containsKey(id)) {
                    return BackendServer.fail(create ? 409 : 404, create ? "Already a wallet user" : "Not a wallet user");
                }
                JsonObject update = r.json();
                String problem = check(update, create);
                if (problem != null) {
                    return BackendServer.fail(400, problem);
                }
                if (!create) {
                    // An existing user sends only the funds added now; the ones enrolled before stay.
                    JsonObject before = users.get(id);
                    update.add("address", before.get("address"));
                    before.getAsJsonArray("funds").forEach(update.getAsJsonArray("funds")::add);
                }
                boolean duplicate = create && users.entrySet().stream().anyMatch(e -> e.getKey() != id
                        && r.user.email.equalsIgnoreCase(Json.string(e.getValue(), "email")));
                if (duplicate) {
                    return BackendServer.ok(Json.object("duplicate_email", true));
                }
                update.addProperty("email", r.user.email);
                users.put(id, update);
                return BackendServer.ok(Json.object("duplicate_email", false));
            }
            default:
                return BackendServer.fail(404, "No such wallet call: " + what);
        }
    }

    /** GET wallet/web/{account}: the partner web app's stand-in, the wallet as the account last set it. */
    BackendServer.Reply web(String account) {
        JsonObject user = Json.isNumber(String.valueOf(account)) ? users.get(Long.parseLong(account)) : null;
        return user == null ? BackendServer.fail(404, "No such wallet")
                : BackendServer.ok(Json.object("sponsor", config.get("sponsor"), "funds", funds(user), "address", user.get("address")));
    }

    /** The offered funds, each marked enrolled when the user's last update chose it. */
    private JsonArray funds(JsonObject user) {
        JsonArray out = new JsonArray();
        JsonArray offered = config.has("funds") ? config.getAsJsonArray("funds") : new JsonArray();
        for (JsonElement e : offered) {
            JsonObject fund = e.getAsJsonObject().deepCopy();
            fund.addProperty("is_enrolled", user != null && chosen(user).contains(Json.string(fund, "id")));
            out.add(fund);
        }
        return out;
    }

    private static List<String> chosen(JsonObject update) {
        List<String> ids = new java.util.ArrayList<>();
        if (update.has("funds") && update.get("funds").isJsonArray()) {
            update.getAsJsonArray("funds").forEach(f -> ids.add(f.isJsonObject() ? Json.string(f.getAsJsonObject(), "id") : null));
        }
        return ids;
    }

    /**
     * Why the update can't be taken, or null: offered funds only (at least one for a new user), every
     * term accepted, a full address for a new user.
     */
    private String check(JsonObject update, boolean create) {
        if (!update.has("funds") || !update.get("funds").isJsonArray()) {
            return "The funds are missing";
        }
        List<String> ids = chosen(update);
        if (create && ids.isEmpty()) {
            return "Choose at least one fund";
        }
        for (String fundId : ids) {
            boolean offered = false;
            for (JsonElement e : funds(null)) {
                offered |= e.getAsJsonObject().get("id").getAsString().equals(fundId);
            }
            if (!offered) {
                return "No such fund: " + fundId;
            }
        }
        JsonObject terms = update.has("terms") && update.get("terms").isJsonObject() ? update.getAsJsonObject("terms") : new JsonObject();
        for (String term : new String[] {"terms_of_service", "privacy_policy", "attestation"}) {
            if (!terms.has(term) || !terms.get(term).getAsBoolean()) {
                return "Every term must be accepted";
            }
        }
        if (create) {
            JsonObject address = update.has("address") && update.get("address").isJsonObject() ? update.getAsJsonObject("address") : new JsonObject();
            for (String part : new String[] {"address_line_1", "city", "state", "zip"}) {
                String text = Json.string(address, part);
                if (text == null || text.isBlank()) {
                    return "The address needs " + part;
                }
            }
        }
        return null;
    }

    /** The latest value of the account's property, or an empty string. */
    private JsonElement value(long user, int pid) {
        List<PropertyStore.Entry> entries = server.store.latest(user, pid);
        return new JsonPrimitive(entries.isEmpty() ? "" : Json.text(entries.get(entries.size() - 1).value));
    }
}
