/*
 * Room database over three lookup tables at schema version 1, with StringListConverter registered
 * database-wide and one DAO.
 */
package com.dordevan.lookuptools.data.caching

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters

@Database(
    entities = [
        FoodItem::class,
        SymptomItem::class,
        NutrientDetails::class,
    ], version = 1
)
@TypeConverters(StringListConverter::class)
abstract class LookupDatabase : RoomDatabase() {
    abstract fun lookupDao(): LookupCacheDao
}
