// Stand-in for the app's back-end server: the insights (MyQ) questions, each user's answers and the answer shares.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The questions are the content file 1021.json (question, category and option texts); an option's
 * answer_id is "questionId.optionNumber" (from 1). An answer comes in through "update" as
 * 1022 {"answer": answerId} and is kept in the property store under 1022, subtype the question id,
 * so a later answer to the same question replaces it. The read of 1021 marks the user's answers
 * and gives each option its share (stat, in percent) of all users' answers.
 */
final class Insights {
    static final int QUESTIONS = 1021;
    static final int ANSWER = 1022;

    private final BackendServer server;

    Insights(BackendServer server) {
        this.server = server;
    }

    private JsonArray seed() {
        JsonElement e = server.content.has(String.valueOf(QUESTIONS)) ? server.content.get(String.valueOf(QUESTIONS)) : null;
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    private JsonObject question(int id) {
        for (JsonElement q : seed()) {
            if (Json.integer(q.getAsJsonObject(), "question_id", -1) == id) {
                return q.getAsJsonObject();
            }
        }
        return null;
    }

    /** The question id of an answer id that names a question and one of its options, else -1. */
    int questionOf(JsonElement body) {
        String answer = body.isJsonObject() ? Json.string(body.getAsJsonObject(), "answer") : null;
        String[] parts = String.valueOf(answer).split("\\.");
        if (parts.length != 2 || !Json.isNumber(parts[0]) || !Json.isNumber(parts[1])) {
            return -1;
        }
        JsonObject q = question(Integer.parseInt(parts[0]));
        int option = Integer.parseInt(parts[1]);
        return q != null && option >= 1 && option <= q.getAsJsonArray("options").size() ? Integer.parseInt(parts[0]) : -1;
    }

    void answer(long user, int questionId, JsonElement body) {
        server.store.put(user, ANSWER, PropertyStore.now(), String.valueOf(questionId),
                body.getAsJsonObject().get("answer"), null);
    }

    /** Each user's answer to each question: question id to answer id. */
    private Map<String, String> answersOf(long user) {
        Map<String, String> out = new HashMap<>();
        for (PropertyStore.Entry e : server.store.latest(user, ANSWER)) {
            out.put(e.subtype, Json.text(e.value));
        }
        return out;
    }

    /** The questions in the shape of the app's MyQuestion / InsightModel list. */
    JsonArray questions(long user) {
        Map<String, String> mine = answersOf(user);
        Map<String, Integer> counts = new HashMap<>();
        for (long each : server.store.users()) {
            answersOf(each).values().forEach(a -> counts.merge(a, 1, Integer::sum));
        }
        JsonArray out = new JsonArray();
        for (JsonElement seeded : seed()) {
            JsonObject q = seeded.getAsJsonObject().deepCopy();
            int id = Json.integer(q, "question_id", -1);
            JsonArray options = q.getAsJsonArray("options");
            int total = 0;
            for (int i = 1; i <= options.size(); i++) {
                total += counts.getOrDefault(id + "." + i, 0);
            }
            List<Integer> shares = shares(options.size(), id, counts, total);
            for (int i = 1; i <= options.size(); i++) {
                JsonObject o = options.get(i - 1).getAsJsonObject();
                String answerId = id + "." + i;
                o.addProperty("answer_id", answerId);
                o.addProperty("stat", shares.get(i - 1));
                o.addProperty("user_answer", answerId.equals(mine.get(String.valueOf(id))));
            }
            out.add(q);
        }
        return out;
    }

    /** Whole percentages of the answers that add up to 100 (largest remainders round up); all 0 while none. */
    private static List<Integer> shares(int size, int id, Map<String, Integer> counts, int total) {
        Integer[] out = new Integer[size];
        double[] rest = new double[size];
        int given = 0;
        for (int i = 0; i < size; i++) {
            double exact = total == 0 ? 0 : 100.0 * counts.getOrDefault(id + "." + (i + 1), 0) / total;
            out[i] = (int) exact;
            rest[i] = exact - out[i];
            given += out[i];
        }
        for (int left = total == 0 ? 0 : 100 - given; left > 0; left--) {
            int best = 0;
            for (int i = 1; i < size; i++) {
                best = rest[i] > rest[best] ? i : best;
            }
            out[best]++;
            rest[best] = -1;
        }
        return List.of(out);
    }
}
