/*
 * Lets Gson embed any Updatable by parsing the string from its toJson into a JSON tree, so the
 * payload appears as nested JSON rather than as a quoted string.
 */
package com.britezo.ovia.data.network.update;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.britezo.ovia.domain.network.update.Updatable;

import java.lang.reflect.Type;

public class UpdatableSerializer implements JsonSerializer<Updatable> {

    /**
     * Internal JSON parser
     */
    JsonParser mParser = new JsonParser();

    @Override
    public JsonElement serialize(Updatable updatable,
                                        Type type,
                                        JsonSerializationContext jsonSerializationContext) {
        // Malformed output from toJson makes parse throw JsonSyntaxException.
        return mParser.parse(updatable.toJson());
    }
}
