// Stand-in for the app's back-end server: the pregnancy's due date and the week it is in, computed from the dates the user gave,
// and its weight-gain goals, from the pre-pregnancy weight and height.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.List;

/**
 * The due date (1060) is the one the user set (202), else 280 days after the start the user gave
 * (81, the last period), else after an embryo transfer (294: key 1, 2 or 3 for a day 3, 5 or 6
 * embryo, the start being 14 days before conception). The timeline header (1063) holds, as
 * subtypes, the weeks (1030) and days (2009) since the start, the trimester (2008) and the due date,
 * then the timeline's filters (2013) and, for the week, the baby's size (2057, from the size table),
 * hand (2059) and foot (2062) and the week's page (2063, from the week-by-week list 1043).
 * The start (1205, and as the first trimester's start 1040) is 280 days before the due date; the user is pregnant
 * (1203) until that date.
 */
final class Pregnancy {
    static final int DUE_DATE = 1060;
    static final int HEADER = 1063;
    /** 1 while a pregnancy is tracked and its due date is ahead, else 0. */
    static final int PREGNANT = 1203;
    /** The start of the pregnancy (the last period before it). */
    static final int LMP = 1205;
    /** The first trimester's start, the same date. */
    static final int CALCULATED_LMP = 1040;
    private static final int SET_DUE_DATE = 202;
    private static final int START = 81;
    private static final int TRANSFER = 294;
    private static final int WEEKS = 1030;
    private static final int DAYS = 2009;
    private static final int TRIMESTER = 2008;
    private static final int LENGTH = 280;
    private static final int FILTER = 2013;
    private static final int SIZE = 2057;
    private static final int HAND = 2059;
    private static final int FOOT = 2062;
    private static final int WEEKLY = 2063;
    /** Weight-gain goals by trimester: type 103, the trimester as subtype, subtype2 1 goal, 2 upper, 3 lower. */
    static final int WEIGHT_GOALS = 1047;
    private static final int GOAL_WEIGHT = 103;
    /**
     * The pre-pregnancy weight and the height, as the app stores them: in the account's units (40 of weight, 84 of
     * height: 1 imperial, lb and in; else metric, kg and cm).
     */
    private static final int WEIGHT = 85;
    private static final int HEIGHT = 86;
    private static final int WEIGHT_UNITS = 40;
    private static final int HEIGHT_UNITS = 84;

    private final PropertyStore store;

    Pregnancy(PropertyStore store) {
        this.store = store;
    }

    private LocalDate last(long user, int pid) {
        List<PropertyStore.Entry> entries = store.latest(user, pid);
        return entries.isEmpty() ? null : LocalDate.parse(Json.text(entries.get(entries.size() - 1).value).substring(0, 10));
    }

    private LocalDate dueDate(long user) {
        LocalDate set = last(user, SET_DUE_DATE);
        if (set != null) {
            return set;
        }
        LocalDate start = last(user, START);
        if (start != null) {
            return start.plusDays(LENGTH);
        }
        for (PropertyStore.Entry e : store.latest(user, TRANSFER)) {
            int embryoDays = "1".equals(e.subtype) ? 3 : "2".equals(e.subtype) ? 5 : 6;
            return LocalDate.parse(Json.text(e.value).substring(0, 10)).minusDays(14 + embryoDays).plusDays(LENGTH);
        }
        return null;
    }

    JsonArray latest(long user, int pid) {
        LocalDate due = dueDate(user);
        JsonArray out = new JsonArray();
        if (pid == PREGNANT) {
            out.add(entry(PREGNANT, 0, new JsonPrimitive(due != null && !LocalDate.now().isAfter(due) ? 1 : 0)));
            return out;
        }
        if (due == null) {
            return out;
        }
        if (pid == LMP || pid == CALCULATED_LMP) {
            out.add(entry(pid, 0, new JsonPrimitive(due.minusDays(LENGTH).toString())));
            return out;
        }
        if (pid == DUE_DATE) {
            out.add(entry(DUE_DATE, 0, new JsonPrimitive(due.toString())));
            return out;
        }
        long days = Math.max(0, ChronoUnit.DAYS.between(due.minusDays(LENGTH), LocalDate.now()));
        long weeks = days / 7;
        out.add(entry(HEADER, WEEKS, new JsonPrimitive(weeks)));
        out.add(entry(HEADER, DAYS, new JsonPrimitive(days % 7)));
        out.add(entry(HEADER, TRIMESTER, new JsonPrimitive(weeks < 14 ? 1 : weeks < 28 ? 2 : 3)));
        out.add(entry(HEADER, DUE_DATE, new JsonPrimitive(due.toString())));
        return out;
    }

