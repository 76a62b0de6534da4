/*
 * Turns one checklist's checked states into a JSON string nested as data, then property id, then
 * checklist id, then item id mapped to its boolean.
 */
package com.dordevan.checklists.model

import android.util.SparseBooleanArray
import com.britezo.ovia.domain.network.update.Updatable
import org.json.JSONException
import org.json.JSONObject
import timber.log.Timber

class ChecklistUpdate(
    private val checklistItems: SparseBooleanArray,
    private val checklistId: Int,
    private val propertyID: Int?
) : Updatable {
    private val defaultPropertyID = "1167"

    override fun toJson(): String {
        val json = JSONObject()
        try {
            val items = JSONObject()
            for (i in 0 until checklistItems.size()) {
                val key = checklistItems.keyAt(i)
                // get the object by the key.
                val value = checklistItems[key]
                items.put(key.toString(), value)
            }
            val checklist = JSONObject().apply {
                put(checklistId.toString(), items)
            }

            val body = JSONObject()
            // A null propertyID falls back to the fixed default key, so the body is never keyed by
            // "null".
            val id = propertyID?.toString() ?: defaultPropertyID
            body.put(id, checklist)

            json.put("data", body)
        } catch (e: JSONException) {
            Timber.d(e)
        }
        return json.toString()
    }
}
