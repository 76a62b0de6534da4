// Stand-in for the app's back-end server: the generic store of property values, keyed by user and property id.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;
import java.util.function.Predicate;

/**
 * Every value the app posts through "update" is kept as an entry: property id, datetime, subtype
 * (null when the value has none), the value as sent, and the log-page placement (section_id and
 * block_id) when it came through property 1144. Reads are computed from these entries.
 */
final class PropertyStore {
    static final DateTimeFormatter FULL = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    static final class Entry {
        final int id;
        final int pid;
        final String datetime;
        final String subtype;
        JsonElement value;
        JsonObject placement;

        Entry(int id, int pid, String datetime, String subtype, JsonElement value) {
            this.id = id;
            this.pid = pid;
            this.datetime = datetime;
            this.subtype = subtype;
            this.value = value;
        }

        String date() {
            return datetime.length() >= 10 ? datetime.substring(0, 10) : datetime;
        }

        /**
         * The entry in the shape of the app's Data model. A value logged on the log page is a
         * value of its day (the calendar and period readers parse the datetime as a date); its
         * timestamp keeps the time it was saved.
         */
        JsonObject toData() {
            JsonObject o = new JsonObject();
            o.addProperty("type", pid);
            o.add("subtype", subtype == null ? new JsonPrimitive(0) : Json.idValue(subtype));
            o.add("value", value);
            o.addProperty("datetime", placement != null ? date() : datetime);
            o.addProperty("timestamp", datetime);
            o.addProperty("id", id);
            return o;
        }

        /** The entry in the shape of a log-page DataPoint. */
        JsonObject toDataPoint() {
            JsonObject o = new JsonObject();
            o.addProperty("section_id", Json.integer(placement, "section_id", -1));
            o.addProperty("block_id", Json.integer(placement, "block_id", -1));
            o.addProperty("data_pid", pid);
            o.addProperty("data_pid2", subtype != null && Json.isNumber(subtype) ? Integer.parseInt(subtype) : 0);
            o.add("data_value", value);
            o.addProperty("datetime", datetime);
            return o;
        }
    }

    private final Map<Long, Map<Integer, List<Entry>>> byUser = new HashMap<>();
    private int nextId = 1;

    static String now() {
        return LocalDateTime.now().format(FULL);
    }

    private List<Entry> list(long user, int pid) {
        return byUser.computeIfAbsent(user, u -> new TreeMap<>()).computeIfAbsent(pid, p -> new ArrayList<>());
    }

    synchronized void put(long user, int pid, String datetime, String subtype, JsonElement value, JsonObject placement) {
        List<Entry> entries = list(user, pid);
        // A placed (log-page) value sits beside others of its property at the same time; a plain
        // value replaces the one at the same datetime and subtype.
        entries.removeIf(e -> e.datetime.equals(datetime) && Objects.equals(e.subtype, subtype)
                && (placement == null || e.value.equals(value)));
        Entry entry = new Entry(nextId++, pid, datetime, subtype, value);
        entry.placement = placement;
        entries.add(entry);
        entries.sort(Comparator.comparing((Entry e) -> e.datetime).thenComparingInt(e -> e.id));
    }

    synchronized int remove(long user, int pid, Predicate<Entry> which) {
        List<Entry> entries = list(user, pid);
        int before = entries.size();
        entries.removeIf(which);
        return before - entries.size();
    }

    synchronized List<Entry> entries(long user, int pid) {
        return new ArrayList<>(list(user, pid));
    }

    synchronized List<Long> users() {
        return new ArrayList<>(byUser.keySet());
    }

    synchronized List<Entry> all(long user) {
        List<Entry> out = new ArrayList<>();
        byUser.getOrDefault(user, Map.of()).values().forEach(out::addAll);
        out.sort(Comparator.comparing((Entry e) -> e.datetime).thenComparingInt(e -> e.id));
        return out;
    }

    synchronized void clear(long user, Predicate<Integer> pids) {
        Map<Integer, List<Entry>> map = byUser.get(user);
        if (map != null) {
            map.keySet().removeIf(pids::test);
        }
    }

    /** The value in force now: for each subtype, the entry with the latest datetime. */
    synchronized List<Entry> latest(long user, int pid) {
        Map<String, Entry> bySubtype = new LinkedHashMap<>();
        for (Entry e : list(user, pid)) {
            bySubtype.put(String.valueOf(e.subtype), e);
        }
        return new ArrayList<>(bySubtype.values());
    }

    synchronized List<Entry> range(long user, int pid, String start, String end) {
        String from = start.length() > 10 ? start.substring(0, 10) : start;
        String to = end.length() > 10 ? end.substring(0, 10) : end;
        List<Entry> out = new ArrayList<>();
        for (Entry e : list(user, pid)) {
            if (e.date().compareTo(from) >= 0 && e.date().compareTo(to) <= 0) {
                out.add(e);
            }
        }
        return out;
    }

    /**
     * Stores one property of an update body. Shapes the app sends:
     * {date: value}, {date: {subtype: value}}, {date: {name: value}} (a structured value),
     * {subtype: value}, {name: value}, [items] and a bare value.
     */
    void update(long user, int pid, JsonElement body) {
        if (body.isJsonObject()) {
            JsonObject object = body.getAsJsonObject();
            if (!object.keySet().isEmpty() && object.keySet().stream().allMatch(Json::isDateKey)) {
                for (Map.Entry<String, JsonElement> at : object.entrySet()) {
                    putValue(user, pid, at.getKey(), at.getValue());
                }
                return;
            }
        }
        putValue(user, pid, now(), body);
    }

