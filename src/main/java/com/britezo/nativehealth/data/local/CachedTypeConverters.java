/*
 * Converts lists of layout Element objects to and from JSON text so Room can store each list in a
 * single TEXT column. One Moshi instance and one list adapter are built once in static fields and
 * shared by both conversion methods. Reading falls back to an empty list instead of failing.
 */
package com.britezo.nativehealth.data.local;

import adapters.JsonAdapterFactory;

import androidx.room.TypeConverter;

import com.google.common.reflect.TypeToken;
import com.britezo.layoutapi.data.DynamicElementAdapter;
import com.britezo.layoutapi.domain.model.Element;
import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.Collections;
import java.util.List;

import timber.log.Timber;

abstract class CachedTypeConverters {

    /**
     * The anonymous TypeToken subclass keeps the generic argument, so LIST_TYPE is List<Element>
     * itself rather than the erased raw List.
     */
    private static final Type LIST_TYPE = new TypeToken<List<Element>>() {
    }.getType();
    /**
     * DynamicElementAdapter is registered for exactly LIST_TYPE, so it handles the whole list,
     * while other types Moshi needs are offered to JsonAdapterFactory.
     */
    private static final Moshi MOSHI
            = new Moshi.Builder()
            .add(LIST_TYPE, new DynamicElementAdapter())
            .add(new JsonAdapterFactory())
            .build();
    private static final JsonAdapter<List<Element>> LIST_ADAPTER = MOSHI.adapter(LIST_TYPE);

    @TypeConverter
    public static String toJson(List<Element> elements) {
        return LIST_ADAPTER.toJson(elements);
    }

    @TypeConverter
    public static List<Element> fromJson(String json) {
        // A null column value yields an empty list, so callers get a list even for rows saved
        // without one.
        if (json == null) {
            return Collections.emptyList();
        }

        // Only IOException is handled here: it is logged with the raw JSON and replaced by an
        // empty list, so one unreadable row does not fail the whole load.
        try {
            return LIST_ADAPTER.fromJson(json);
        } catch (IOException e) {
            Timber.e(e, "Parsing failed for data: %s", json);
            return Collections.emptyList();
        }
    }

}
