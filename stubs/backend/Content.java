// Stand-in for the app's back-end server: display-only content (articles, tips, sections, names) read from small data files.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Map;

/**
 * One JSON file per item, named by property id ("1041.json") or by endpoint ("article_navigation.json").
 * The folder is the system property backend.content, else stubs/backend/content under the working
 * directory.
 */
final class Content {
    /** The query key under which a read carries the server's own address (for the links of its content). */
    static final String SERVER = "server";
    private static final java.util.Set<String> NOT_FILTERS = java.util.Set.of("v3format", "fetchAds", "state",
            "do_verification", "token", "retake", "reset", "limit", Features.CHILD, SERVER);
    /** The fields of an item that name a page or a picture of the server's: "article/201" is served at the server's address. */
    private static final java.util.List<String> LINKS = java.util.List.of("url", "image", "video");
    private final Path dir;

    Content(Path dir) {
        this.dir = dir;
    }

    static Content locate() {
        String configured = System.getProperty("backend.content");
        Path dir = configured != null ? Paths.get(configured) : Paths.get("stubs", "backend", "content");
        return new Content(dir);
    }

    boolean has(String name) {
        return Files.isRegularFile(dir.resolve(name + ".json"));
    }

    JsonElement get(String name) {
        try {
            return Json.parse(new String(Files.readAllBytes(dir.resolve(name + ".json")), StandardCharsets.UTF_8));
        } catch (IOException e) {
            return null;
        }
    }

    /** The bytes of a file of the folder other than a JSON item (a media file), or null. */
    byte[] file(String name) {
        try {
            return Files.readAllBytes(dir.resolve(name));
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Keeps the items that match the query: "search" looks in every text field, any other
     * parameter must equal the item's field of that name when the item has one.
     */
    static JsonElement filter(JsonElement content, Map<String, String> query) {
        if (content == null || !content.isJsonArray()) {
            return content;
        }
        JsonArray out = new JsonArray();
        for (JsonElement item : content.getAsJsonArray()) {
            if (matches(item, query)) {
                out.add(item);
            }
        }
        return out;
    }

    /** The items with their relative links ({@link #LINKS}) made absolute on the server's address. */
    static JsonElement links(JsonElement content, String server) {
        if (content == null || !content.isJsonArray() || server == null) {
            return content;
        }
        JsonArray out = new JsonArray();
        for (JsonElement item : content.getAsJsonArray()) {
            if (item.isJsonObject()) {
                JsonObject o = item.getAsJsonObject().deepCopy();
                for (String field : LINKS) {
                    String link = Json.string(o, field);
                    if (link != null && !link.isEmpty() && !link.contains("://")) {
                        o.addProperty(field, server + link);
                    }
                }
                item = o;
            }
            out.add(item);
        }
        return out;
    }

    private static boolean matches(JsonElement item, Map<String, String> query) {
        if (!item.isJsonObject()) {
            return true;
        }
        JsonObject o = item.getAsJsonObject();
        for (Map.Entry<String, String> q : query.entrySet()) {
            if (NOT_FILTERS.contains(q.getKey()) || q.getValue() == null) {
                continue;
            }
            if (q.getKey().equals("search")) {
                // The texts of the item's fields, not their names nor its links.
                boolean found = false;
                for (Map.Entry<String, JsonElement> field : o.entrySet()) {
                    found |= !LINKS.contains(field.getKey()) && field.getValue().isJsonPrimitive()
                            && field.getValue().getAsJsonPrimitive().isString()
                            && field.getValue().getAsString().toLowerCase().contains(q.getValue().toLowerCase());
                }
                if (!found) {
                    return false;
                }
            } else if (o.has(q.getKey()) && !Json.text(o.get(q.getKey())).equalsIgnoreCase(q.getValue())) {
                return false;
            }
        }
        return true;
    }
}
