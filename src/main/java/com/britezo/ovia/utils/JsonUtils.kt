package com.britezo.ovia.utils

import org.json.JSONObject

object JsonUtils {
    /**
     * Calls [action] with each object of the array under [key], in order; nothing happens when the
     * key is absent or holds no array.
     */
    @JvmStatic
    fun forEachInArray(json: JSONObject, key: String, action: (JSONObject) -> Unit) {
        val array = json.optJSONArray(key) ?: return
        for (i in 0 until array.length()) {
            action(array.getJSONObject(i))
        }
    }
}
