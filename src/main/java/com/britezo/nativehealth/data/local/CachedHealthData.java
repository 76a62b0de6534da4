/*
 * Row type for the Room table nhtable: each instance caches, under a unique path, a timestamp, a
 * tracking namespace and two lists of layout elements, and converters store each of these as a
 * text column. Room fills it through the constructor and reads it through the package-private
 * getters, which keeps the class local to this package.
 */
package com.britezo.nativehealth.data.local;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;
import androidx.room.TypeConverters;

import com.britezo.layoutapi.domain.model.Element;

import java.time.ZonedDateTime;
import java.util.List;

@Keep
@Entity(tableName = "nhtable")
class CachedHealthData {

    /**
     * The path is the primary key, so at most one cached row exists per path, and it must not be
     * null because the column is NOT NULL.
     */
    @PrimaryKey
    @NonNull
    private String path;

    /**
     * Stored as TEXT through ZonedDateTimeConverters, and the column may be null.
     */
    @TypeConverters(ZonedDateTimeConverters.class)
    private ZonedDateTime dateTime;

    private String cachedTrackingNamespace;

    /**
     * Both element lists are written as JSON text by CachedTypeConverters, and a null column reads
     * back as an empty list rather than null.
     */
    @TypeConverters(CachedTypeConverters.class)
    private List<Element> cachedStack;

    @TypeConverters(CachedTypeConverters.class)
    private List<Element> cachedExtra;

    CachedHealthData(
            String path,
            ZonedDateTime dateTime,
            String cachedTrackingNamespace,
            List<Element> cachedStack,
            List<Element> cachedExtra) {
        this.path = path;
        this.dateTime = dateTime;
        this.cachedTrackingNamespace = cachedTrackingNamespace;
        this.cachedStack = cachedStack;
        this.cachedExtra = cachedExtra;
    }

    List<Element> getCachedExtra() {
        return cachedExtra;
    }

    List<Element> getCachedStack() {
        return cachedStack;
    }

    String getCachedTrackingNamespace() {
        return cachedTrackingNamespace;
    }

    ZonedDateTime getDateTime() {
        return dateTime;
    }

    String getPath() {
        return path;
    }

}
