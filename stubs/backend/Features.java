// Stand-in for the app's back-end server: the reads that are computed from what was stored (calendar, log page, timeline, pathways, assessments, names).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class Features {
    static final int HEALTH_ASSESSMENT_ANSWER = 3901;
    /** The header (and, for the computed reads, query key) naming the child a health assessment is for. */
    static final String CHILD = "britezo_child_id";
    private static final int ALERTS = 218;
    private static final int SECTION_ORDER = 243;
    private static final int LOG_STRUCTURE = 244;
    private static final int LOG_DATA = 1144;
    private static final int CALENDAR = 1148;
    /** The days on which the user logged something, for the calendars' "has data" mark. */
    private static final int LOGGED_DAYS = 1001;
    private static final int HEALTH_ASSESSMENT = 3900;
    private static final int PUSH_SETTINGS = 206;
    private static final int EMAIL_SETTINGS = 146;
    private static final String COACHING_FEATURE = "26";
    private static final int SPONSOR = 3929;
    /** Property of a pathway task's completion; the subtype is the task id. */
    private static final int PATHWAY_TASKS = 3930;
    /** Property of the checklists' checked items: {checklistId: {item: checked}}. */
    private static final int CHECKLISTS = 1167;
    /** In-the-womb weeks (1168), one item a week in week order; the log page's search lists (1143), by property. */
    private static final int IN_THE_WOMB = 1168;
    private static final int LOG_SEARCH = 1143;
    /** The user's id on the baby-names service. */
    private static final int BABY_NAMES_USER = 1173;
    /** Goal categories: weight (the total aimed at), activity, sleep, nutrition. */
    private static final int WEIGHT_GOAL = 103;
    private static final int NUTRITION_GOAL = 106;
    private static final int PRE_PREGNANCY_WEIGHT = 85;
    /** Coaching eligibility: 2 eligible, 1 not. */
    private static final int COACHING_ELIGIBILITY = 1113;

    /** The header naming the mode the app is in, and the query key under which the reads carry it. */
    static final String MODE = "BRITEZO_MODE";

    private final BackendServer server;

    Features(BackendServer server) {
        this.server = server;
    }

    private JsonArray contentList(String name) {
        JsonElement e = server.content.get(name);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    /** Reads of latest_value that are computed; null when the property is a plain stored one. */
    JsonElement latest(long user, int pid, Map<String, String> query) {
        switch (pid) {
            case ALERTS:
                return alerts(user, query.get("skip_ids"), query.get(MODE));
            case SECTION_ORDER:
                return sections(user, false);
            case HEALTH_ASSESSMENT:
                return healthAssessment(user, query);
            case Health.VERIFIED_ELIGIBLE:
            case Health.CONDITIONS:
            case Health.PARTNER:
            case Health.PARTNER_ASSOCIATION:
            case Health.FORMS:
            case Health.PARTNER_FORM:
            case Health.MEMBER:
            case Health.EMPLOYER:
            case Health.PERSONAL_DETAILS:
                return new Health(server).latest(user, pid, query);
            case PUSH_SETTINGS:
                return settings(user, PUSH_SETTINGS, "1105");
            case EMAIL_SETTINGS:
                return settings(user, EMAIL_SETTINGS, "1104");
            case Insights.QUESTIONS:
                return server.insights.questions(user);
            case IN_THE_WOMB:
                return week(contentList("1168"), query.get("weeks-pregnant"));
            case LOG_SEARCH:
                return search(query.get("pid"));
            case BABY_NAMES_USER:
                // The user's id on the baby-names paths (ralrimex/users/{id}/names) is the account's.
                return Json.array(List.of(new PropertyStore.Entry(0, pid, PropertyStore.now(), null,
                        new JsonPrimitive(String.valueOf(user))).toData()));
            case Coaching.CONVERSATIONS:
            case Coaching.MESSAGES:
            case Coaching.SENDERS:
                return server.coaching.read(pid, user, query);
            case COACHING_ELIGIBILITY:
                // Eligible where coaching is on for the account (isFeatureEnabled/26).
                return Json.array(List.of(new PropertyStore.Entry(0, pid, PropertyStore.now(), null, new JsonPrimitive(
                        coachingOn(user) ? 2 : 1)).toData()));
            case Pregnancy.HEADER:
                return new Pregnancy(server.store).header(user, server.content, query.get(Content.SERVER));
            case Pregnancy.DUE_DATE:
            case Pregnancy.PREGNANT:
            case Pregnancy.LMP:
            case Pregnancy.CALCULATED_LMP:
                return new Pregnancy(server.store).latest(user, pid);
            case Pregnancy.WEIGHT_GOALS:
                return new Pregnancy(server.store).weightGoals(user);
            default:
                if (pid >= WEIGHT_GOAL && pid <= NUTRITION_GOAL) {
                    return goals(user, pid);
                }
                return Cycle.PIDS.contains(pid) ? new Cycle(server.store).latest(user, pid) : null;
        }
    }

    /**
     * Push (206) and e-mail (146) settings: one {type, value} per category of the options file
     * (1105 / 1104), with the value of {@link #settingValues}.
     */
    private JsonArray settings(long user, int pid, String options) {
        Map<Integer, Integer> values = settingValues(user, pid, options);
        JsonArray out = new JsonArray();
        for (JsonElement option : contentList(options)) {
            int type = Json.integer(option.getAsJsonObject(), "type", 0);
            out.add(Json.object("type", type, "value", values.get(type),
                    "child_id", Json.integer(option.getAsJsonObject(), "child_id", 0)));
        }
        return out;
    }

    /**
     * Each category's value (1 on, 0 off): the one last stored for it (sent as {date: {type: value}}),
     * else on; type 1 is "off for all", so it is off until the user sets it.
     */
    Map<Integer, Integer> settingValues(long user, int pid, String options) {
        Map<String, JsonElement> stored = new LinkedHashMap<>();
        for (PropertyStore.Entry e : server.store.latest(user, pid)) {
            stored.put(e.subtype, e.value);
        }
        Map<Integer, Integer> out = new LinkedHashMap<>();
        for (JsonElement option : contentList(options)) {
            String type = Json.string(option.getAsJsonObject(), "type");
            JsonElement value = stored.get(type);
            out.put(Integer.parseInt(type), value == null ? ("1".equals(type) ? 0 : 1)
                    : "true".equals(Json.text(value)) || "1".equals(Json.text(value)) ? 1 : 0);
        }
        return out;
    }

    /** Reads of data/{ids}/{start}/{end} that are computed; null for plain stored properties. */
    JsonElement range(long user, int pid, String start, String end) {
        switch (pid) {
            case LOG_STRUCTURE:
                return sections(user, true);
            case LOG_DATA:
                return server.store.logItems(user, start, end);
            case CALENDAR:
                return calendar(user, start, end);
            case LOGGED_DAYS:
                return loggedDays(user, start, end);
            case Insights.QUESTIONS:
                return server.insights.questions(user);
            default:
                return Cycle.PIDS.contains(pid) ? new Cycle(server.store).range(user, pid, start, end) : null;
        }
    }

    /**
     * A feature is on when content/features.json lists it; coaching (26) also for an account whose
     * sponsor provides services (3929).
     */
    BackendServer.Reply isFeatureEnabled(Accounts.User user, String feature) {
        boolean on = false;
        for (JsonElement e : contentList("features")) {
            on |= e.getAsString().equals(feature);
        }
        if (COACHING_FEATURE.equals(feature) && user != null) {
            on |= coachingOn(user.id);
        }
        return BackendServer.ok(Json.object("value", on));
    }

    private boolean coachingOn(long user) {
        boolean on = false;
        for (JsonElement e : contentList("features")) {
            on |= e.getAsString().equals(COACHING_FEATURE);
        }
        JsonElement partner = server.latest(user, SPONSOR, new LinkedHashMap<>());
        return on || partner.isJsonObject() && "true".equals(Json.string(partner.getAsJsonObject(), "has_partner_services"));
    }

    /**
     * A goal category: one value per kind (the key as type; the category's own id for a plain
     * value), the one the user saved, else the default of content/goals.json. The weight goal's
     * default is the pre-pregnancy weight (85) plus the gain the file gives.
     */
    private JsonArray goals(long user, int pid) {
        JsonElement all = server.content.get("goals");
        JsonElement defaults = all != null && all.isJsonObject() ? all.getAsJsonObject().get(String.valueOf(pid)) : null;
        Map<String, JsonElement> values = new LinkedHashMap<>();
        if (defaults != null && defaults.isJsonObject()) {
            defaults.getAsJsonObject().entrySet().forEach(e -> values.put(e.getKey(), e.getValue()));
        } else if (defaults != null) {
            List<PropertyStore.Entry> weight = server.store.latest(user, PRE_PREGNANCY_WEIGHT);
            double start = pid == WEIGHT_GOAL && !weight.isEmpty() ? Double.parseDouble(Json.text(weight.get(weight.size() - 1).value)) : 0;
            values.put(String.valueOf(pid), new JsonPrimitive(Math.round(start + defaults.getAsDouble())));
        }
        for (PropertyStore.Entry e : server.store.latest(user, pid)) {
            values.put(e.subtype == null ? String.valueOf(pid) : e.subtype, e.value);
        }
        JsonArray out = new JsonArray();
        values.forEach((type, value) -> out.add(Json.object("type", Integer.parseInt(type), "subtype", 0, "value", value,
                "datetime", PropertyStore.now(), "timestamp", PropertyStore.now(), "id", 0)));
        return out;
    }

    private static BackendServer.Reply reply(JsonElement body) {
        return BackendServer.ok(body);
    }

    // ---- alerts ----

    /** The alerts of the content file for the app's mode that the user has neither dismissed (upd 218) nor asked to skip. */
    private JsonArray alerts(long user, String skipIds, String mode) {
        Set<String> hidden = new HashSet<>(BackendServer.split(skipIds));
        // A dismissal is sent as {timestamp: {alertId: type}}.
        for (PropertyStore.Entry e : server.store.entries(user, ALERTS)) {
            if (e.subtype != null) {
                hidden.add(e.subtype);
            } else if (e.value.isJsonObject()) {
                hidden.addAll(e.value.getAsJsonObject().keySet());
            }
        }
        JsonArray out = new JsonArray();
        for (JsonElement alert : contentList("alerts")) {
            if (!hidden.contains(Json.string(alert.getAsJsonObject(), "id")) && forMode(alert.getAsJsonObject(), mode)) {
                out.add(alert);
            }
        }
        return out;
    }

    // ---- log-page sections, structure and calendar ----

    /**
     * The section catalogue in the user's order (the list last stored under 243), with is_enabled
     * as the user set it; with blocks for the log-page structure (244), without for 243.
     */
    private JsonArray sections(long user, boolean withBlocks) {
        Map<Integer, JsonObject> catalogue = new LinkedHashMap<>();
        for (JsonElement e : contentList("sections")) {
            catalogue.put(Json.integer(e.getAsJsonObject(), "section_id", -1), e.getAsJsonObject());
        }
        List<Integer> order = new ArrayList<>();
        Map<Integer, Boolean> enabled = new LinkedHashMap<>();
        List<PropertyStore.Entry> stored = server.store.latest(user, SECTION_ORDER);
        if (!stored.isEmpty() && stored.get(stored.size() - 1).value.isJsonArray()) {
            for (JsonElement e : stored.get(stored.size() - 1).value.getAsJsonArray()) {
                JsonObject s = e.isJsonObject() ? e.getAsJsonObject() : Json.object("section_id", Json.text(e));
                int id = Json.integer(s, "section_id", -1);
                if (catalogue.containsKey(id) && !order.contains(id)) {
                    order.add(id);
                    if (s.has("is_enabled")) {
                        enabled.put(id, !"false".equals(Json.text(s.get("is_enabled"))) && !"0".equals(Json.text(s.get("is_enabled"))));
                    }
                }
            }
        }
        catalogue.keySet().stream().filter(id -> !order.contains(id)).forEach(order::add);
        JsonArray out = new JsonArray();
        for (int id : order) {
            JsonObject section = catalogue.get(id).deepCopy();
            if (enabled.containsKey(id)) {
                section.addProperty("is_enabled", enabled.get(id));
            }
            if (!withBlocks) {
                section.remove("blocks");
            } else if (!section.has("blocks")) {
                section.add("blocks", new JsonArray());
            }
            section.remove("pids");
            out.add(section);
        }
        return out;
    }

    /** Property 1001: one entry a day with a log-page item or a value of a section's or the timeline's properties. */
    private JsonArray loggedDays(long user, String start, String end) {
        java.util.TreeSet<String> days = new java.util.TreeSet<>();
        server.store.logItems(user, start, end)
                .forEach(e -> days.add(Json.string(e.getAsJsonObject(), "datetime").substring(0, 10)));
        List<JsonElement> pids = new ArrayList<>();
        for (JsonElement section : contentList("sections")) {
            if (section.getAsJsonObject().has("pids")) {
                section.getAsJsonObject().getAsJsonArray("pids").forEach(pids::add);
            }
        }
        JsonElement timeline = server.content.get("timeline");
        if (timeline != null && timeline.isJsonObject() && timeline.getAsJsonObject().has("pids")) {
            timeline.getAsJsonObject().getAsJsonArray("pids").forEach(pids::add);
        }
        pids.forEach(pid -> server.store.range(user, pid.getAsInt(), start, end).forEach(e -> days.add(e.date())));
        JsonArray out = new JsonArray();
        days.forEach(day -> out.add(Json.object("type", LOGGED_DAYS, "subtype", 0, "value", 1, "datetime", day,
                "id", 0)));
        return out;
    }

    /**
     * Property 1148: what the user logged, by section, day and property, for the calendar; its
     * notes sections are named by the property whose entries they list (notes 501, milestones 502,
     * appointments 529), as the pregnancy calendar reads them.
     */
    private JsonObject calendar(long user, String start, String end) {
        JsonObject dataSections = new JsonObject();
        JsonArray notesSections = contentList("notes_sections");
        Map<Integer, JsonObject> catalogue = new LinkedHashMap<>();
        for (JsonElement e : contentList("sections")) {
            JsonObject s = e.getAsJsonObject();
            catalogue.put(Json.integer(s, "section_id", -1), s);
        }
        JsonArray items = server.store.logItems(user, start, end);
        // Values stored outside the log page (e.g. period days sent as {date: flow}) join the
        // section whose catalogue entry lists their property under "pids".
        for (JsonObject s : catalogue.values()) {
            if (s.has("pids")) {
                for (JsonElement pid : s.getAsJsonArray("pids")) {
                    for (PropertyStore.Entry e : server.store.range(user, pid.getAsInt(), start, end)) {
                        if (e.placement == null) {
                            JsonObject item = e.toDataPoint();
                            item.addProperty("section_id", Json.integer(s, "section_id", -1));
                            items.add(item);
                        }
                    }
                }
            }
        }
        for (JsonElement e : items) {
            JsonObject item = e.getAsJsonObject();
            int sectionId = Json.integer(item, "section_id", -1);
            JsonObject meta = catalogue.get(sectionId);
            if (meta == null) {
                continue;
            }
            String key = String.valueOf(sectionId);
            if (!dataSections.has(key)) {
                JsonObject section = new JsonObject();
                section.addProperty("section_id", sectionId);
                section.addProperty("section_icon", Json.string(meta, "section_icon"));
                section.add("section_color_category", meta.get("section_color_category"));
                section.addProperty("section_title", Json.string(meta, "section_title"));
                section.addProperty("section_id_constant", Json.string(meta, "section_id_constant"));
                section.add("data_by_day", new JsonObject());
                dataSections.add(key, section);
            }
            JsonObject byDay = dataSections.getAsJsonObject(key).getAsJsonObject("data_by_day");
            String day = Json.string(item, "datetime").substring(0, 10);
            if (!byDay.has(day)) {
                byDay.add(day, new JsonObject());
            }
            JsonObject byPid = byDay.getAsJsonObject(day);
            String pid = Json.string(item, "data_pid");
            if (!byPid.has(pid)) {
                byPid.add(pid, Json.object("text", new JsonArray(), "image", new JsonArray()));
            }
            JsonObject logData = byPid.getAsJsonObject(pid);
            String text = Json.text(item.get("data_value"));
            boolean image = text.startsWith("http://") || text.startsWith("https://");
            logData.getAsJsonArray(image ? "image" : "text").add(text);
        }
        return Json.object("data_sections", dataSections, "notes_sections", notesSections);
    }

    // ---- timeline ----

    /**
     * The user's entries of the timeline properties on the day (the last seven days when none is
     * given), newest first, followed by the content cards of that (last) day for the app's mode,
     * their links on the server's address; "filter" keeps one property or category (an empty one,
     * as the app sends once its filter is cleared, keeps all).
     */
    JsonArray timeline(long user, String date, String filter, String mode, String serverUrl) {
        String day = date == null ? BackendServer.today() : date.substring(0, Math.min(10, date.length()));
        String from = date == null ? java.time.LocalDate.now().minusDays(6).toString() : day;
        JsonElement config = server.content.get("timeline");
        JsonObject timeline = config != null && config.isJsonObject() ? config.getAsJsonObject() : new JsonObject();
        JsonArray out = new JsonArray();
        if (filter != null && filter.isEmpty()) {
            filter = null;
        }
        // The app sends a filter by the name the header (2013) gave as its value: the filters list says what it keeps.
        for (JsonElement f : timeline.has("filters") ? timeline.getAsJsonArray("filters") : new JsonArray()) {
            if (filter != null && filter.equals(Json.string(f.getAsJsonObject(), "text"))) {
                filter = Json.string(f.getAsJsonObject(), "value");
            }
        }
        List<PropertyStore.Entry> entries = new ArrayList<>();
        if (timeline.has("pids")) {
            for (JsonElement pid : timeline.getAsJsonArray("pids")) {
                entries.addAll(server.store.range(user, pid.getAsInt(), from, day));
            }
        }
        entries.sort((a, b) -> b.datetime.compareTo(a.datetime));
        for (PropertyStore.Entry e : entries) {
            if (filter != null && !filter.equals(String.valueOf(e.pid))) {
                continue;
            }
            JsonObject card = new JsonObject();
            card.addProperty("id", e.id);
            card.addProperty("metatype", 0);
            card.addProperty("type", e.pid);
            card.add("subtype", e.toData().get("subtype"));
            card.addProperty("datetime", dateTime(e.datetime));
            card.addProperty("timestamp", dateTime(e.datetime));
            card.addProperty("text", Json.text(e.value));
            card.add("value", e.value);
            out.add(card);
        }
        if (timeline.has("cards")) {
            JsonArray cards = new JsonArray();
            for (JsonElement e : timeline.getAsJsonArray("cards")) {
                JsonObject card = e.getAsJsonObject().deepCopy();
                if ((filter != null && !filter.equals(Json.string(card, "category"))
                        && !filter.equals(Json.string(card, "type"))) || !forMode(card, mode)) {
                    continue;
                }
                card.addProperty("datetime", dateTime(day));
                card.addProperty("timestamp", dateTime(day));
                cards.add(card);
            }
            out.addAll(Content.links(cards, serverUrl).getAsJsonArray());
        }
        return out;
    }

    /**
     * Whether a content item is for the app's mode (the header {@link #MODE}: 3 pregnancy, 13
     * parenting, any other fertility, as the app takes an unknown mode): one with "modes" lists the
     * modes it is for.
     */
    private static boolean forMode(JsonObject item, String mode) {
        String m = "3".equals(mode) || "13".equals(mode) ? mode : "2";
        return !item.has("modes") || item.getAsJsonArray("modes").contains(new JsonPrimitive(Integer.parseInt(m)));
    }

    /** Timeline cards carry datetime and timestamp as "yyyy-MM-dd HH:mm:ss", as the app parses them; a bare day gets midnight. */
    private static String dateTime(String datetime) {
        return datetime.length() == 10 ? datetime + " 00:00:00" : datetime;
    }

    // ---- plus / pathways ----

    /** The plus summary, with the user's pathway progress and when the user's own assessment was completed. */
    JsonElement healthV2(long user) {
        // The user's own answers are kept under the child key "null" (sent without a child header).
        String own = "null";
        String completed = "";
        if (answered(user, own) >= contentList("3900").size()) {
            for (PropertyStore.Entry e : server.store.entries(user, HEALTH_ASSESSMENT_ANSWER)) {
                completed = e.subtype.startsWith(own + ".") ? e.datetime : completed;
            }
        }
        return new Health(server).plus(user, memberData(user).get("progress").getAsInt(), completed);
    }

    /** GET health_pathways and POST health_pathways/task/{id} {"complete": bool}. */
    BackendServer.Reply pathways(BackendServer.Request r) {
        long user = r.user.id;
        if ("task".equals(r.segment(1))) {
            String taskId = r.segment(2);
            if (!"POST".equals(r.method) || !Json.isNumber(taskId) || findGoal(user, Long.parseLong(taskId)) == null) {
                return BackendServer.fail(404, "No such task");
            }
            JsonObject body = r.json();
            JsonElement complete = body.has("data") ? body.getAsJsonObject("data").get("complete") : body.get("complete");
            server.store.put(user, PATHWAY_TASKS, PropertyStore.now(), taskId,
                    new JsonPrimitive(complete != null && complete.getAsBoolean()), null);
            JsonObject member = memberData(user);
            JsonObject goal = findGoal(user, Long.parseLong(taskId));
            return reply(Json.object("progress", member.get("progress"),
                    "goal_progress", Json.object("goal_id", goal.get("id"), "progress", goal.get("progress"))));
        }
        return reply(memberData(user));
    }

    /** The pathway of the content file with each task's completion and the progress computed from them. */
    private JsonObject memberData(long user) {
        Map<String, Boolean> done = new LinkedHashMap<>();
        for (PropertyStore.Entry e : server.store.latest(user, PATHWAY_TASKS)) {
            done.put(e.subtype, e.value.getAsBoolean());
        }
        JsonArray groups = contentList("health_pathways").deepCopy();
        int all = 0;
        int complete = 0;
        for (JsonElement g : groups) {
            for (JsonElement goalElement : g.getAsJsonObject().getAsJsonArray("goals")) {
                JsonObject goal = goalElement.getAsJsonObject();
                int tasks = 0;
                int finished = 0;
                for (JsonElement t : goal.getAsJsonArray("tasks")) {
                    JsonObject task = t.getAsJsonObject();
                    boolean isDone = done.getOrDefault(Json.string(task, "id"), false);
                    task.addProperty("complete", isDone);
                    // A task's text goes out Base64-encoded (the app decodes it as HTML).
                    task.addProperty("content", java.util.Base64.getEncoder().encodeToString(
                            Json.string(task, "content").getBytes(java.nio.charset.StandardCharsets.UTF_8)));
                    tasks++;
                    finished += isDone ? 1 : 0;
                }
                goal.addProperty("progress", tasks == 0 ? 0 : 100 * finished / tasks);
                all += tasks;
                complete += finished;
            }
        }
        JsonObject member = new JsonObject();
        member.addProperty("progress", all == 0 ? 0 : 100 * complete / all);
        member.add("groups", groups);
        return member;
    }

    private JsonObject findGoal(long user, long taskId) {
        for (JsonElement g : memberData(user).getAsJsonArray("groups")) {
            for (JsonElement goal : g.getAsJsonObject().getAsJsonArray("goals")) {
                for (JsonElement t : goal.getAsJsonObject().getAsJsonArray("tasks")) {
                    if (t.getAsJsonObject().get("id").getAsLong() == taskId) {
                        return goal.getAsJsonObject();
                    }
                }
            }
        }
        return null;
    }

    // ---- health assessment ----

    /**
     * Property 3900: the next unanswered question of the assessment of the child the request names
     * (britezo_child_id, none for the user's own); completed is the percentage answered (100 when done).
     */
    private JsonObject healthAssessment(long user, Map<String, String> query) {
        String child = query.get(CHILD);
        if ("1".equals(query.get("retake")) || "1".equals(query.get("reset"))) {
            server.store.remove(user, HEALTH_ASSESSMENT_ANSWER, e -> e.subtype.startsWith(child + "."));
        }
        return nextQuestion(user, child);
    }

    /** How many questions of the child's assessment are answered; each answer's subtype is "child.number". */
    int answered(long user, String child) {
        return (int) server.store.entries(user, HEALTH_ASSESSMENT_ANSWER).stream()
                .filter(e -> e.subtype.startsWith(child + ".")).count();
    }

    private JsonObject nextQuestion(long user, String child) {
        JsonArray questions = contentList("3900");
        int answered = answered(user, child);
        JsonObject question = answered >= questions.size() ? Json.object("completed", 100)
                : questions.get(answered).getAsJsonObject().deepCopy();
        if (answered < questions.size()) {
            question.addProperty("completed", answered * 100 / questions.size());
        }
        if (Json.isNumber(child)) {
            question.addProperty("child_id", Integer.parseInt(child));
        }
        return question;
    }

    /** The reply to an answer (already stored under 3901): the child's next question. */
    JsonObject healthAssessmentAnswer(long user, String child) {
        return Json.object("3901", nextQuestion(user, child));
    }

    // ---- checklists ----

    /** checklist/{id}: the checklist of the content file, each item checked as the user last saved it. */
    BackendServer.Reply checklist(BackendServer.Request r) {
        String id = r.segment(1);
        if (!Json.isNumber(id) || !server.content.has("checklist-" + id)) {
            return BackendServer.fail(404, "No such checklist");
        }
        JsonObject checklist = server.content.get("checklist-" + id).getAsJsonObject();
        int pid = Json.integer(checklist.getAsJsonObject("batch"), "propertyID", CHECKLISTS);
        JsonObject saved = new JsonObject();
        for (PropertyStore.Entry e : server.store.latest(r.user.id, pid)) {
            if (id.equals(e.subtype) && e.value.isJsonObject()) {
                saved = e.value.getAsJsonObject();
            }
        }
        // An item is a checklistItem cell whose onBatch actorName is the item's key; its toggle holds the state.
        for (JsonElement e : checklist.getAsJsonArray("stack")) {
            JsonObject item = e.getAsJsonObject();
            String key = item.has("onBatch") ? Json.string(item.getAsJsonObject("onBatch"), "actorName") : null;
            if (key != null && saved.has(key) && item.has("elementCollection")) {
                for (JsonElement child : item.getAsJsonArray("elementCollection")) {
                    if (Json.integer(child.getAsJsonObject(), "type", 0) == 5) {
                        child.getAsJsonObject().add("isSelected", saved.get(key));
                    }
                }
            }
        }
        return reply(checklist);
    }

    // ---- week by week, log search ----

    /** The week's item (the list is in week order, week 1 first), or every week when none is asked. */
    private static JsonArray week(JsonArray weeks, String week) {
        if (!Json.isNumber(week)) {
            return weeks;
        }
        int index = Integer.parseInt(week) - 1;
        JsonArray out = new JsonArray();
        if (index >= 0 && index < weeks.size()) {
            out.add(weeks.get(index));
        }
        return out;
    }

    /** {pid: results} of the search list of that property, or {} when it has none. */
    private JsonObject search(String pid) {
        JsonElement lists = server.content.get("1143");
        JsonObject out = new JsonObject();
        if (pid != null && lists != null && lists.isJsonObject() && lists.getAsJsonObject().has(pid)) {
            out.add(pid, lists.getAsJsonObject().get(pid));
        }
        return out;
    }

    // ---- baby names ----

    /** ralrimex/names and ralrimex/users/{userId}/names[/{nameId}]; votes are kept for the signed-in user. */
    BackendServer.Reply babyNames(BackendServer.Request r) {
        long user = r.user.id;
        BabyNames names = server.babyNames;
        if ("names".equals(r.segment(1))) {
            return reply(names.names(user, r.query.get("gender"), r.query.get("first_letter"), r.query.get("limit")));
        }
        if (!"users".equals(r.segment(1)) || !"names".equals(r.segment(3))) {
            return BackendServer.fail(404, "No such endpoint");
        }
        switch (r.method) {
            case "GET":
                return reply(names.lists(user));
            case "DELETE":
                names.reset(user);
                return reply(Json.object("status", "ok"));
            case "POST": {
                JsonElement body = Json.parse(r.body);
                boolean ok = body.isJsonArray();
                if (ok) {
                    for (JsonElement swipe : body.getAsJsonArray()) {
                        JsonObject o = swipe.getAsJsonObject();
                        ok &= names.vote(user, Json.integer(o, "name_id", -1), Json.string(o, "vote"));
                    }
                }
                return ok ? reply(Json.object("status", "ok")) : BackendServer.fail(400, "Unknown name");
            }
            case "PUT": {
                String nameId = r.segment(4);
                boolean ok = Json.isNumber(nameId) && names.vote(user, Integer.parseInt(nameId), Json.string(r.json(), "vote"));
                return ok ? reply(Json.object("status", "ok")) : BackendServer.fail(404, "Unknown name");
            }
            default:
                return BackendServer.fail(405, "Method not allowed");
        }
    }
}
