// Stand-in for the app's back-end server: the cycle values computed from the period days the user logged (property 10).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * A cycle starts on a logged period day (10, value above 0) after three days without one; its
 * length is the mean of the logged cycles (10 to 100 days), else 28, and the period's the mean
 * run of period days, else 5. After the last logged start the cycles are projected at that
 * length. Ovulation is 14 days before the next start, the fertile window the five days before it
 * and the day itself. With no period logged there are no values.
 */
final class Cycle {
    static final int CYCLE_DAY = 1002;
    static final int FERTILE_WINDOW = 31;
    static final int PROJECTED_PERIOD = 1066;
    static final int FERTILITY_SCORE = 2001;
    /** The fertility score of each day, as the chart's forecast curve reads it. */
    static final int FERTILITY_FORECAST = 1006;
    static final int DAYS_UNTIL_FERTILE = 2002;
    static final int DAYS_UNTIL_PREGNANCY_TEST = 2003;
    static final int CYCLE_PHASE = 2004;
    static final int DAYS_UNTIL_PERIOD = 2011;
    static final int DAYS_PAST_PROJECTION = 1206;
    /** Today's health summary texts by type: 1012 the summary, fertility and cycle, 1013 feelings and actions. */
    static final int HEALTH_1 = 1012;
    static final int HEALTH_2 = 1013;
    static final Set<Integer> PIDS = Set.of(CYCLE_DAY, FERTILE_WINDOW, PROJECTED_PERIOD, FERTILITY_SCORE,
            FERTILITY_FORECAST, DAYS_UNTIL_FERTILE, DAYS_UNTIL_PREGNANCY_TEST, CYCLE_PHASE, DAYS_UNTIL_PERIOD,
            DAYS_PAST_PROJECTION, HEALTH_1, HEALTH_2);
    private static final int PERIOD = 10;
    /** More days than this between two period days start a new period. */
    private static final int GAP = 3;
    /** Chance of conception (percent) by day relative to ovulation, from five days before to the day. */
    private static final double[] WINDOW_SCORES = {10, 16, 14, 27, 31, 33};
    private static final double OUTSIDE_WINDOW_SCORE = 1;

    private final PropertyStore store;

    Cycle(PropertyStore store) {
        this.store = store;
    }

    /** What is known of one user's cycles. */
    private static final class Model {
        final TreeSet<LocalDate> periodDays = new TreeSet<>();
        final TreeSet<LocalDate> starts = new TreeSet<>();
        int length = 28;
        int periodLength = 5;

        /** The start of the cycle that holds the day, logged or projected; null before the first start. */
        LocalDate startOf(LocalDate day) {
            LocalDate logged = starts.floor(day);
            if (logged == null) {
                return null;
            }
            if (!logged.equals(starts.last())) {
                return logged;
            }
            long cycles = ChronoUnit.DAYS.between(logged, day) / length;
            return logged.plusDays(cycles * length);
        }

        LocalDate ovulation(LocalDate start) {
            return start.plusDays(length - 14L);
        }
    }

    private Model model(long user) {
        Model m = new Model();
        for (PropertyStore.Entry e : store.entries(user, PERIOD)) {
            try {
                if (Double.parseDouble(Json.text(e.value)) > 0) {
                    m.periodDays.add(LocalDate.parse(e.date()));
                }
            } catch (RuntimeException ignored) {
                // a value that is no number logs no period day
            }
        }
        // As the app's period log reads them, gaps of up to two days stay inside one period.
        List<Long> runs = new ArrayList<>();
        LocalDate last = null;
        for (LocalDate d : m.periodDays) {
            if (last == null || ChronoUnit.DAYS.between(last, d) > GAP) {
                m.starts.add(d);
                runs.add(1L);
            } else {
                runs.set(runs.size() - 1, ChronoUnit.DAYS.between(m.starts.last(), d) + 1);
            }
            last = d;
        }
        List<Long> lengths = new ArrayList<>();
        LocalDate previous = null;
        for (LocalDate start : m.starts) {
            if (previous != null) {
                long days = ChronoUnit.DAYS.between(previous, start);
                if (days >= 10 && days <= 100) {
                    lengths.add(days);
                }
            }
            previous = start;
        }
        if (!lengths.isEmpty()) {
            m.length = (int) Math.round(lengths.stream().mapToLong(Long::longValue).average().orElse(28));
        }
        if (!runs.isEmpty()) {
            m.periodLength = (int) Math.round(runs.stream().mapToLong(Long::longValue).average().orElse(5));
        }
        return m;
    }

    /** The values of the property on each day from start to end (data/{ids}/{start}/{end}). */
    JsonArray range(long user, int pid, String start, String end) {
        Model m = model(user);
        JsonArray out = new JsonArray();
        LocalDate from = LocalDate.parse(start.substring(0, 10));
        LocalDate to = LocalDate.parse(end.substring(0, 10));
        for (LocalDate day = from; !day.isAfter(to); day = day.plusDays(1)) {
            JsonObject value = valueOn(m, pid, day);
            if (value != null) {
                out.add(value);
            }
        }
        return out;
    }

