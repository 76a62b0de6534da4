// Stand-in for the app's back-end server: the HTTP front (routes, sign-in, the generic data calls).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Serves the paths of the app's Retrofit interfaces (IOviaRestService and the feature services)
 * from memory. Start it with {@code java -cp <classes>:<gson jar> backend.BackendServer PORT} or
 * in-process with {@link #start(int)}; the app reaches it at http://127.0.0.1:PORT/ through the
 * server URL of its INetworkInfoProvider. A leading "v2/" path segment is accepted and ignored.
 */
public final class BackendServer {
    /** Properties a reset of the account (161) keeps: who the user is. */
    private static final Set<Integer> IDENTITY = Set.of(38, 47, 49, 69, 70, 212, 315, 595);
    /** Properties read as one object rather than a list. */
    private static final Set<Integer> SINGLE = Set.of(72, 245, 252, 1020, 1116, 1162, 1169, 1195, 1196, 1197, 1198,
            3517, 3900, 3929);
    /** A delete of it ({goal category: 1}) puts that goal category back to its defaults. */
    private static final int GOAL_RESET = 1056;
    /** The user's country (49), read by the settings worker; the user's code (58) is AccountData's. */
    private static final int COUNTRY = 49;

    private static final int EMPLOYERS = 1127;
    private static final int STATES = 1116;
    private static final int EMAIL_VERIFIED = 313;
    private static final int IDENTITY_VERIFIED = 319;

    private static BackendServer running;

    final Accounts accounts = new Accounts();
    final PropertyStore store = new PropertyStore();
    final Content content;
    final Community community;
    final Providers providers;
    final BabyNames babyNames;
    final Features features;
    final Insights insights;
    final Coaching coaching;
    final Wallet wallet;
    final MinuteClinic minuteClinic;
    final AccountData accountData = new AccountData(this);
    /** The photo storage (identity pool, bucket and files address) the app's AWS SDK is pointed at. */
    final Storage storage = new Storage();
    private final List<JsonObject> events = new ArrayList<>();
    /** The last one-time code mailed to each address (password reset, e-mail verification). */
    final Map<String, String> codes = new java.util.concurrent.ConcurrentHashMap<>();
    private HttpServer server;
    private ExecutorService executor;

    BackendServer(Content content) {
        this.content = content;
        this.community = new Community(content.has("3508") ? content.get("3508") : new JsonArray());
        this.providers = new Providers(content.get("providers"), content.get("1127"));
        this.babyNames = new BabyNames(content.get("babynames"));
        this.features = new Features(this);
        this.insights = new Insights(this);
        this.coaching = new Coaching(this);
        this.wallet = new Wallet(this, content.get("wallet"));
        this.minuteClinic = new MinuteClinic(content.get("minuteclinic"));
    }

    /** Starts a server on the port (0 picks a free one) and returns the port it listens on. */
    public static synchronized int start(int port) throws IOException {
        stop();
        running = new BackendServer(Content.locate());
        running.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        running.server.createContext("/", running::handle);
        running.executor = Executors.newFixedThreadPool(4);
        running.server.setExecutor(running.executor);
        running.server.start();
        return running.server.getAddress().getPort();
    }

    public static synchronized void stop() {
        if (running != null) {
            running.server.stop(0);
            running.executor.shutdownNow();
            running = null;
        }
    }

    /** The code of the last password-reset mail or e-mail verification of this address (what the mail would carry). */
    public static synchronized String lastCode(String email) {
        return running == null ? null : running.codes.get(email.trim().toLowerCase());
    }

    /** The tracking events received on "gear", oldest first, as JSON. */
    public static synchronized List<String> events() {
        List<String> out = new ArrayList<>();
        if (running != null) {
            synchronized (running.events) {
                running.events.forEach(e -> out.add(Json.write(e)));
            }
        }
        return out;
    }

    public static void main(String[] args) throws IOException {
        int port = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Back-end stand-in listening on http://127.0.0.1:" + port + "/");
    }

    // ---- request plumbing ----

    static final class Request {
        final String method;
        final List<String> path;
        final Map<String, String> query;
        final String body;
        final HttpExchange exchange;
        Accounts.User user;

        Request(HttpExchange exchange) throws IOException {
            this.exchange = exchange;
            this.method = exchange.getRequestMethod();
            String raw = exchange.getRequestURI().getRawPath();
            List<String> segments = new ArrayList<>();
            for (String s : raw.split("/")) {
                if (!s.isEmpty()) {
                    segments.add(URLDecoder.decode(s.replace("+", "%2B"), StandardCharsets.UTF_8));
                }
            }
            if (!segments.isEmpty() && segments.get(0).equals("v2")) {
                segments.remove(0);
            }
            this.path = segments;
            this.query = parseForm(exchange.getRequestURI().getRawQuery());
            this.body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        }

        String segment(int i) {
            return i < path.size() ? path.get(i) : null;
        }

        JsonObject json() {
            JsonElement e = Json.parse(body);
            return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        }

        String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }

        boolean v3() {
            return "1".equals(query.get("v3format"));
        }
    }

    static Map<String, String> parseForm(String raw) {
        Map<String, String> out = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) {
            return out;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            out.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return out;
    }

    static final class Reply {
        final int status;
        final JsonElement body;
        /** The body is a web page's text (a JSON string) rather than JSON. */
        boolean html;
        /** A file's bytes (a PNG picture unless type says otherwise) in place of the body. */
        byte[] png;
        /** The content type of those bytes. */
        String type = "image/png";

        Reply(int status, JsonElement body) {
            this.status = status;
            this.body = body;
        }
    }

    static Reply page(String html) {
        Reply reply = ok(new JsonPrimitive(html));
        reply.html = true;
        return reply;
    }

    static Reply ok(JsonElement body) {
        return new Reply(200, body);
    }

    static Reply fail(int status, String message) {
        return new Reply(status, Json.error(status, message));
    }

    private void handle(HttpExchange exchange) throws IOException {
        if (storage.handle(exchange)) {
            return;
        }
        Reply reply;
        try {
            Request request = new Request(exchange);
            request.user = accounts.fromAuthorization(request.header("Authorization"));
            reply = route(request);
        } catch (RuntimeException e) {
            reply = fail(400, "Bad request: " + e.getMessage());
        }
        byte[] bytes = reply.png != null ? reply.png : reply.body == null ? new byte[0]
                : (reply.html ? reply.body.getAsString() : Json.write(reply.body)).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", reply.png != null ? reply.type
                : reply.html ? "text/html; charset=utf-8" : "application/json; charset=utf-8");
        exchange.sendResponseHeaders(reply.status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private Reply route(Request r) {
        String first = r.segment(0);
        if (first == null) {
            return fail(404, "No such endpoint");
        }
        switch (first) {
            case "signup":
            case "authenticate":
            case "authenticate_by_code":
            case "authenticate_by_facebook":
            case "reset_password":
                return auth(first, r);
            case "country":
                return country(r);
            case "gear":
                return gear(r);
            case "isFeatureEnabled":
                return features.isFeatureEnabled(r.user, r.segment(1));
            case "wallet":
                // The partner web app's page is opened by a web view, which signs in with the address alone.
                if ("web".equals(r.segment(1))) {
                    return wallet.web(r.segment(2));
                }
                break;
            case "article_navigation": {
                JsonObject navigation = content.has("article_navigation") ? content.get("article_navigation").getAsJsonObject()
                        : Json.object("data", new JsonArray());
                // The sections' pages are named relative to the server, as the property reads' links are.
                navigation.add("data", Content.links(navigation.get("data"), "http://" + r.header("Host") + "/"));
                return ok(navigation);
            }
            case "articles":
                // A section's page (article_navigation's links): its articles, each linked to its page.
                return sectionPage(r.query.get("category"));
            case "minuteclinic":
                // The clinic calls go out with the app's plain HTTP client: a user agent, no token.
                return minuteClinic.handle(r);
            case "article":
                // The page an article's url names (content/1041.json and 1043.json).
                return articlePage(r.segment(1));
            case "image":
                return image();
            case "video":
                // Every video the lists name (video/301.mp4, ...) plays the same short clip, content/video.mp4.
                return video();
            default:
                break;
        }
        if (r.user == null) {
            return fail(401, "Unauthorized");
        }
        switch (first) {
            case "logout":
                accounts.revoke(r.header("Authorization"));
                return ok(new JsonObject());
            case "update":
            case "delete":
                return "POST".equals(r.method) ? change(first, r) : fail(405, "Use POST");
            case "latest_value":
                // An invite token names the sponsor whose health-plan form (1146) applies.
                return "1146".equals(r.segment(1)) && r.query.containsKey("token") ? new Health(this).invite(r) : latestValue(r);
            case "data":
                return data(r);
            case "timeline":
            case "content_timeline":
                return ok(features.timeline(r.user.id, r.segment(1), r.query.get("filter"), r.header(Features.MODE),
                        "http://" + r.header("Host") + "/"));
            case "healthV2": {
                // The Plus tab's wallet is the account's wallet user, as the wallet calls keep it.
                JsonObject plus = features.healthV2(r.user.id).getAsJsonObject();
                plus.getAsJsonObject("benefits").add("wallet", wallet.summary(r));
                return ok(plus);
            }
            case "health":
                return new Health(this).screen(r);
            case "health_pathways":
                return features.pathways(r);
            case "checklist":
                return features.checklist(r);
            case "ralrimex":
                return features.babyNames(r);
            case "wallet":
                return wallet.handle(r);
            default:
                return fail(404, "No such endpoint: " + first);
        }
    }

    // ---- sign-up and sign-in ----

    private Reply auth(String action, Request r) {
        if (!"POST".equals(r.method)) {
            return fail(405, "Use POST");
        }
        JsonObject body;
        if (r.path.size() > 1) {
            // The older client puts client_id, client_secret and the credentials in the path.
            body = new JsonObject();
            body.addProperty("client_id", r.segment(1));
            body.addProperty("client_secret", r.segment(2));
            if (action.equals("authenticate_by_code")) {
                body.addProperty("code", r.segment(3));
            } else {
                body.addProperty("email", r.segment(3));
                body.addProperty("password", r.segment(4));
            }
        } else if (!r.body.trim().startsWith("{")) {
            // The older client sends reset_password as a form.
            body = new JsonObject();
            parseForm(r.body).forEach(body::addProperty);
        } else {
            body = r.json();
        }
        if (Json.string(body, "client_id") == null || Json.string(body, "client_secret") == null) {
            // 401 is kept for a caller that is not a known client: the app shows the server's message
            // for any other refusal, and strips a "Bad Request: " prefix from sign-up messages.
            return fail(401, "Missing client credentials");
        }
        String email = Json.string(body, "email");
        String password = Json.string(body, "password");
        switch (action) {
            case "signup": {
                if (email == null || !email.contains("@") || password == null || password.isEmpty()) {
                    return fail(400, "Bad Request: A valid email and a password are required");
                }
                Accounts.User user = accounts.signUp(email, password);
                if (user == null) {
                    return fail(400, "Bad Request: An account with this email already exists");
                }
                String experience = Json.string(body, "selected_experience");
                if (experience != null) {
                    store.update(user.id, 595, new JsonPrimitive(Integer.parseInt(experience)));
                }
                store.update(user.id, 47, new JsonPrimitive(user.email));
                String country = Json.string(body, "country_code");
                // Read back as the user's country (49); without one, the country of the caller's language.
                store.update(user.id, COUNTRY, new JsonPrimitive(country != null ? country : region(r)));
                // A new account's address is sent its verification code (the app asks for none after sign-up).
                codes.put(user.email.toLowerCase(), accounts.newVerificationCode(user));
                return ok(login(user, true));
            }
            case "authenticate": {
                Accounts.User user = accounts.signIn(email, password);
                return user == null ? fail(400, "Incorrect email or password") : ok(login(user, false));
            }
            case "authenticate_by_code": {
                Accounts.User user = accounts.redeemCode(Json.string(body, "code"));
                return user == null ? fail(400, "This code is not valid or was already used") : ok(login(user, false));
            }
            case "reset_password": {
                if (email == null) {
                    return fail(400, "Bad Request: An email is required");
                }
                String code = accounts.issueCode(email);
                if (code != null) {
                    codes.put(email.trim().toLowerCase(), code);
                }
                // The same answer whether or not the address has an account.
                return ok(Json.object("message", "If an account exists for " + email + ", a reset link has been sent."));
            }
            default:
                return fail(400, "Sign-in with this provider is not available");
        }
    }

    private JsonObject login(Accounts.User user, boolean isNew) {
        String token = accounts.issueToken(user);
        JsonObject o = new JsonObject();
        o.addProperty("access_token", token);
        o.addProperty("token_type", "Bearer");
        o.addProperty("expires", (int) (System.currentTimeMillis() / 1000 + Accounts.TOKEN_LIFETIME));
        o.addProperty("expires_in", Accounts.TOKEN_LIFETIME);
        o.addProperty("new_user", isNew);
        o.addProperty("access_token_64", java.util.Base64.getEncoder().encodeToString(token.getBytes(StandardCharsets.UTF_8)));
        return o;
    }

    private Reply country(Request r) {
        if (r.query.get("client_id") == null || r.query.get("client_secret") == null) {
            return fail(400, "Missing client credentials");
        }
        return ok(new JsonPrimitive(region(r)));
    }

    /**
     * The country of the caller's preferred language tag, e.g. "en-GB" gives "GB"; without one (the app's country
     * request sends none), the country of this machine's locale, the caller being on this machine; else US.
     */
    private static String region(Request r) {
        String lang = r.header("Accept-Language");
        String region = java.util.Locale.getDefault().getCountry().isEmpty() ? "US" : java.util.Locale.getDefault().getCountry();
        if (lang != null) {
            String tag = lang.split(",")[0].trim();
            java.util.Locale locale = java.util.Locale.forLanguageTag(tag);
            if (!locale.getCountry().isEmpty()) {
                region = locale.getCountry();
            }
        }
        return region;
    }

    private Reply gear(Request r) {
        JsonObject event = new JsonObject();
        r.query.forEach(event::addProperty);
        if (!r.body.isEmpty()) {
            event.add("body", Json.parse(r.body));
        }
        if (!event.has("mode")) {
            event.addProperty("mode", r.header("BRITEZO_MODE"));
        }
        event.addProperty("received", PropertyStore.now());
        synchronized (events) {
            events.add(event);
        }
        return new Reply(200, null);
    }

    // ---- the generic data calls ----

    private Reply change(String action, Request r) {
        Accounts.User user = r.user;
        JsonObject root = r.json();
        JsonObject data = root.has("data") && root.get("data").isJsonObject() ? root.getAsJsonObject("data") : root;
        JsonObject status = new JsonObject();
        for (Map.Entry<String, JsonElement> property : data.entrySet()) {
            if (!Json.isNumber(property.getKey())) {
                continue;
            }
            int pid = Integer.parseInt(property.getKey());
            JsonElement value = property.getValue();
            Map<String, String> extra = new LinkedHashMap<>();
            String outcome = "ok";
            String message = "Saved";
            if (pid == 1150) {
                JsonObject o = value.getAsJsonObject();
                if (!accounts.changePassword(user, Json.string(o, "old"), Json.string(o, "new"))) {
                    outcome = "fail";
                    message = "Your current password is incorrect";
                }
            } else if ((pid == 1193 || pid == 1199) && action.equals("update")) {
                // 1193 asks for a code to verify the account's e-mail, 1199 for one to verify the
                // sponsor's record of it (identity); the sponsor's address is the account's here.
                codes.put(user.email.toLowerCase(), accounts.newVerificationCode(user));
                message = "A verification code has been sent to " + user.email;
            } else if ((pid == 1194 || pid == 1200) && action.equals("update")) {
                String sent = Json.text(firstValue(value));
                if (user.verificationAttempts >= 5) {
                    return fail(429, "Too many attempts");
                }
                if (user.verificationCode == null || !user.verificationCode.equals(sent)) {
                    user.verificationAttempts++;
                    return fail(400, "The code is not correct");
                }
                user.verificationCode = null;
                store.update(user.id, pid == 1194 ? 315 : IDENTITY_VERIFIED, new JsonPrimitive(1));
            } else if (pid == 1147) {
                // The app deletes the account with a "delete" of 1147.
                store.clear(user.id, p -> true);
                community.forget(user.id);
                babyNames.reset(user.id);
                accounts.delete(user);
                message = "Account deleted";
            } else if (AccountData.changes(pid) && action.equals("update")) {
                message = accountData.change(user, pid, firstValue(value), extra);
                if (message == null) {
                    outcome = "fail";
                    message = pid == AccountData.EMAIL ? "This email cannot be used" : "Not found";
                }
            } else if (pid == GOAL_RESET && action.equals("delete") && firstValue(value).isJsonObject()) {
                for (String goal : firstValue(value).getAsJsonObject().keySet()) {
                    message = store.remove(user.id, Integer.parseInt(goal), e -> true) + " removed";
                }
            } else if (pid == 161 && action.equals("update")) {
                store.clear(user.id, p -> !IDENTITY.contains(p));
                babyNames.reset(user.id);
                message = "Account reset";
            } else if (pid == Insights.ANSWER && insights.questionOf(firstValue(value)) > 0) {
                // An insights answer names one of the insights questions; any other goes to the community.
                insights.answer(user.id, insights.questionOf(firstValue(value)), firstValue(value));
            } else if (pid == Coaching.MESSAGES && action.equals("update")) {
                long conversation = coaching.post(user.id, firstValue(value));
                if (conversation < 0) {
                    outcome = "fail";
                    message = "Not found";
                } else {
                    extra.put("conv_id", String.valueOf(conversation));
                }
            } else if (pid == Coaching.CONVERSATIONS && action.equals("delete")) {
                message = coaching.delete(user.id, firstValue(value)) + " removed";
            } else if (Community.handles(pid)) {
                if (!community.update(user.id, pid, firstValue(value), extra)) {
                    outcome = "fail";
                    message = "Not found";
                }
            } else if (pid == 1144 && value.isJsonArray()) {
                if (action.equals("update")) {
                    store.updateLogItems(user.id, value.getAsJsonArray());
                } else {
                    store.deleteLogItems(user.id, value.getAsJsonArray());
                }
            } else if (Features.HEALTH_ASSESSMENT_ANSWER == pid) {
                // Each answer is kept apart (subtype = the child it is for and its number), as the
                // next question follows from their count.
                String child = String.valueOf(r.header(Features.CHILD));
                int answered = features.answered(user.id, child);
                store.put(user.id, pid, PropertyStore.now(), child + "." + (answered + 1), firstValue(value), null);
                return ok(features.healthAssessmentAnswer(user.id, child));
            } else if (pid == Health.PROGRAMS && action.equals("update") && value.isJsonObject()) {
                new Health(this).enroll(user.id, r.query.get("child_id"), value);
            } else if (action.equals("update")) {
                store.update(user.id, pid, value);
            } else if (action.equals("delete")) {
                message = store.delete(user.id, pid, value) + " removed";
            } else {
                return fail(404, "No such action: " + action);
            }
            JsonObject one = new JsonObject();
            one.addProperty(outcome, message);
            extra.forEach(one::addProperty);
            status.add(property.getKey(), one);
        }
        return ok(status);
    }

    /** The value of a {date: value} body, or the body itself. */
    private static JsonElement firstValue(JsonElement value) {
        if (value.isJsonObject() && value.getAsJsonObject().size() == 1) {
            Map.Entry<String, JsonElement> only = value.getAsJsonObject().entrySet().iterator().next();
            if (Json.isDateKey(only.getKey())) {
                return only.getValue();
            }
        }
        return value;
    }

    private static List<Integer> ids(String list) {
        List<Integer> out = new ArrayList<>();
        for (String id : String.valueOf(list).split(",")) {
            if (Json.isNumber(id.trim())) {
                out.add(Integer.parseInt(id.trim()));
            }
        }
        return out;
    }

    private Reply latestValue(Request r) {
        List<Integer> ids = ids(r.segment(1));
        if (ids.isEmpty()) {
            return fail(404, "No property ids");
        }
        Map<Integer, JsonElement> values = new LinkedHashMap<>();
        // The child a read is for comes as a header; the computed reads take it with the query.
        r.query.put(Features.CHILD, String.valueOf(r.header(Features.CHILD)));
        r.query.put(Content.SERVER, "http://" + r.header("Host") + "/");
        r.query.put(Features.MODE, r.header(Features.MODE));
        for (int pid : ids) {
            values.put(pid, latest(r.user.id, pid, r.query));
        }
        return ok(shape(values, r.v3()));
    }

    JsonElement latest(long user, int pid, Map<String, String> query) {
        if (Community.reads(pid)) {
            return community.read(pid, user, query);
        }
        if (Providers.reads(pid)) {
            return providers.read(pid, user, query, store);
        }
        if (pid == EMAIL_VERIFIED && !store.latest(user, 315).isEmpty()) {
            // The e-mail verification status is 1 once the app has marked the address verified (315).
            JsonObject status = store.latest(user, 315).get(0).toData();
            status.addProperty("type", EMAIL_VERIFIED);
            return Json.array(List.of(status));
        }
        JsonElement own = accountData.latest(user, pid, query);
        if (own != null) {
            return own;
        }
        JsonElement computed = features.latest(user, pid, query);
        if (computed != null) {
            return computed;
        }
        if (content.has(String.valueOf(pid))) {
            return Content.links(Content.filter(content.get(String.valueOf(pid)), query), query.get(Content.SERVER));
        }
        List<PropertyStore.Entry> entries = store.latest(user, pid);
        if (SINGLE.contains(pid)) {
            if (entries.isEmpty()) {
                return pid == 245 ? JsonNull.INSTANCE : new JsonObject();
            }
            PropertyStore.Entry last = entries.get(entries.size() - 1);
            return pid == 245 ? last.toData() : last.value;
        }
        return PropertyStore.render(entries, true);
    }

    /** An article's page: its title and text, from the article lists of the content files. */
    private Reply articlePage(String id) {
        for (String list : List.of("1041", "1043")) {
            JsonElement items = content.get(list);
            for (JsonElement e : items != null && items.isJsonArray() ? items.getAsJsonArray() : new JsonArray()) {
                JsonObject a = e.getAsJsonObject();
                if (String.valueOf(id).equals(Json.string(a, "id"))) {
                    return page("<html><body><h1>" + Json.string(a, "text") + "</h1><p>"
                            + String.valueOf(Json.string(a, "value")) + "</p></body></html>");
                }
            }
        }
        return fail(404, "No such article");
    }

    /** A section's page: the titles of the articles of that category (content/1041.json), linked to their pages. */
    private Reply sectionPage(String category) {
        StringBuilder html = new StringBuilder("<html><body><ul>");
        JsonElement items = content.get("1041");
        for (JsonElement e : items != null && items.isJsonArray() ? items.getAsJsonArray() : new JsonArray()) {
            JsonObject a = e.getAsJsonObject();
            if (String.valueOf(category).equals(Json.string(a, "category"))) {
                html.append("<li><a href=\"").append(Json.string(a, "url")).append("\">").append(Json.string(a, "text")).append("</a></li>");
            }
        }
        return page(html.append("</ul></body></html>").toString());
    }

    /** An article's picture: one light grey pixel, a placeholder for the art no file holds. */
    private static Reply image() {
        Reply reply = ok(null);
        reply.png = java.util.Base64.getDecoder().decode(
                "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGO4e/cuAAUyApjDDfqPAAAAAElFTkSuQmCC");
        return reply;
    }

    private Reply video() {
        Reply reply = ok(null);
        reply.png = content.file("video.mp4");
        reply.type = "video/mp4";
        return reply.png != null ? reply : fail(404, "No video");
    }

    private Reply data(Request r) {
        List<Integer> ids = ids(r.segment(1));
        String start = r.segment(2);
        String end = r.segment(3);
        if (ids.isEmpty() || start == null || end == null) {
            return fail(404, "Use data/{ids}/{start}/{end}");
        }
        Map<Integer, JsonElement> values = new LinkedHashMap<>();
        for (int pid : ids) {
            JsonElement computed = features.range(r.user.id, pid, start, end);
            if (computed == null && content.has(String.valueOf(pid))) {
                computed = Content.filter(content.get(String.valueOf(pid)), r.query);
            }
            values.put(pid, computed != null ? computed : PropertyStore.render(store.range(r.user.id, pid, start, end), false));
        }
        return ok(shape(values, r.v3()));
    }

    /** {"id": value, ...}, or with v3format=1 [{"property": id, "data": value}, ...]. */
    private static JsonElement shape(Map<Integer, JsonElement> values, boolean v3) {
        if (v3) {
            JsonArray list = new JsonArray();
            values.forEach((pid, value) -> list.add(Json.object("property", pid, "data", value)));
            return list;
        }
        JsonObject o = new JsonObject();
        values.forEach((pid, value) -> o.add(String.valueOf(pid), value));
        if (values.containsKey(EMPLOYERS)) {
            // The employer search reads its list under this name.
            o.add("employers", values.get(EMPLOYERS));
        }
        if (values.containsKey(STATES)) {
            // The wallet form reads the states as the first entry under this name.
            o.add("states", Json.object(String.valueOf(STATES), values.get(STATES)));
        }
        return o;
    }

    static String today() {
        return LocalDate.now().toString();
    }

    static List<String> split(String s) {
        return s == null ? List.of() : Arrays.asList(s.split(","));
    }
}
