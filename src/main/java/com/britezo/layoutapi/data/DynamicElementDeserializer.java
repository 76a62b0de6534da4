/*
 * Turns a JSON array into a flat list of layout elements. The anonymous converter in deserialize
 * hands each JSON object to the Gson context as an Element. Objects whose "type" is 4 instead
 * become CellElement, and their "elementCollection" array is parsed through the same converter, so
 * cells can nest to any depth. parseJsonArray walks an array, inlines nested arrays into the same
 * result list, and drops entries that are neither objects nor arrays or that convert to null.
 */
package com.britezo.layoutapi.data;

import androidx.annotation.Keep;

import com.google.gson.reflect.TypeToken;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.britezo.layoutapi.domain.model.CellElement;
import com.britezo.layoutapi.domain.model.Element;
import com.britezo.ovia.utils.ElementConverter;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

@Keep
public class DynamicElementDeserializer implements JsonDeserializer {

    @Override
    public List<Element> deserialize(JsonElement json,
                                     Type typeOfT,
                                     final JsonDeserializationContext context) throws JsonParseException {
        // The root must be a JSON array; getAsJsonArray throws IllegalStateException for any other
        // input.
        return parseJsonArray(json.getAsJsonArray(), new ElementConverter() {
            @Override
            public Element convert(JsonObject json) {
                if (json != null) {
                    // we have to parse json array as a part of the cell manually (type 4 is a cell)
                    if (json.has("type") && json.get("type").getAsInt() == 4) {
                        TypeToken<CellElement> cellType = new TypeToken<CellElement>() {
                        };
                        JsonElement rawCollection = json.get("elementCollection");
                        // An explicit JSON null would make getAsJsonArray fail with a cast error,
                        // so it is mapped to null here, the same as an absent key; both yield an
                        // empty list from parseArrayFor.
                        JsonArray elementCollection = rawCollection != null && rawCollection.isJsonNull()
                                ? null : json.getAsJsonArray("elementCollection");
                        // Children are parsed before the cell itself; setElementCollection then
                        // replaces whatever collection the context filled in, so the cell keeps
                        // the elements this converter produced.
                        List elements = parseArrayFor(DynamicElementDeserializer.this, elementCollection, this);
                        CellElement cell = (CellElement) parseElementFor(DynamicElementDeserializer.this, cellType, context, json);
                        cell.setElementCollection(elements);
                        return cell;
                    }
                    TypeToken<Element> elementType = new TypeToken<Element>() {
                    };
                    return parseElementFor(DynamicElementDeserializer.this, elementType, context, json);
                }
                return null;
            }
        });
    }

    /**
     * Delegates to the private parseElement so the anonymous converter can reach it through an
     * explicit instance.
     */
    static Element parseElementFor(DynamicElementDeserializer instance,
                                   TypeToken<? extends Element> type,
                                   JsonDeserializationContext context,
                                   JsonElement json) {
        return instance.parseElement(type, context, json);
    }

    static List parseArrayFor(DynamicElementDeserializer instance,
                              JsonArray jsonArray,
                              ElementConverter converter) {
        return instance.parseJsonArray(jsonArray, converter);
    }

    private Element parseElement(TypeToken<? extends Element> type,
                                 JsonDeserializationContext context,
                                 JsonElement json) {
        return context.deserialize(json, type.getType());
    }

    /**
     * Example: [{A}, [{B}, 5], null] yields [A, B], because the inner array is flattened and the
     * number and null are skipped.
     */
    private <T> List<T> parseJsonArray(JsonArray jsonArray, ElementConverter converter) {
        int len = 0;
        if (null != jsonArray) {
            len = jsonArray.size();
        }
        // A null or empty array gives a new empty list rather than null, so setElementCollection
        // always receives a list.
        if (len == 0) {
            return new ArrayList<>(0);
        }
        List<T> elements = new ArrayList<>(len);
        T element;
        List<T> elementList = null;
        for (int i = 0; i < len; i++) {
            elementList = null;
            if (jsonArray.get(i).isJsonObject()) {
                element = (T) converter.convert(jsonArray.get(i).getAsJsonObject());
            } else if (jsonArray.get(i).isJsonArray()) {
                elementList = parseJsonArray(jsonArray.get(i).getAsJsonArray(), converter);
                element = null;
            } else {
                element = null;
            }
            if (element != null) {
                elements.add(element);
            }
            if (elementList != null) {
                elements.addAll(elementList);
            }
        }
        return elements;
    }

}
