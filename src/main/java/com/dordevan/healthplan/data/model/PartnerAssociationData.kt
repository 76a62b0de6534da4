/*
 * Holds a partner name and a raw enrollment timestamp read from JSON, and turns them into a
 * PartnerData for display, with the timestamp shown as a localized medium-style date.
 */
package com.dordevan.healthplan.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import app.enrollment.PartnerData
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import text.parseLocalDateTime

@JsonClass(generateAdapter = true)
class PartnerAssociationData(
    @Json(name = "partner_name")
    val partnerName: String = "",
    @Json(name = "enrollment_date")
    //string in yyyy-MM-dd HH:mm:ss format
    val _enrollmentDate: String = "",
) {

    // Enrollment date formatted for display, empty when no date is set
    @Json(ignore = true)
    private val enrollmentDate: String
        get() =
            if (_enrollmentDate.isNotEmpty().not()) ""
            else _enrollmentDate
                .parseLocalDateTime("yyyy-MM-dd HH:mm:ss")
                .format(
                    DateTimeFormatter.ofLocalizedDate(
                        FormatStyle.MEDIUM
                    )
                )

    /**
     * The date is worked out again on each call: an empty raw value gives an empty string,
     * otherwise the time of day is dropped and the output follows the formatter's default locale.
     */
    fun toDisplayModel() = PartnerData(
        partnerName,
        enrollmentDate
    )

}
