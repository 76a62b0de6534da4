package com.dordevan.lookuptools.data.caching

import androidx.room.TypeConverter

/**
 * Stores a food's list of nutrient ids as one comma-separated TEXT value.
 */
class StringListConverter {
    @TypeConverter
    fun fromList(ids: List<Int>?): String? = ids?.joinToString(",")

    @TypeConverter
    fun toList(value: String?): List<Int>? =
        value?.split(",")?.filter { it.isNotEmpty() }?.map { it.toInt() }
}
