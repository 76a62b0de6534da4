/*
 * Gson deserializer that turns a JSON object keyed by last-update value into a PropertiesStatus
 * holding one Status per key, in the object's entry order. Each key's value must itself be an
 * object, and the property name and status string are taken from its entries.
 */
package com.britezo.fertility.application;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.britezo.polonium.model.PropertiesStatus;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PropertyUpdateStatusDeserializer implements JsonDeserializer {

    @Override public Object deserialize(
            JsonElement json,
            Type typeOfT,
            JsonDeserializationContext context
    ) {
        return parsePropertiesStatus(json, typeOfT, context);
    }

    public PropertiesStatus parsePropertiesStatus(
            JsonElement json,
            Type typeOfT,
            JsonDeserializationContext context
    ) {
        List<PropertiesStatus.Status> statusList = new ArrayList<>(1);

        for (Map.Entry<String, JsonElement> dateStatus : json.getAsJsonObject().entrySet()) {
            String lastUpdate = dateStatus.getKey(), property = "", status = "";

            // Only the last inner entry survives, because each pass overwrites property and
            // status. An empty inner object leaves both as "". Example: {"k":{"p":"s"}} yields
            // Status("k","p","s").
            for (Map.Entry<String, JsonElement> resultStatus : dateStatus.getValue().getAsJsonObject().entrySet()) {
                property = resultStatus.getKey();
                status = resultStatus.getValue().getAsString();
            }

            statusList.add(new PropertiesStatus.Status(lastUpdate, property, status));
        }
        return new PropertiesStatus(statusList);
    }
}
