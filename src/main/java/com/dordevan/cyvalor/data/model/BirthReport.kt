/*
 * Holds a delivery report read from JSON through Moshi and copies it into an editable birth form.
 * populateModel first walks the delivery-level fields into the form's deliveryDetails. It then
 * builds one BabyDetails per entry in babies and stores it at the same index in the form's
 * babyDetails. Each nullable field is applied only when present, so absent JSON values leave
 * whatever the form already held. Date fields arrive as ISO offset strings and are kept twice: as
 * parsed values in extra and as display text in keyValue.
 */
package com.dordevan.cyvalor.data.model

import app.birth.BabyDetails
import app.birth.BirthFormState
import com.dordevan.cyvalor.data.model.enums.BirthDeliveryProvider
import com.dordevan.cyvalor.data.model.enums.BirthLocation
import com.dordevan.cyvalor.data.model.enums.BirthType
import com.britezo.ovia.data.model.enums.Gender
import com.britezo.ovia.utils.AppUtils
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import extensions.setAt
import kotlin.math.roundToInt
import java.time.Duration
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle

/**
 * Only babies has no default, so Moshi rejects a payload that lacks baby_list; every other key may
 * be absent or null.
 */
@JsonClass(generateAdapter = true)
class BirthReport(

    @Json(name = "epidural")
    val epidural: Boolean? = null,

    @Json(name = "location")
    val location: Int? = null,

    @Json(name = "location_id")
    val locationId: Int? = null,

    @Json(name = "location_name")
    val locationName: String? = null,

    @Json(name = "who_performed")
    val whoPerformed: Int? = null,

    @Json(name = "providers_name")
    val providerName: String? = null,

    @Json(name = "day_admitted")
    val dayAdmitted: String? = null,

    @Json(name = "day_discharged")
    val dayDischarged: String? = null,

    @Json(name = "labor_duration")
    val laborDuration: Long? = null,

    @Json(name = "weight_at_delivery")
    val weightAtDelivery: Float? = null,

    @Json(name = "birth_story")
    val birthStory: String? = null,

    @Json(name = "delivery_complication_list")
    val complications: List<Int>? = null,

    @Json(name = "baby_list")
    val babies: List<Baby>
) {

    /**
     * Mutates model in place and returns nothing. It reads model.weightUnits and
     * model.heightUnits, so set those before calling or weights and lengths land in the wrong
     * unit.
     */
    fun populateModel(model: BirthFormState) {

        with(model.deliveryDetails) {
            this@BirthReport.epidural?.let { epidural.keyValue = it }
            this@BirthReport.location?.let { location.keyValue = BirthLocation.fromValue(it) }
            this@BirthReport.locationId?.let { selectedIndex = it }
            this@BirthReport.locationName?.let { selectedText = it }

            this@BirthReport.whoPerformed?.let { providerType.keyValue = BirthDeliveryProvider.fromValue(it) }

            this@BirthReport.providerName?.let { providerName.keyValue = it }

            this@BirthReport.dayAdmitted?.let { admitted ->
                dayAdmitted.run {
                    // The offset in the string is parsed but dropped, so the wall-clock time is
                    // kept as written rather than converted. A string without an offset throws
                    // DateTimeParseException and aborts the rest of populateModel.
                    val dateTime = LocalDateTime.parse(
                        admitted,
                        DateTimeFormatter.ISO_OFFSET_DATE_TIME,
                    )

                    extra = dateTime

                    // Month names come from the default locale, so this display text varies with
                    // device language while extra keeps the exact value.
                    val formatDate = dateTime.format(
                        DateTimeFormatter.ofPattern("MMMM dd, yyyy"),
                    )

                    keyValue = formatDate
                }
            }

            this@BirthReport.dayDischarged?.let { discharged ->
                dayDischarged.run {
                    val dateTime = LocalDateTime.parse(
                        discharged,
                        DateTimeFormatter.ISO_OFFSET_DATE_TIME,
                    )

                    extra = dateTime

                    val formatDate = dateTime.format(
                        DateTimeFormatter.ofPattern("MMMM dd, yyyy"),
                    )

                    keyValue = formatDate
                }
            }

            // laborDuration is in seconds and is split into whole hours plus leftover minutes,
            // dropping any seconds: 9000 gives 150 minutes, which becomes 2 hours and 30 minutes.
            this@BirthReport.laborDuration?.run {
                val duration = Duration.ofSeconds(this)

                durationHours.keyValue = duration.toHours().toInt()
                durationMinutes.keyValue = duration.toMinutes().rem(60).toInt()
            }

            this@BirthReport.weightAtDelivery?.run {
                // toInt truncates, so the fractional part of the converted weight is lost here.
                weight.keyValue = AppUtils.gramsToUnit(this, model.weightUnits).toInt()
            }

            this@BirthReport.birthStory?.let { birthStory.keyValue = it }

            this@BirthReport.complications?.let { complications = it }
        }

        babies.forEachIndexed { index, item ->

            model.babyDetails.setAt(index, BabyDetails().apply {

                name.keyValue = item.name

                item.sex?.let { sex.keyValue = Gender.parse(it) }

                item.birthType?.let { birthType.keyValue = BirthType.fromValue(it) }
                item.complications?.let { complications = it }

                // dateTime is required, so this parse runs for every baby and throws on a string
                // without an offset.
                val dateTime = LocalDateTime.parse(
                    item.dateTime,
                    DateTimeFormatter.ISO_OFFSET_DATE_TIME,
                )

                val date = dateTime.toLocalDate()
                val time = dateTime.toLocalTime()

                with(dateOfBirth) {
                    extra = date

                    val formatDate = date.format(
                        DateTimeFormatter.ofPattern("MMMM dd, yyyy"),
                    )

                    keyValue = formatDate
                }

                with(timeOfBirth) {
                    extra = time

                    // The short localized style follows the default locale, which decides, for
                    // example, between a 12-hour and a 24-hour clock.
                    keyValue = time.format(DateTimeFormatter.ofLocalizedTime(FormatStyle.SHORT))
                }

                item.weight?.run {
                    val weightConverted = AppUtils.gramsToUnit(this, model.weightUnits)

                    // Weight splits into a truncated whole part and the fractional remainder, and
                    // unitToRoundedWeight turns that remainder into the secondary field in the
                    // current unit.
                    val primary = weightConverted.toInt()

                    val secondary = AppUtils.unitToRoundedWeight(weightConverted.rem(1), model.weightUnits)

                    weightPrimary.keyValue = primary
                    weightSecondary.keyValue = secondary
                }

                item.length?.run {
                    val weightConverted = AppUtils.millimetersToUnit(this, model.heightUnits)

                    // Length is rounded to one decimal first and then split into whole units and
                    // tenths, so rounding can carry over. For example, 19.96 gives 200 tenths,
                    // hence 20 and 0, while 19.84 gives 198, hence 19 and 8.
                    val primary = (weightConverted * 10).roundToInt() / 10

                    val secondary = (weightConverted * 10).roundToInt() % 10

                    lengthPrimary.keyValue = primary

                    lengthSecondary.keyValue = secondary
                }
            })
        }
    }

    @JsonClass(generateAdapter = true)
    class Baby(

        @Json(name = "name")
        val name: String,

        @Json(name = "sex")
        val sex: Int? = null,

        @Json(name = "birth_datetime")
        val dateTime: String,

        @Json(name = "weight")
        val weight: Float? = null,

        @Json(name = "length")
        val length: Float? = null,

        @Json(name = "birth_type")
        val birthType: Int? = null,

        @Json(name = "complication_list")
        val complications: List<Int>? = null,
    )
}
