/*
 * Gson wrapper whose list, read from key "1137", stays empty if absent.
 */
package com.britezo.ovia.model

import com.google.gson.annotations.SerializedName

class ResponseSpecialConditions {
    @SerializedName("1137")
    val specialConditions: List<SpecialCondition> = emptyList()
}
