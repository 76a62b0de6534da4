/*
 * Holds a parsed profile and reduces it to a ProfileSummary for display, reformatting the
 * enrollment date and choosing one partner logo.
 */
package com.dordevan.health.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import text.parseLocalDateTime
import app.viewholders.LogoItem
import app.viewholders.ProfileSummary
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle

@JsonClass(generateAdapter = true)
class Profile(
    @Json(name = "first_name")
    val firstName: String = "",
    @Json(name = "enrollment_date")
    val _enrollmentDate: String = "",
    @Json(name = "profile_image")
    val profileImage: ProfileImage = ProfileImage(),
    @Json(name = "partner_logos")
    val partnerLogos: List<PartnerLogo> = emptyList(),
    ) {
    /**
     * Recomputed on every read from _enrollmentDate, which is expected in yyyy-MM-dd HH:mm:ss
     * form, and rendered as a medium-style localized date; an empty source gives an empty string.
     */
    @Json(ignore = true)
    private val enrollmentDate: String
        get() {
            if (_enrollmentDate.isEmpty()) return ""

            val inputFormat = "yyyy-MM-dd HH:mm:ss"

            val instant = _enrollmentDate.parseLocalDateTime(inputFormat)

            return instant.format(
                DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM)
            )
        }

    /**
     * The logo with the smallest order wins, and on a tie the first such logo in the list; with no
     * logos, or a null profile image, empty defaults are used.
     */
    fun toSummary(): ProfileSummary {
        return ProfileSummary(
            firstName = firstName,
            enrollmentDate = enrollmentDate,
            profileImage = profileImage.image ?: "",
            logo = partnerLogos.minByOrNull { it.order }?.toLogoItem() ?: LogoItem()
        )
    }

}
