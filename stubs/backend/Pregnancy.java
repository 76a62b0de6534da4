// Stand-in for the app's back-end server: the pregnancy's due date and the week it is in, computed from the dates the user gave.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.List;

/**
 * The due date (1060) is the one the user set (202), else 280 days after the start the user gave
 * (81, the last period), else after an embryo transfer (294: key 1, 2 or 3 for a day 3, 5 or 6
 * embryo, the start being 14 days before conception). The timeline header (1063) holds, as
 * subtypes, the weeks (1030) and days (2009) since the start, the trimester (2008) and the due date.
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

    private static com.google.gson.JsonObject entry(int type, int subtype, JsonElement value) {
        return Json.object("type", type, "subtype", subtype, "value", value, "datetime", PropertyStore.now(),
                "timestamp", PropertyStore.now(), "id", 0);
    }
}
