// Stand-in for the app's back-end server: the Health tab (its screens, program enrollment), health-plan verification and the plus summary.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The Health tab's screens are layouts (trackingNamespace, stack, extra) built from the programs of
 * content/health.json and what the user enrolled in: an enrollment is sent to "update" (for a
 * child with ?child_id=) as {PROGRAMS: {date: {programId: enrolled}}} and kept with subtype
 * "programId" (the user's own) or "child:programId". The children are the babies of the stored
 * birth report (252), numbered from 1. Health-plan verification (245?do_verification=1) passes
 * when the employer (227) or insurer (513) the user chose has a form in content/1146.json; an
 * invite token (1146?token=) is the "invite" code of one of those forms. That form also gives what
 * the personal-details step asks (1195) and, once the details are sent (1197), the member check
 * and what the consent step shows (1196).
 */
final class Health {
    /** Program enrollment: subtype program id (or "child:program id"), value true / false. */
    static final int PROGRAMS = 3902;
    static final int VERIFIED_ELIGIBLE = 245;
    static final int CONDITIONS = 1137;
    static final int PARTNER = 3929;
    /** The sponsor the account is enrolled with (partner_name, enrollment_date), as 3929 gives them. */
    static final int PARTNER_ASSOCIATION = 1191;
    private static final int CONDITIONS_SELECTED = 148;
    private static final int FIRST_NAME = 69;
    private static final int BIRTH_REPORT = 252;
    static final int EMPLOYER = 227;
    private static final int EMPLOYER_NAME = 228;
    private static final int INSURER = 513;
    static final int FORMS = 1146;
    static final int PARTNER_FORM = 1195;
    static final int MEMBER = 1196;
    static final int PERSONAL_DETAILS = 1197;
    private static final String PROGRAM_LINK = "ovia://native-health/program-detail/";

    private final BackendServer server;
    private final JsonObject content;

    Health(BackendServer server) {
        this.server = server;
        JsonElement e = server.content.get("health");
        this.content = e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    // ---- the Health tab's screens ----

    /** GET health, health/about and health/module/{id}. */
    BackendServer.Reply screen(BackendServer.Request r) {
        long user = r.user.id;
        String part = r.segment(1);
        if (part == null) {
            return BackendServer.ok(tab(user));
        }
        if (part.equals("about")) {
            return BackendServer.ok(Json.object("trackingNamespace", "healthAbout", "stack", list("about")));
        }
        if (part.equals("module") && Json.isNumber(r.segment(2)) && program(Integer.parseInt(r.segment(2))) != null) {
            return BackendServer.ok(module(user, program(Integer.parseInt(r.segment(2)))));
        }
        return BackendServer.fail(404, "No such health screen");
    }

    /** The tab: the programs the user (or a child) is enrolled in, then the others, then the links. */
    private JsonObject tab(long user) {
        Map<String, Boolean> enrolled = enrollments(user);
        JsonArray mine = new JsonArray();
        JsonArray others = new JsonArray();
        for (JsonElement e : list("programs")) {
            JsonObject p = e.getAsJsonObject();
            String id = Json.string(p, "id");
            boolean in = enrolled.entrySet().stream().anyMatch(x -> x.getValue()
                    && (x.getKey().equals(id) || x.getKey().endsWith(":" + id)));
            JsonObject cell = cell("program", Json.array(List.of(text("", Json.string(p, "title")),
                    text("paragraph", Json.string(p, "text")), text("chevron", ""))),
                    actor(3, PROGRAM_LINK + id));
            cell.addProperty("isEnrolled", in);
            (in ? mine : others).add(cell);
        }
        JsonArray stack = new JsonArray();
        if (mine.size() > 0) {
            stack.add(text("headline", "Your programs"));
            stack.addAll(mine);
        }
        stack.add(text("headline", mine.size() > 0 ? "More programs" : "Programs for you"));
        stack.addAll(others);
        stack.add(cell("link", Json.array(List.of(text("icon", ""), text("", "Retake your health assessment"), text("chevron", ""))),
                actor(3, "ovia://native-health/retake")));
        stack.add(cell("link", Json.array(List.of(text("", "About Health"), text("chevron", ""))),
                actor(3, "ovia://native-health/about")));
        return Json.object("trackingNamespace", "health", "stack", stack);
    }

    /** A program: what it is, a toggle to join it for the user and one for each child, its articles as extra. */
    private JsonObject module(long user, JsonObject p) {
        String id = Json.string(p, "id");
        Map<String, Boolean> enrolled = enrollments(user);
        JsonArray stack = new JsonArray();
        stack.add(text("headline", Json.string(p, "title")));
        stack.add(text("paragraph", Json.string(p, "text")));
        stack.add(toggle("benefits", "Join this program", enrolled.getOrDefault(id, false), id, null));
        int child = 0;
        for (String name : children(user)) {
            child++;
            String key = child + ":" + id;
            stack.add(toggle("child", "Join for " + name, enrolled.getOrDefault(key, false), id, String.valueOf(child)));
        }
        JsonArray extra = new JsonArray();
        if (p.has("articles")) {
            for (JsonElement a : p.getAsJsonArray("articles")) {
                extra.add(cell("article", Json.array(List.of(text("", Json.string(a.getAsJsonObject(), "title")))),
                        actor(3, Json.string(a.getAsJsonObject(), "link"))));
            }
        }
        return Json.object("trackingNamespace", "healthProgram" + id, "stack", stack, "extra", extra);
    }

    /** A row with a text and a toggle; choosing it posts the enrollment (ModulePresenter reads the messages). */
    private JsonObject toggle(String name, String label, boolean on, String program, String child) {
        JsonObject box = Json.object("type", 5, "name", "toggle", "isSelected", on);
        JsonObject a = Json.object("actorType", 5, "actorName", "update");
        JsonArray messages = new JsonArray();
        messages.add(Json.object("property", "propertyID", "value", String.valueOf(PROGRAMS)));
        messages.add(Json.object("property", "moduleID", "value", program));
        if (child != null) {
            messages.add(Json.object("property", "childID", "value", child));
        }
        a.add("actorMessage", messages);
        JsonObject cell = cell(name, Json.array(List.of(text("", label), box)), a);
        cell.addProperty("isEnrolled", on);
        cell.addProperty("canUserModifyEnrollment", true);
        return cell;
    }

    /** Stores an enrollment sent as {date: {programId: enrolled}} for the user or, with a child id, that child. */
    void enroll(long user, String child, JsonElement value) {
        for (Map.Entry<String, JsonElement> at : value.getAsJsonObject().entrySet()) {
            JsonElement inner = at.getValue();
            String datetime = Json.isDateKey(at.getKey()) ? at.getKey() : PropertyStore.now();
            JsonObject byProgram = inner.isJsonObject() ? inner.getAsJsonObject() : Json.object(at.getKey(), inner);
            for (Map.Entry<String, JsonElement> e : byProgram.entrySet()) {
                String subtype = child == null || child.isEmpty() ? e.getKey() : child + ":" + e.getKey();
                server.store.put(user, PROGRAMS, datetime, subtype, e.getValue(), null);
            }
        }
    }

    /** Subtype ("programId" or "child:programId") to whether it is enrolled now. */
    private Map<String, Boolean> enrollments(long user) {
        Map<String, Boolean> out = new LinkedHashMap<>();
        for (PropertyStore.Entry e : server.store.latest(user, PROGRAMS)) {
            String v = Json.text(e.value);
            out.put(e.subtype, v.equals("true") || v.equals("1"));
        }
        return out;
    }

    /** The names of the babies of the stored birth report. */
    private List<String> children(long user) {
        List<String> out = new java.util.ArrayList<>();
        List<PropertyStore.Entry> reports = server.store.latest(user, BIRTH_REPORT);
        JsonElement report = reports.isEmpty() ? null : reports.get(reports.size() - 1).value;
        if (report != null && report.isJsonObject() && report.getAsJsonObject().has("baby_list")) {
            for (JsonElement baby : report.getAsJsonObject().getAsJsonArray("baby_list")) {
                String name = Json.string(baby.getAsJsonObject(), "name");
                out.add(name == null || name.isEmpty() ? "Baby " + (out.size() + 1) : name);
            }
        }
        return out;
    }

    // ---- computed properties ----

    /** latest_value of the health properties: verified eligibility, health conditions, partner data. */
    JsonElement latest(long user, int pid, Map<String, String> query) {
        switch (pid) {
            case VERIFIED_ELIGIBLE:
                return eligibility(user, "1".equals(query.get("do_verification")));
            case CONDITIONS:
                return conditions(user);
            case FORMS:
                return forms(null);
            case PARTNER_FORM:
                return partnerForm(user);
            case MEMBER:
                return member(user);
            case EMPLOYER:
                return employer(user);
            case PERSONAL_DETAILS:
                return personalDetails(user);
            default:
                return partner(user);
        }
    }

    /**
     * 245: the last verification (value 1 verified eligible, 0 not, as a Data entry), 0 when none
     * ran; with do_verification=1 the check runs now and its result is stored.
     */
    private JsonObject eligibility(long user, boolean verify) {
        if (verify) {
            JsonObject form = sponsorForm(user);
            server.store.put(user, VERIFIED_ELIGIBLE, PropertyStore.now(), null, new JsonPrimitive(form != null ? 1 : 0), null);
            JsonObject out = last(user, VERIFIED_ELIGIBLE).toData();
            out.addProperty("title", form != null ? "You're eligible" : "We couldn't verify your eligibility");
            out.addProperty("text", form != null ? "Your benefits from " + Json.string(form, "title") + " are ready."
                    : "Check the employer or health plan you chose, or contact your benefits team.");
            return out;
        }
        PropertyStore.Entry e = last(user, VERIFIED_ELIGIBLE);
        return e != null ? e.toData() : Json.object("type", VERIFIED_ELIGIBLE, "subtype", 0, "value", 0);
    }

    /** latest_value/1146?token=: the form of the sponsor whose invite code is the token; an unknown token fails. */
    BackendServer.Reply invite(BackendServer.Request r) {
        JsonArray forms = forms(r.query.get("token"));
        return forms.size() == 0 ? BackendServer.fail(404, "This invitation is not valid")
                : BackendServer.ok(Json.object(String.valueOf(FORMS), forms));
    }

    /** The health-plan forms of content/1146.json (those of the invite code when one is given), without the codes. */
    private JsonArray forms(String invite) {
        JsonArray out = new JsonArray();
        JsonElement forms = server.content.get(String.valueOf(FORMS));
        if (forms != null && forms.isJsonArray()) {
            for (JsonElement f : forms.getAsJsonArray()) {
                JsonObject form = f.getAsJsonObject().deepCopy();
                if (invite == null || invite.equalsIgnoreCase(Json.string(form, "invite"))) {
                    form.remove("invite");
                    out.add(form);
                }
            }
        }
        return out;
    }

    /**
     * 227: the employer the user chose, with its name as the app reads it: the one typed for "other"
     * (id 1, saved under 228), the employer list's (content/1127.json) or "" (2, not employed);
     * empty before one is chosen.
     */
    private JsonArray employer(long user) {
        PropertyStore.Entry chosen = last(user, EMPLOYER);
        if (chosen == null) {
            return new JsonArray();
        }
        JsonObject out = chosen.toData();
        int id = intOf(chosen);
        PropertyStore.Entry typed = id == 1 ? last(user, EMPLOYER_NAME) : null;
        String name = typed != null ? Json.text(typed.value) : "";
        for (JsonElement e : server.content.get("1127").getAsJsonArray()) {
            name = Json.integer(e.getAsJsonObject(), "id", 0) == id ? Json.string(e.getAsJsonObject(), "name") : name;
        }
        out.addProperty("id", id);
        out.addProperty("name", name);
        return Json.array(List.of(out));
    }

    /** 1197: the personal details sent last, with the enrollment code as text ("" where none was sent). */
    private JsonObject personalDetails(long user) {
        PropertyStore.Entry sent = last(user, PERSONAL_DETAILS);
        JsonObject out = sent != null && sent.value.isJsonObject() ? sent.value.getAsJsonObject().deepCopy() : new JsonObject();
        out.addProperty("enrollment_code", Json.text(out.get("enrollment_code")));
        return out;
    }

    /** The form (of content/1146.json) of the employer or insurer the user chose, or null. */
    private JsonObject sponsorForm(long user) {
        int employer = intOf(last(user, EMPLOYER));
        int insurer = intOf(last(user, INSURER));
        for (JsonElement f : forms(null)) {
            JsonObject form = f.getAsJsonObject();
            int e = Json.integer(form, "e_id", 0);
            if ((employer > 1 && e == employer) || (e <= 1 && insurer > 0 && Json.integer(form, "i_id", 0) == insurer)) {
                return form;
            }
        }
        return null;
    }

    /** 1195: whether the chosen sponsor's form verifies members and asks for an enrollment code; empty without one. */
    private JsonObject partnerForm(long user) {
        JsonObject form = sponsorForm(user);
        return form == null ? new JsonObject() : Json.object("s_e_f", form.get("s_e_f"), "s_e_c_f", form.get("s_e_c_f"));
    }

    /**
     * 1196: the member check of the personal details sent last (1197): verified when the chosen
     * sponsor has a form and the name, birth date and (where that form asks for one) enrollment
     * code were given; then with the form's HIPAA, data-sharing and unlock settings.
     */
    private JsonObject member(long user) {
        JsonObject form = sponsorForm(user);
        PropertyStore.Entry sent = last(user, PERSONAL_DETAILS);
        JsonObject details = sent != null && sent.value.isJsonObject() ? sent.value.getAsJsonObject() : new JsonObject();
        boolean given = !Json.text(details.get("first_name")).isBlank() && !Json.text(details.get("last_name")).isBlank()
                && !Json.text(details.get("date_of_birth")).isBlank();
        if (form == null || !given || "true".equals(Json.string(form, "s_e_c_f"))
                && Json.text(details.get("enrollment_code")).isBlank()) {
            return Json.object("verified", false);
        }
        return Json.object("verified", true, "show_hipaa_toggle", form.get("s_h_t"), "hipaa_form_url", form.get("h_f_u"),
                "enterprise_data_sharing", form.get("e_d_s"), "enterprise_data_sharing_type", form.get("e_d_s_t"),
                "unlock_required", form.get("u_r"));
    }

    /** 3929: the sponsor, once verification has passed; empty before. */
    private JsonObject partner(long user) {
        PropertyStore.Entry verified = last(user, VERIFIED_ELIGIBLE);
        JsonObject form = sponsorForm(user);
        if (verified == null || intOf(verified) != 1 || form == null) {
            return new JsonObject();
        }
        return Json.object("enrollment_date", verified.datetime, "has_partner_services", true,
                "partner_name", Json.string(form, "title"));
    }

    /** 1137: the conditions of content/1137.json, each selected as the user last saved it under 148. */
    private JsonArray conditions(long user) {
        Map<String, Boolean> selected = new LinkedHashMap<>();
        for (PropertyStore.Entry e : server.store.latest(user, CONDITIONS_SELECTED)) {
            selected.put(e.subtype, intOf(e) == 1 || "true".equals(Json.text(e.value)));
        }
        JsonArray out = new JsonArray();
        JsonElement catalogue = server.content.get(String.valueOf(CONDITIONS));
        if (catalogue != null && catalogue.isJsonArray()) {
            for (JsonElement c : catalogue.getAsJsonArray()) {
                JsonObject condition = c.getAsJsonObject().deepCopy();
                condition.addProperty("is_selected", selected.getOrDefault(Json.string(condition, "id"), false));
                out.add(condition);
            }
        }
        return out;
    }

    /**
     * healthV2: the plus summary (content healthV2.json for its links and tiles) with the user's
     * first name, sponsor, assessment completion and pathway progress filled in.
     */
    JsonObject plus(long user, int pathwayProgress, String assessmentCompleted) {
        JsonElement template = server.content.get("healthV2");
        JsonObject out = template != null && template.isJsonObject() ? template.getAsJsonObject().deepCopy() : new JsonObject();
        JsonObject profile = object(out, "profile");
        PropertyStore.Entry name = last(user, FIRST_NAME);
        profile.addProperty("first_name", name == null ? "" : Json.text(name.value));
        JsonObject partner = partner(user);
        profile.addProperty("enrollment_date", partner.has("enrollment_date") ? Json.string(partner, "enrollment_date") : "");
        object(out, "benefits").addProperty("partner_name", partner.has("partner_name") ? Json.string(partner, "partner_name") : "");
        JsonObject health = object(out, "health_profile");
        object(health, "health_assessment").addProperty("completed", assessmentCompleted);
        object(health, "personalized_health_pathway").addProperty("percent_complete", pathwayProgress / 100.0);
        return out;
    }

    // ---- helpers ----

    private JsonArray list(String name) {
        JsonElement e = content.get(name);
        return e != null && e.isJsonArray() ? e.getAsJsonArray().deepCopy() : new JsonArray();
    }

    private JsonObject program(int id) {
        for (JsonElement e : list("programs")) {
            if (Json.integer(e.getAsJsonObject(), "id", -1) == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private PropertyStore.Entry last(long user, int pid) {
        List<PropertyStore.Entry> entries = server.store.entries(user, pid);
        return entries.isEmpty() ? null : entries.get(entries.size() - 1);
    }

    private static int intOf(PropertyStore.Entry e) {
        if (e == null) {
            return 0;
        }
        String v = Json.text(e.value);
        return Json.isNumber(v) ? Integer.parseInt(v) : v.equals("true") ? 1 : 0;
    }

    private static JsonObject object(JsonObject parent, String name) {
        if (!parent.has(name) || !parent.get(name).isJsonObject()) {
            parent.add(name, new JsonObject());
        }
        return parent.getAsJsonObject(name);
    }

    private static JsonObject text(String name, String text) {
        return Json.object("type", 1, "name", name, "text", text);
    }

    private static JsonObject cell(String name, JsonArray children, JsonObject onSelect) {
        return Json.object("type", 4, "name", name, "elementCollection", children, "onSelect", onSelect);
    }

    private static JsonObject actor(int type, String name) {
        return Json.object("actorType", type, "actorName", name);
    }
}
