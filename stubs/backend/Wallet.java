// Stand-in for the app's back-end server: the wallet (enrollment form, sponsor eligibility, sign-on address, wallet user, its web pages).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Answers the paths of com.dordevan.wallet.WalletRestService and serves the pages the app opens: the
 * partner web app (at the sign-on address) and the sponsor's benefits summary (the attestation
 * article). The sponsor, the funds it offers and its summary come from content/wallet.json; the
 * wallet user is what the app posts (funds, address, terms), kept per account. The user details and
 * the sponsor's eligibility record are the account's own name (69, 70), date of birth (38) and
 * e-mail address.
 */
final class Wallet {
    private final BackendServer server;
    private static final String BENEFITS_SUMMARY = "benefits-summary";

    private final JsonObject config;
    /** The last wallet update each account posted or put. */
    private final Map<Long, JsonObject> users = new ConcurrentHashMap<>();
    /** The account each sign-on address (its last path segment) opens the web app for. */
    private final Map<String, Long> signOns = new ConcurrentHashMap<>();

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
                        "attestation_article", "http://" + r.header("Host") + "/wallet/web/" + BENEFITS_SUMMARY,
                        "user_details", Json.object("existing_user", users.containsKey(id),
                                "sponsor", config.get("sponsor"), "first_name", value(id, 69),
                                "last_name", value(id, 70), "dob", value(id, 38), "email", r.user.email)));
            case "GET user_eligibility": {
                JsonArray out = new JsonArray();
                out.add(Json.object("data", Json.object("first_name", value(id, 69), "last_name", value(id, 70),
                        "email", r.user.email)));
                return BackendServer.ok(out);
            }
            case "GET sso": {
                // The partner web app opens on this server for an enrolled user, at an address that
                // signs that user on; before enrolment there is no address.
                if (!users.containsKey(id)) {
                    return BackendServer.ok(Json.object("wallet_sso_url", null));
                }
                String token = java.util.UUID.randomUUID().toString();
                signOns.put(token, id);
                return BackendServer.ok(Json.object("wallet_sso_url", "http://" + r.header("Host") + "/wallet/web/" + token));
            }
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

    /**
     * The wallet as healthV2's benefits carry it to the Plus tab: whether the account is a wallet
     * user, the sponsor's benefits summary and the offered funds, the ones the user chose marked, each
     * with the yearly amount the sponsor sets (nothing has been spent from a fund yet).
     */
    JsonObject summary(BackendServer.Request r) {
        JsonObject user = users.get(r.user.id);
        JsonArray funds = funds(user);
        JsonObject amounts = config.has("yearly_amounts") ? config.getAsJsonObject("yearly_amounts") : new JsonObject();
        funds.forEach(f -> f.getAsJsonObject().add("total", amounts.get(Json.string(f.getAsJsonObject(), "id"))));
        return Json.object("existing_user", user != null,
                "attestation_article", "http://" + r.header("Host") + "/wallet/web/" + BENEFITS_SUMMARY, "funds", funds);
    }

    /** GET wallet/web/{sign-on}: the partner web app's stand-in, a page of the wallet as the account last set it. */
    BackendServer.Reply web(String signOn) {
        if (BENEFITS_SUMMARY.equals(signOn)) {
            // The sponsor's benefits summary, which the form links to as the attestation article.
            StringBuilder page = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Benefits summary</title></head><body><h1>")
                    .append(escape(Json.text(config.get("sponsor")))).append(" benefits summary</h1>");
            for (JsonElement e : funds(null)) {
                page.append("<h2>").append(escape(Json.string(e.getAsJsonObject(), "title"))).append("</h2><p>")
                        .append(escape(Json.string(e.getAsJsonObject(), "details"))).append("</p>");
            }
            return BackendServer.page(page.append("<p>").append(escape(Json.text(config.get("benefits_summary")))).append("</p></body></html>").toString());
        }
        Long account = signOn == null ? null : signOns.get(signOn);
        JsonObject user = account == null ? null : users.get(account);
        if (user == null) {
            return BackendServer.fail(404, "No such wallet");
        }
        StringBuilder page = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width\"><title>Wallet</title></head><body><h1>")
                .append(escape(Json.text(config.get("sponsor")))).append(" wallet</h1><h2>Your funds</h2><ul>");
        for (JsonElement e : funds(user)) {
            JsonObject fund = e.getAsJsonObject();
            if (fund.get("is_enrolled").getAsBoolean()) {
                page.append("<li><b>").append(escape(Json.string(fund, "title"))).append("</b>: ")
                        .append(escape(Json.string(fund, "details"))).append("</li>");
            }
        }
        page.append("</ul><h2>Card mailing address</h2><p>");
        JsonObject address = user.has("address") && user.get("address").isJsonObject() ? user.getAsJsonObject("address") : new JsonObject();
        for (String part : new String[] {"address_line_1", "address_line_2", "city", "state", "zip"}) {
            String text = Json.string(address, part);
            if (text != null && !text.isBlank()) {
                page.append(escape(text)).append("<br>");
            }
        }
        return BackendServer.page(page.append("</p></body></html>").toString());
    }

    private static String escape(String text) {
        return String.valueOf(text).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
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
