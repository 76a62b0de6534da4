/*
 * Wraps the single BirthReport that Gson reads from the response's one numbered key.
 */
package com.dordevan.pregnancy.model

import com.google.gson.annotations.SerializedName
import androidx.annotation.Keep

@Keep
class BirthReportResponse(
    @SerializedName("252")
    val data: BirthReport
)
