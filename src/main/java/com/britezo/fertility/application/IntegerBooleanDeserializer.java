/*
 * Gson deserializer that reads a JSON value as an Integer and accepts either a number or a
 * boolean.
 */
package com.britezo.fertility.application;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;

public class IntegerBooleanDeserializer implements JsonDeserializer {

    @Override public Object deserialize(
            JsonElement json,
            Type typeOfT,
            JsonDeserializationContext context
    ) {
        return parseInteger(json, typeOfT, context);
    }

    public Integer parseInteger(
            JsonElement json,
            Type typeOfT,
            JsonDeserializationContext context
    ) {
        int result;
        // A number such as 2 gives 2. The values true and false, or the strings "true" and
        // "false", fail integer parsing with NumberFormatException and map to 1 and 0. Any other
        // text also maps to 0.
        try {
            result = json.getAsInt();
        } catch (NumberFormatException exception) {
            result = json.getAsBoolean() ? 1 : 0;
        }
        return result;
    }
}