    /** The value of the property today (latest_value). */
    JsonArray latest(long user, int pid) {
        if (pid == HEALTH_1 || pid == HEALTH_2) {
            return summary(model(user), pid, LocalDate.now());
        }
        JsonArray out = new JsonArray();
        JsonObject value = valueOn(model(user), pid, LocalDate.now());
        if (value != null) {
            out.add(value);
        }
        return out;
    }

    private JsonObject valueOn(Model m, int pid, LocalDate day) {
        LocalDate start = m.startOf(day);
        if (start == null) {
            return null;
        }
        int cycleDay = (int) ChronoUnit.DAYS.between(start, day) + 1;
        LocalDate ovulation = m.ovulation(start);
        long toOvulation = ChronoUnit.DAYS.between(day, ovulation);
        boolean fertile = toOvulation >= 0 && toOvulation <= 5;
        LocalDate next = start.plusDays(m.length);
        switch (pid) {
            case CYCLE_DAY:
                return data(pid, day, cycleDay);
            case FERTILE_WINDOW:
                return fertile ? data(pid, day, 1) : null;
            case PROJECTED_PERIOD:
                boolean projected = start.isAfter(m.starts.last()) && cycleDay <= m.periodLength;
                return projected && !m.periodDays.contains(day) ? data(pid, day, 1) : null;
            case FERTILITY_SCORE:
            case FERTILITY_FORECAST:
                return data(pid, day, fertile ? WINDOW_SCORES[(int) (5 - toOvulation)] : OUTSIDE_WINDOW_SCORE);
            case DAYS_UNTIL_FERTILE: {
                LocalDate window = toOvulation < 0 ? m.ovulation(next).minusDays(5) : ovulation.minusDays(5);
                return data(pid, day, Math.max(0, ChronoUnit.DAYS.between(day, window)));
            }
            case DAYS_UNTIL_PERIOD:
            case DAYS_UNTIL_PREGNANCY_TEST:
                return data(pid, day, ChronoUnit.DAYS.between(day, next));
            case DAYS_PAST_PROJECTION:
                return data(pid, day, Math.max(0, ChronoUnit.DAYS.between(m.starts.last().plusDays(m.length), day)));
            case CYCLE_PHASE:
                return phase(day, cycleDay, toOvulation, fertile, m);
            default:
                return null;
        }
    }

    /** The texts of the cycle summary screen, worked out from the same values as the dashboard. */
    private JsonArray summary(Model m, int pid, LocalDate day) {
        JsonArray out = new JsonArray();
        JsonObject phase = valueOn(m, CYCLE_PHASE, day);
        if (phase == null) {
            return out;
        }
        String name = Json.string(phase, "value");
        boolean fertile = valueOn(m, FERTILE_WINDOW, day) != null;
        long late = valueOn(m, DAYS_PAST_PROJECTION, day).get("value").getAsLong();
        if (pid == HEALTH_1) {
            out.add(text(5, day, "Cycle day " + Json.string(valueOn(m, CYCLE_DAY, day), "value") + " of about "
                    + m.length + ": " + name.toLowerCase() + " phase."));
            out.add(text(4, day, fertile
                    ? "You are in your fertile window: about "
                            + Math.round(valueOn(m, FERTILITY_SCORE, day).get("value").getAsDouble())
                            + "% chance of conceiving today."
                    : "A low chance of conceiving today; your fertile window starts in "
                            + Json.string(valueOn(m, DAYS_UNTIL_FERTILE, day), "value") + " days."));
            out.add(text(7, day, late > 0 ? "Your period is " + late + " days later than expected."
                    : "Your next period is expected in " + Json.string(valueOn(m, DAYS_UNTIL_PERIOD, day), "value")
                            + " days."));
        } else {
            out.add(text(6, day, Json.string(phase, "text")));
            out.add(text(8, day, fertile ? "Log your ovulation tests and intercourse on the log page."
                    : "Log your period on the day it starts to keep your predictions accurate."));
        }
        return out;
    }

    private static JsonObject text(int type, LocalDate day, String text) {
        return data(type, day, text);
    }

    private static JsonObject phase(LocalDate day, int cycleDay, long toOvulation, boolean fertile, Model m) {
        String phase;
        String text;
        if (cycleDay <= m.periodLength) {
            phase = "Menstrual";
            text = "Your period: the lining of the uterus is shed.";
        } else if (fertile) {
            phase = "Fertile";
            text = "Your fertile window: the days when sex is most likely to lead to pregnancy.";
        } else if (toOvulation > 0) {
            phase = "Proliferative";
            text = "The lining of the uterus builds up as an egg matures.";
        } else if (-toOvulation <= 7) {
            phase = "Early luteal";
            text = "After ovulation your body prepares for a possible pregnancy.";
        } else {
            phase = "Late luteal";
            text = "Your next period is on its way.";
        }
        JsonObject o = data(CYCLE_PHASE, day, phase);
        o.addProperty("title", phase + " phase, cycle day " + cycleDay);
        o.addProperty("text", text);
        return o;
    }

    private static JsonObject data(int pid, LocalDate day, Object value) {
        return Json.object("type", pid, "subtype", 0, "value", value, "datetime", day.toString(),
                "timestamp", day.toString(), "id", 0);
    }
}
