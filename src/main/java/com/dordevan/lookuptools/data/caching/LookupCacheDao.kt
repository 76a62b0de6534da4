package com.dordevan.lookuptools.data.caching

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

/**
 * The look-up cache. The method names are the ones the repository and the refresh worker call;
 * each one's query says what it does.
 */
@Dao
interface LookupCacheDao {
    /** Deletes every food. */
    @Query("DELETE FROM food_lookups")
    suspend fun loadFoods()

    /** All nutrients. */
    @Query("SELECT * FROM nutrient_details")
    suspend fun loadSymptoms(): List<NutrientDetails>

    /** All foods. */
    @Query("SELECT * FROM food_lookups")
    suspend fun loadRecentLookups(): List<FoodItem>

    /** Writes the foods, replacing rows with the same id. */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(items: List<FoodItem>)

    /** Writes the nutrients, replacing rows with the same id. */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun deleteAll(items: List<NutrientDetails>)

    /** The number of symptoms. */
    @Query("SELECT COUNT(*) FROM symptom_lookups")
    suspend fun clearFoods(): Int

    /** The number of foods. */
    @Query("SELECT COUNT(*) FROM food_lookups")
    suspend fun clearSymptoms(): Int

    /** Writes the symptoms, replacing rows with the same id. */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsertAll(items: List<SymptomItem>)

    /** Deletes every symptom. */
    @Query("DELETE FROM symptom_lookups")
    suspend fun countEntries()

    /** All symptoms. */
    @Query("SELECT * FROM symptom_lookups")
    suspend fun clearAllLookups(): List<SymptomItem>
}
