/*
 * Reads a boolean sent either as true/false or as a number, where only a number whose integer part
 * is 1 counts as true, and writes it back as an Int.
 */
package com.britezo.ovia.data.network

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

import text.booleanToInt

class BooleanIntegerAdapter {
    @FromJson
    fun fromJson(json: Any): Boolean? {
        if (json is Boolean) {
            return json
        } else if (json is Number) {
            return json.toInt() == 1
        }
        return null
    }

    @ToJson
    fun toJson(value: Boolean?): Int? {
        if (value == null) {
            return null
        }
        return value.booleanToInt()
    }
}
