/*
 * Builds a PropertiesStatus from an object keyed by property id, whose values are objects of
 * message entries plus an optional "redirect". Each id yields one UpdateStatus. Its title is the
 * first message key in document order, its message is that key's text, and the redirect is parsed
 * as OviaActor. All message entries of all ids are also pooled in one map.
 */
package com.britezo.ovia.data.network;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.britezo.ovia.domain.model.OviaActor;
import com.britezo.ovia.domain.model.PropertiesStatus;
import com.britezo.ovia.domain.model.UpdateStatus;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PropertyUpdateStatusDeserializer implements JsonDeserializer {

    @Override
    public PropertiesStatus deserialize(JsonElement json,
                                        Type typeOfT,
                                        JsonDeserializationContext context) throws JsonParseException {
        List<UpdateStatus> updateStatuses = new ArrayList<>(1);
        Map<String, String> messagesMap = new HashMap<>();
        for (Map.Entry<String, JsonElement> entry : json.getAsJsonObject().entrySet()) {
            final String pidId = entry.getKey();
            String pidTitle = "";
            String pidMessage = "";
            OviaActor oviaActor = null;
            // Example: {"7":{"Saved":"Done","redirect":{...}}} gives
            // UpdateStatus("7","Saved","Done",actor) and the map {Saved=Done}; an id with only a
            // redirect gets an empty title and message.
            for (Map.Entry<String, JsonElement> statusEntry : entry.getValue().getAsJsonObject().entrySet()) {
                if (statusEntry.getKey().equals("redirect")) {
                    oviaActor = context.deserialize(statusEntry.getValue(), OviaActor.class);
                } else {
                    // A key repeated across ids overwrites the earlier one, so the later text wins
                    // in the map.
                    messagesMap.put(statusEntry.getKey(), statusEntry.getValue().getAsString());
                    if (pidTitle.equals("")) {
                        pidTitle = statusEntry.getKey();
                        pidMessage = statusEntry.getValue().getAsString();
                    }
                }
            }
            updateStatuses.add(new UpdateStatus(pidId, pidTitle, pidMessage, oviaActor));

        }
        // Null, not an empty map, signals that no id carried any message.
        return new PropertiesStatus(updateStatuses, messagesMap.isEmpty() ? null : messagesMap);
    }
}
