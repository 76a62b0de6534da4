// Stand-in for the app's back-end server: the provider directory (search, expanded results, locations, saved providers).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Answers the app's provider-directory layouts (search.data.SearchRepository) from the directory
 * file content/providers.json, the hospitals of a state (the directory's locations there, each
 * numbered from 2 in file order, as 1 is the user's own hospital name) and the employer search
 * (content/1127.json, by name). A search shows the matching providers near the zip code (same first
 * three digits) and, when others match farther away, a link to the expanded results. Choosing a
 * provider's location saves "npi:location" under SAVED, which the "my providers" layout lists.
 */
final class Providers {
    static final int SEARCH = 1181;
    static final int EXPANDED = 1182;
    static final int LOCATIONS = 1184;
    static final int SAVED = 1187;
    static final int HOSPITALS = 1126;
    static final int EMPLOYERS = 1127;

    private final JsonArray directory;
    private final JsonArray employers;

    Providers(JsonElement directory, JsonElement employers) {
        this.directory = directory != null && directory.isJsonArray() ? directory.getAsJsonArray() : new JsonArray();
        this.employers = employers != null && employers.isJsonArray() ? employers.getAsJsonArray() : new JsonArray();
    }

    static boolean reads(int pid) {
        return pid == SEARCH || pid == EXPANDED || pid == LOCATIONS || pid == SAVED || pid == HOSPITALS || pid == EMPLOYERS;
    }

    JsonElement read(int pid, long user, Map<String, String> query, PropertyStore store) {
        String zip = query.getOrDefault("zip_code", "");
        String keyword = query.getOrDefault("keyword", "");
        switch (pid) {
            case EMPLOYERS: {
                JsonArray out = new JsonArray();
                String search = query.getOrDefault("search", "").trim().toLowerCase(Locale.ROOT);
                for (JsonElement e : employers) {
                    if (Json.string(e.getAsJsonObject(), "name").toLowerCase(Locale.ROOT).contains(search)) {
                        out.add(e);
                    }
                }
                return out;
            }
            case HOSPITALS: {
                JsonArray out = new JsonArray();
                int id = 2;
                for (JsonElement p : directory) {
                    for (JsonElement l : p.getAsJsonObject().getAsJsonArray("locations")) {
                        if (Json.string(l.getAsJsonObject(), "state").equalsIgnoreCase(query.getOrDefault("state", ""))) {
                            out.add(Json.object("id", id, "name", Json.string(l.getAsJsonObject(), "name")));
                        }
                        id++;
                    }
                }
                return out;
            }
            case SEARCH: {
                JsonArray stack = new JsonArray();
                boolean farther = false;
                for (JsonObject p : matching(keyword)) {
                    if (near(p, zip)) {
                        stack.add(providerCell(p, zip));
                    } else {
                        farther = true;
                    }
                }
                if (farther) {
                    stack.add(Json.object("type", 1, "name", "expandResults",
                            "text", "See more results farther away",
                            "onSelect", actor(3, "ovia://expand-search-results")));
                }
                return layout("providerSearch", stack);
            }
            case EXPANDED: {
                JsonArray stack = new JsonArray();
                for (JsonObject p : matching(keyword)) {
                    stack.add(providerCell(p, zip));
                }
                return layout("providerExpandedSearch", stack);
            }
            case LOCATIONS: {
                JsonArray stack = new JsonArray();
                JsonObject p = find(query.get("npi"));
                if (p != null) {
                    JsonArray locations = p.getAsJsonArray("locations");
                    for (int i = 0; i < locations.size(); i++) {
                        stack.add(locationCell(p, locations.get(i).getAsJsonObject(),
                                actor(5, "update", SAVED, Json.string(p, "npi") + ":" + i)));
                    }
                }
                return layout("providerLocations", stack);
            }
            default: {
                JsonArray stack = new JsonArray();
                Set<String> seen = new LinkedHashSet<>();
                for (PropertyStore.Entry e : store.entries(user, SAVED)) {
                    seen.add(Json.text(e.value));
                }
                for (String saved : seen) {
                    String[] parts = saved.split(":");
                    JsonObject p = find(parts[0]);
                    if (p == null) {
                        continue;
                    }
                    JsonArray locations = p.getAsJsonArray("locations");
                    int at = parts.length > 1 && Json.isNumber(parts[1]) ? Integer.parseInt(parts[1]) : 0;
                    JsonObject location = locations.get(at >= 0 && at < locations.size() ? at : 0).getAsJsonObject();
                    stack.add(locationCell(p, location, actor(3, "ovia://provider-locations", "npi", parts[0])));
                }
                stack.add(Json.object("type", 4, "name", "addProvider", "elementCollection",
                        Json.array(List.of(Json.object("type", 3, "name", "button", "text", "Add a provider",
                                "onSelect", actor(3, "ovia://add-provider"))))));
                return layout("userProviders", stack);
            }
        }
    }

    /** Providers whose name or specialty holds the keyword (all of them for an empty keyword). */
    private List<JsonObject> matching(String keyword) {
        String k = keyword.trim().toLowerCase(Locale.ROOT);
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : directory) {
            JsonObject p = e.getAsJsonObject();
            String text = (Json.string(p, "name") + " " + Json.string(p, "specialty")).toLowerCase(Locale.ROOT);
            if (text.contains(k)) {
                out.add(p);
            }
        }
        return out;
    }

    private JsonObject find(String npi) {
        for (JsonElement e : directory) {
            if (Json.string(e.getAsJsonObject(), "npi").equals(npi)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static boolean near(JsonObject provider, String zip) {
        if (zip.length() < 3) {
            return true;
        }
        for (JsonElement l : provider.getAsJsonArray("locations")) {
            if (Json.string(l.getAsJsonObject(), "zip").startsWith(zip.substring(0, 3))) {
                return true;
            }
        }
        return false;
    }

    /** A provider with its first location near the zip code; tapping it opens all its locations. */
    private static JsonObject providerCell(JsonObject p, String zip) {
        JsonArray locations = p.getAsJsonArray("locations");
        JsonObject first = locations.get(0).getAsJsonObject();
        for (JsonElement l : locations) {
            if (zip.length() >= 3 && Json.string(l.getAsJsonObject(), "zip").startsWith(zip.substring(0, 3))) {
                first = l.getAsJsonObject();
                break;
            }
        }
        JsonArray children = new JsonArray();
        children.add(text("providerName", Json.string(p, "name") + ", " + Json.string(p, "degree")));
        children.add(text("providerSpecialty", Json.string(p, "specialty")));
        children.add(text("providerLocationName", Json.string(first, "name")));
        children.add(text("providerLocationStreet", Json.string(first, "street")));
        children.add(text("providerLocationCityStateZip", cityStateZip(first)));
        children.add(text("providerMoreLocations", locations.size() > 1 ? "View all locations" : "Choose this location"));
        return Json.object("type", 4, "name", "providerInfo", "elementCollection", children,
                "onSelect", actor(3, "ovia://provider-locations", "npi", Json.string(p, "npi")));
    }

    private static JsonObject locationCell(JsonObject p, JsonObject location, JsonObject onSelect) {
        JsonArray children = new JsonArray();
        children.add(text("providerNameAndDegree", Json.string(p, "name") + ", " + Json.string(p, "degree")));
        children.add(text("providerSpecialty", Json.string(p, "specialty")));
        children.add(text("providerLocationName", Json.string(location, "name")));
        children.add(text("providerLocationAddress", Json.string(location, "street") + ", " + cityStateZip(location)));
        children.add(text("providerLocationPhone", Json.string(location, "phone")));
        return Json.object("type", 4, "name", "providerInfoItem", "elementCollection", children, "onSelect", onSelect);
    }

    private static String cityStateZip(JsonObject l) {
        return Json.string(l, "city") + ", " + Json.string(l, "state") + " " + Json.string(l, "zip");
    }

    private static JsonObject text(String name, String text) {
        return Json.object("type", 1, "name", name, "text", text);
    }

    /** An actor; the optional pair is one actor message (property, value). */
    private static JsonObject actor(int type, String name, Object... message) {
        JsonObject a = Json.object("actorType", type, "actorName", name);
        if (message.length == 2) {
            a.add("actorMessage", Json.array(List.of(Json.object("property", String.valueOf(message[0]),
                    "value", String.valueOf(message[1])))));
        }
        return a;
    }

    private static JsonObject layout(String namespace, JsonArray stack) {
        return Json.object("trackingNamespace", namespace, "stack", stack);
    }
}
