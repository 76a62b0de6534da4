// Stand-in for the app's back-end server: the baby-name catalogue and each user's votes on it.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

final class BabyNames {
    private final JsonArray catalogue;
    private final Map<Long, Map<Integer, String>> votes = new HashMap<>();
    private static final Map<String, String> LABELS = Map.of("girl", "female", "boy", "male");

    BabyNames(JsonElement catalogue) {
        this.catalogue = catalogue != null && catalogue.isJsonArray() ? catalogue.getAsJsonArray() : new JsonArray();
    }

    /** Names of the gender and first letter asked for that the user has not voted on yet. */
    synchronized JsonArray names(long user, String gender, String firstLetter, String limit) {
        Map<Integer, String> mine = votes.getOrDefault(user, Map.of());
        int max = Json.isNumber(limit) ? Integer.parseInt(limit) : Integer.MAX_VALUE;
        // The app asks by its filter's label (Girl, Boy, Neutral); the names hold female, male or neutral.
        String wanted = gender == null ? null : LABELS.getOrDefault(gender.toLowerCase(), gender);
        JsonArray out = new JsonArray();
        for (JsonElement e : catalogue) {
            JsonObject name = e.getAsJsonObject();
            String g = Json.string(name, "gender");
            boolean genderOk = wanted == null || wanted.isEmpty() || wanted.equalsIgnoreCase(g)
                    || "neutral".equalsIgnoreCase(g);
            boolean letterOk = firstLetter == null || firstLetter.isEmpty();
            for (String letter : firstLetter == null ? new String[0] : firstLetter.split(",")) {
                // One or more first letters, comma-separated.
                letterOk |= !letter.isBlank() && String.valueOf(Json.string(name, "name")).toLowerCase()
                        .startsWith(letter.trim().toLowerCase());
            }
            if (genderOk && letterOk && !mine.containsKey(Json.integer(name, "id", -1)) && out.size() < max) {
                out.add(name);
            }
        }
        return out;
    }

    synchronized boolean vote(long user, int nameId, String vote) {
        if (find(nameId) == null || vote == null) {
            return false;
        }
        votes.computeIfAbsent(user, u -> new LinkedHashMap<>()).put(nameId, vote.toLowerCase());
        return true;
    }

    synchronized void reset(long user) {
        votes.remove(user);
    }

    /** The liked and loved names, as RalriMexListResponse reads them. */
    synchronized JsonObject lists(long user) {
        JsonArray likes = new JsonArray();
        JsonArray loves = new JsonArray();
        votes.getOrDefault(user, Map.of()).forEach((id, vote) -> {
            JsonObject name = find(id);
            if ("like".equals(vote)) {
                likes.add(name);
            } else if ("love".equals(vote)) {
                loves.add(name);
            }
        });
        return Json.object("likes", likes, "loves", loves);
    }

    private JsonObject find(int id) {
        for (JsonElement e : catalogue) {
            if (Json.integer(e.getAsJsonObject(), "id", -1) == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }
}