    /** The header (1063) with its filters and the week's items, their links on the server's address. */
    JsonArray header(long user, Content content, String server) {
        JsonArray out = latest(user, HEADER);
        if (out.isEmpty()) {
            return out;
        }
        int weeks = out.get(0).getAsJsonObject().get("value").getAsInt();
        JsonElement timeline = content.get("timeline");
        if (timeline != null && timeline.isJsonObject() && timeline.getAsJsonObject().has("filters")) {
            // The app shows a filter's value as its name (the bar's "Showing: ..."): the value is the name.
            for (JsonElement f : timeline.getAsJsonObject().getAsJsonArray("filters")) {
                JsonObject item = entry(HEADER, FILTER, f.getAsJsonObject().get("text"));
                item.add("text", f.getAsJsonObject().get("text"));
                out.add(item);
            }
        }
        // A pregnancy lasts at most 42 weeks: past them the header has no week's items.
        return weeks > 42 ? out : weekItems(out, weeks, content, server);
    }

    /** The week's items: the size of the week (else of the nearest week before it, else the table's first), hand, foot and page. */
    private JsonArray weekItems(JsonArray out, int weeks, Content content, String server) {
        JsonArray items = new JsonArray();
        JsonObject size = null;
        JsonElement sizes = content.get("baby_sizes");
        for (JsonElement e : sizes != null && sizes.isJsonArray() ? sizes.getAsJsonArray() : new JsonArray()) {
            if (size == null || e.getAsJsonObject().get("week").getAsInt() <= weeks) {
                size = e.getAsJsonObject();
            }
        }
        if (size != null) {
            // The app puts the size's name into its own "about the size of ..." sentence.
            JsonObject item = entry(HEADER, SIZE, size.get("size"));
            item.addProperty("text", "About " + Json.string(size, "length") + " long at week " + weeks + ".");
            item.addProperty("image", "image/size-" + Json.string(size, "week") + ".png");
            items.add(item);
        }
        JsonObject hand = entry(HEADER, HAND, new JsonPrimitive("Your baby's hand"));
        hand.addProperty("text", "Your baby's hand at week " + weeks + ", beside the size it will be at birth.");
        items.add(hand);
        JsonObject foot = entry(HEADER, FOOT, new JsonPrimitive("Your baby's foot"));
        foot.addProperty("text", "Your baby's foot at week " + weeks + ", beside the size it will be at birth.");
        items.add(foot);
        JsonElement byWeek = content.get("1043");
        for (JsonElement e : byWeek != null && byWeek.isJsonArray() ? byWeek.getAsJsonArray() : new JsonArray()) {
            JsonObject page = e.getAsJsonObject();
            if (("Week " + weeks).equals(Json.string(page, "text"))) {
                JsonObject item = entry(HEADER, WEEKLY, page.get("text"));
                item.add("text", page.get("value"));
                item.add("image", page.get("image"));
                item.add("url", page.get("url"));
                items.add(item);
            }
        }
        out.addAll(Content.links(items, server).getAsJsonArray());
        return out;
    }

    /**
     * The recommended gain for the pre-pregnancy BMI, as weights at each trimester's end: 0.5-2 kg at the first's
     * (week 14), the BMI's total at the third's (week 40, the due date), linear between, so the second's end (week
     * 28) is 14 of those 26 weeks along; the goal midway; all in the account's unit of weight. Nothing without a weight
     * and height.
     */
    JsonArray weightGoals(long user) {
        JsonArray out = new JsonArray();
        List<PropertyStore.Entry> weights = store.latest(user, WEIGHT);
        List<PropertyStore.Entry> heights = store.latest(user, HEIGHT);
        if (weights.isEmpty() || heights.isEmpty()) {
            return out;
        }
        double perKg = imperial(user, WEIGHT_UNITS) ? 2.20462 : 1;
        double weight = Double.parseDouble(Json.text(weights.get(weights.size() - 1).value));
        double metres = Double.parseDouble(Json.text(heights.get(heights.size() - 1).value))
                * (imperial(user, HEIGHT_UNITS) ? 2.54 : 1) / 100;
        double bmi = weight / perKg / (metres * metres);
        double[] first = {0.5, 2};
        double[] total = bmi < 18.5 ? new double[]{12.5, 18} : bmi < 25 ? new double[]{11.5, 16}
                : bmi < 30 ? new double[]{7, 11.5} : new double[]{5, 9};
        for (int trimester = 1; trimester <= 3; trimester++) {
            double[] gain = new double[2];
            for (int i = 0; i < 2; i++) {
                gain[i] = perKg * (trimester == 1 ? first[i] : trimester == 3 ? total[i]
                        : first[i] + (total[i] - first[i]) * 14 / 26);
            }
            double[] goals = {weight + (gain[0] + gain[1]) / 2, weight + gain[1], weight + gain[0]};
            for (int kind = 1; kind <= 3; kind++) {
                JsonObject item = entry(GOAL_WEIGHT, trimester, new JsonPrimitive(goals[kind - 1]));
                item.addProperty("subtype2", kind);
                out.add(item);
            }
        }
        return out;
    }

    private boolean imperial(long user, int pid) {
        List<PropertyStore.Entry> units = store.latest(user, pid);
        return !units.isEmpty() && Double.parseDouble(Json.text(units.get(units.size() - 1).value)) == 1;
    }

    private static JsonObject entry(int type, int subtype, JsonElement value) {
        return Json.object("type", type, "subtype", subtype, "value", value, "datetime", PropertyStore.now(),
                "timestamp", PropertyStore.now(), "id", 0);
    }
}
