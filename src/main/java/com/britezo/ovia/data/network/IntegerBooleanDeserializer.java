/*
 * Reads a JSON value as an Integer, so numbers pass through unchanged and booleans become 1 or 0.
 */
package com.britezo.ovia.data.network;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public class IntegerBooleanDeserializer implements JsonDeserializer {
    @Override
    public Integer deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        Integer value;
        try {
            // Only NumberFormatException is caught, so a boolean or non-numeric string falls
            // through; for example, true gives 1 and "yes" gives 0.
            value = json.getAsInt();
        } catch (NumberFormatException e) {
            // A non-numeric value maps to 1 when json.getAsBoolean() is true and to 0 otherwise.
            value = json.getAsBoolean() ? 1 : 0;
        }
        return value;
    }
}
