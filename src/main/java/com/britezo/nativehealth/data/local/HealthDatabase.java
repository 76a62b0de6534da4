/*
 * Room database over the CachedHealthData table at schema version 2, exposing one DAO accessor.
 */
package com.britezo.nativehealth.data.local;

import androidx.room.Database;
import androidx.room.RoomDatabase;

@Database(entities = CachedHealthData.class, version = 2)
public abstract class HealthDatabase extends RoomDatabase {

    public abstract CachedHealthDao getCachedHealthDao();

}