    private void putValue(long user, int pid, String datetime, JsonElement value) {
        if (value.isJsonObject() && !value.getAsJsonObject().keySet().isEmpty()
                && value.getAsJsonObject().keySet().stream().allMatch(Json::isNumber)) {
            for (Map.Entry<String, JsonElement> sub : value.getAsJsonObject().entrySet()) {
                put(user, pid, datetime, sub.getKey(), sub.getValue(), null);
            }
        } else {
            put(user, pid, datetime, null, value, null);
        }
    }

    /**
     * Removes what a delete body names: the entries at each datetime (and subtype), else those of
     * that day, else, for a full timestamp, the values in force at that time.
     */
    int delete(long user, int pid, JsonElement body) {
        if (!body.isJsonObject() || body.getAsJsonObject().keySet().isEmpty()
                || !body.getAsJsonObject().keySet().stream().allMatch(Json::isDateKey)) {
            return remove(user, pid, e -> true);
        }
        int removed = 0;
        for (Map.Entry<String, JsonElement> at : body.getAsJsonObject().entrySet()) {
            String dt = at.getKey();
            JsonElement inner = at.getValue();
            int n;
            if (inner.isJsonObject() && inner.getAsJsonObject().keySet().stream().allMatch(Json::isNumber)
                    && !inner.getAsJsonObject().keySet().isEmpty()) {
                n = 0;
                for (String sub : inner.getAsJsonObject().keySet()) {
                    n += remove(user, pid, e -> e.datetime.equals(dt) && sub.equals(e.subtype));
                }
            } else {
                n = remove(user, pid, e -> e.datetime.equals(dt));
            }
            if (n == 0 && dt.length() == 10) {
                n = remove(user, pid, e -> e.date().equals(dt));
            } else if (n == 0) {
                n = remove(user, pid, e -> e.datetime.compareTo(dt) <= 0);
            }
            removed += n;
        }
        return removed;
    }

    /** Log-page items of property 1144: each one is stored under its own property id. */
    void updateLogItems(long user, JsonArray items) {
        for (JsonElement item : items) {
            JsonObject o = item.getAsJsonObject();
            int pid = Json.integer(o, "data_pid", 0);
            int pid2 = Json.integer(o, "data_pid2", 0);
            String datetime = Json.string(o, "datetime");
            JsonObject placement = new JsonObject();
            placement.addProperty("section_id", Json.integer(o, "section_id", -1));
            placement.addProperty("block_id", Json.integer(o, "block_id", -1));
            put(user, pid, datetime == null ? now() : datetime, pid2 > 0 ? String.valueOf(pid2) : null,
                    o.has("data_value") ? o.get("data_value") : new JsonPrimitive(1), placement);
        }
    }

    int deleteLogItems(long user, JsonArray items) {
        int removed = 0;
        for (JsonElement item : items) {
            JsonObject o = item.getAsJsonObject();
            int pid = Json.integer(o, "data_pid", 0);
            int pid2 = Json.integer(o, "data_pid2", 0);
            String sub = pid2 > 0 ? String.valueOf(pid2) : null;
            String datetime = String.valueOf(Json.string(o, "datetime"));
            int n = remove(user, pid, e -> Objects.equals(e.subtype, sub) && e.datetime.equals(datetime));
            if (n == 0) {
                String day = datetime.length() >= 10 ? datetime.substring(0, 10) : datetime;
                n = remove(user, pid, e -> Objects.equals(e.subtype, sub) && e.date().equals(day) && e.placement != null);
            }
            removed += n;
        }
        return removed;
    }

    /** Log-page items between two days, in the shape of LogPageDataResponse's list. */
    synchronized JsonArray logItems(long user, String start, String end) {
        List<JsonElement> out = new ArrayList<>();
        String from = start.substring(0, Math.min(10, start.length()));
        String to = end.substring(0, Math.min(10, end.length()));
        for (Entry e : all(user)) {
            if (e.placement != null && e.date().compareTo(from) >= 0 && e.date().compareTo(to) <= 0) {
                out.add(e.toDataPoint());
            }
        }
        return Json.array(out);
    }

    /**
     * Entries as the app's readers take them: a stored list is returned as that list. The values in
     * force (latest_value) of a keyed property ({key: value}) carry the key as their type, as the
     * goals (104: 1 steps), privacy consents (318: 4) and interests are read; a range read keeps
     * the property id as type and the key as subtype.
     */
    static JsonElement render(List<Entry> entries, boolean keyAsType) {
        if (entries.size() == 1 && entries.get(0).value.isJsonArray() && entries.get(0).subtype == null) {
            return entries.get(0).value;
        }
        List<JsonElement> out = new ArrayList<>();
        for (Entry e : entries) {
            JsonObject o = e.toData();
            if (keyAsType && e.subtype != null && Json.isNumber(e.subtype)) {
                o.addProperty("type", Integer.parseInt(e.subtype));
            }
            out.add(o);
        }
        return Json.array(out);
    }
}
