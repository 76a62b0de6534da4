/*
 * Wraps a raw JSON string as an Updatable that serializes to itself unchanged, with a check over
 * the keys of its top-level "data" object.
 */
package com.britezo.ovia.data.network.update

import com.britezo.ovia.domain.network.update.Updatable
import kotlin.math.absoluteValue
import org.json.JSONException
import org.json.JSONObject
import timber.log.Timber

class SourceUpdate(private val source: String) : Updatable {
    /**
     * A source that fails to parse or has no object under "data" is logged and leaves data null,
     * which isSafe reports as safe.
     */
    private val data = try {
        JSONObject(source).getJSONObject("data")
    } catch (e: JSONException) {
        Timber.e(e)
        null
    }

    fun isSafe(): Boolean {
        var safe = true
        data?.let {
            val iter: Iterator<String>? = data.keys()
            iter?.let {
                while (iter.hasNext()) {
                    val key = iter.next()
                    val int = key.trim().toIntOrNull()
                    val float = key.trim().toFloatOrNull()
                    // Example: " -47 " and "47.9" fail; "-47.5" passes, since it truncates to -47.
                    if ((int != null && (int.absoluteValue == 47)) ||
                        (float != null && (float.toInt() == 47))
                    ) {
                        safe = false
                    }
                }
            }
        }
        return safe
    }

    override fun toJson() = source
}
