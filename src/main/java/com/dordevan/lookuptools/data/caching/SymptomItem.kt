package com.dordevan.lookuptools.data.caching

import androidx.annotation.Keep
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.dordevan.lookuptools.data.repository.LookupUI

/**
 * Room row for table "symptom_lookups"; value is the address of the symptom's page.
 */
@Keep
@Entity(tableName = "symptom_lookups")
data class SymptomItem(
    @PrimaryKey
    val id: Int,
    val type: Int,
    val name: String,
    val value: String,
) {
    fun toUiModel(): LookupUI = LookupUI(id = value, name = name)
}
