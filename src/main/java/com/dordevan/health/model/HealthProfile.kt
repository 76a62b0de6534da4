/*
 * Models the health profile payload as nested Moshi-mapped sections, each holding a link and
 * sometimes completion or progress data, with a default for every field so absent JSON keys fall
 * back to empty values. toHealthProfile flattens the sections into domain.HealthProfile,
 * reformatting completion timestamps through formatDate and turning the pathway fraction into a
 * whole percent.
 */
package com.dordevan.health.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import text.parseLocalDateTime
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle

@JsonClass(generateAdapter = true)
class HealthProfile(
    @Json(name = "health_conditions") val healthConditions: HealthConditions = HealthConditions(),
    @Json(name = "health_assessment") val healthAssessment: HealthAssessment = HealthAssessment(),
    @Json(name = "health_screener") val healthScreener: HealthScreener = HealthScreener(),
    @Json(name = "personalized_health_pathway") val healthPathway: HealthPathway = HealthPathway(),
    @Json(name = "enrolled_programs") val enrolledPrograms: EnrolledPrograms = EnrolledPrograms()
) {


    @JsonClass(generateAdapter = true)
    class HealthConditions(val link: String = "")

    @JsonClass(generateAdapter = true)
    class HealthAssessment(
        val link: String = "",
        val completed: String? = ""
    )

    @JsonClass(generateAdapter = true)
    class HealthScreener(
        val link: String? = "",
        val completed: String? = ""
    )

    @JsonClass(generateAdapter = true)
    class HealthPathway(
        val link: String = "",
        @Json(name = "percent_complete") val percentComplete: Double = 0.0
    )

    @JsonClass(generateAdapter = true)
    class EnrolledPrograms(val link: String = "")

    /**
     * Maps each section to one flat field; a null screener link becomes an empty string, and
     * percentComplete is scaled then truncated, so 0.425 gives 42.
     */
    fun toHealthProfile() = domain.HealthProfile(
        healthConditions = healthConditions.link,
        assessmentLink = healthAssessment.link,
        assessmentCompletionDate = formatDate(healthAssessment.completed),
        screenerLink = healthScreener.link ?: "",
        screenerCompletionDate = formatDate(healthScreener.completed),
        healthPathwayLink = healthPathway.link,
        percentComplete = (healthPathway.percentComplete * 100).toInt(),
        enrolledPrograms = enrolledPrograms.link
    )

    /**
     * Null or empty input returns an empty string without parsing; other text is parsed with
     * networkDateFormat and rendered as a medium-length localized date, dropping the time of day.
     */
    private fun formatDate(dateTime: String?): String = if (dateTime.isNullOrEmpty()) {
        ""
    } else {
        dateTime.parseLocalDateTime(networkDateFormat)
            .format(DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM))
    }

    private companion object {
        private const val networkDateFormat = "yyyy-MM-dd HH:mm:ss"
    }
}
