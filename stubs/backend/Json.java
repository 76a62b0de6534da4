// Stand-in for the app's back-end server: small JSON helpers over Gson.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.util.regex.Pattern;

final class Json {
    static final Gson GSON = new GsonBuilder().serializeNulls().create();
    private static final Pattern DATE_KEY = Pattern.compile("\\d{4}-\\d{2}-\\d{2}( \\d{2}:\\d{2}(:\\d{2})?)?");
    private static final Pattern NUMBER = Pattern.compile("-?\\d+");

    private Json() {
    }

    static JsonElement parse(String text) {
        if (text == null || text.isBlank()) {
            return JsonNull.INSTANCE;
        }
        return JsonParser.parseString(text);
    }

    static String write(JsonElement element) {
        return GSON.toJson(element);
    }

    static boolean isDateKey(String key) {
        return DATE_KEY.matcher(key).matches();
    }

    static boolean isNumber(String key) {
        return key != null && NUMBER.matcher(key).matches();
    }

    /** A numeric text becomes a JSON number, anything else stays a string. */
    static JsonElement idValue(String text) {
        if (text == null) {
            return new JsonPrimitive(0);
        }
        return isNumber(text) ? new JsonPrimitive(Long.parseLong(text)) : new JsonPrimitive(text);
    }

    static String string(JsonObject object, String name) {
        JsonElement e = object == null ? null : object.get(name);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : write(e);
    }

    static int integer(JsonObject object, String name, int fallback) {
        String s = string(object, name);
        if (s == null) {
            return fallback;
        }
        try {
            return (int) Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    static JsonObject object(Object... pairs) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            o.add(String.valueOf(pairs[i]), GSON.toJsonTree(pairs[i + 1]));
        }
        return o;
    }

    static JsonObject error(int code, String message) {
        return object("error", object("code", code, "message", message));
    }

    static JsonArray array(Iterable<? extends JsonElement> items) {
        JsonArray a = new JsonArray();
        for (JsonElement e : items) {
            a.add(e);
        }
        return a;
    }

    /** Text of a stored value as a reader shows it: strings as they are, other values as JSON. */
    static String text(JsonElement value) {
        if (value == null || value.isJsonNull()) {
            return "";
        }
        return value.isJsonPrimitive() ? value.getAsString() : write(value);
    }
}
