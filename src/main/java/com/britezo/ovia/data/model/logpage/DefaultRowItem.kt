package com.britezo.ovia.data.model.logpage

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Represents a row item in LogPageSection without any other complex data
 */
@JsonClass(generateAdapter = true)
open class DefaultRowItem(
    @Json(name = "data_pid2") var dataPid2: Int = -1,
    @Json(name = "item_input_type") var inputType: Int = -1, //FIXME make enum
    @Json(name = "item_input_type_constant") var inputTypeConstant: String? = null,
    @Json(name = "item_primary_text") primaryText: String = ""
) : RowItem(primaryText) {

    /**
     * -1 is the declared default, so a row parsed without data_pid2 reports false here.
     */
    fun hasDataPid2(): Boolean {
        return dataPid2 != -1
    }

}
