/*
 * Turns a birth report received as JSON into the birth report screen's editable form state. Gson
 * fills BirthReport and its nested Baby entries using the serialized names. populateUiModel then
 * copies each field that is present into the delivery details of a BirthReportModel. Along the way
 * it turns integer codes into enums, ISO date strings into picker values plus display text,
 * seconds into hours and minutes, and weights and lengths into whole and fractional parts. Absent
 * fields leave the form's current values untouched, and each baby becomes a new BabyDetailsModel
 * in the model's list.
 */
package com.dordevan.pregnancy.model

import com.google.gson.annotations.SerializedName
import androidx.annotation.Keep
import com.dordevan.pregnancy.model.enums.BirthDeliveryProvider
import com.dordevan.pregnancy.model.enums.BirthLocation
import com.dordevan.pregnancy.model.enums.BirthType
import com.dordevan.pregnancy.model.enums.Gender
import com.dordevan.pregnancy.ui.fragment.birthreport.BabyDetailsModel
import com.dordevan.pregnancy.ui.fragment.birthreport.BirthReportModel
import com.britezo.ovia.utils.toInches
import com.britezo.ovia.utils.toOunces
import com.britezo.ovia.utils.toPounds
import java.time.Duration
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import kotlin.math.roundToInt

/**
 * Every field except babies is optional. Integer fields hold codes that the enum parse functions
 * decode, and laborDuration is in seconds.
 */
@Keep
class BirthReport(
    @SerializedName("epidural")
    val epidural: Boolean? = null,
    @SerializedName("location")
    val location: Int? = null,
    @SerializedName("location_id")
    val locationId: Int? = null,
    @SerializedName("location_name")
    val locationName: String? = null,
    @SerializedName("who_performed")
    val whoPerformed: Int? = null,
    @SerializedName("providers_name")
    val providerName: String? = null,
    @SerializedName("day_admitted")
    val dayAdmitted: String? = null,
    @SerializedName("day_discharged")
    val dayDischarged: String? = null,
    @SerializedName("labor_duration")
    val laborDuration: Long? = null,
    @SerializedName("weight_at_delivery")
    val weightAtDelivery: Float? = null,
    @SerializedName("birth_story")
    val birthStory: String? = null,
    @SerializedName("delivery_complication_list")
    val complications: List<Int>? = null,
    @SerializedName("baby_list")
    val babies: List<Baby>
) {
    /**
     * name and dateTime have no default. dateTime must be an ISO date-time with an offset, or
     * populateUiModel cannot parse it.
     */
    class Baby(
        @SerializedName("name")
        val name: String,
        @SerializedName("sex")
        val sex: Int? = null,
        @SerializedName("birth_datetime")
        val dateTime: String,
        @SerializedName("weight")
        val weight: Float? = null,
        @SerializedName("length")
        val length: Float? = null,
        @SerializedName("birth_type")
        val birthType: Int? = null,
        @SerializedName("complication_list")
        val complications: List<Int>? = null,
    )

    /**
     * Only ever writes into the model, so calling it twice adds the babies a second time while the
     * optional details are simply overwritten.
     */
    internal fun populateUiModel(model: BirthReportModel) {
        val detailsModel = model.deliveryDetails
        epidural?.let { detailsModel.epidural.value = it }
        location?.let { detailsModel.location.value = BirthLocation.parse(it) }
        locationId?.let { detailsModel.setLocationId(it) }
        locationName?.let { detailsModel.setLocationName(it) }
        whoPerformed?.let { detailsModel.deliveryProvider.value = BirthDeliveryProvider.parse(it) }
        providerName?.let { detailsModel.providerName.value = it }
        dayAdmitted?.let {
            // The offset is parsed and then dropped, so the LocalDateTime keeps the wall-clock
            // time as written. A string without an offset throws DateTimeParseException.
            val dateTime = LocalDateTime.parse(it, DateTimeFormatter.ISO_OFFSET_DATE_TIME)
            detailsModel.dayAdmitted.selectedValue = dateTime
            // The display text uses the full month name in the default locale, a two-digit day and
            // a four-digit year. It is stored beside the LocalDateTime that the picker uses.
            detailsModel.dayAdmitted.value = dateTime.format(DateTimeFormatter.ofPattern("MMMM dd, yyyy"))
        }
        dayDischarged?.let {
            val dateTime = LocalDateTime.parse(it, DateTimeFormatter.ISO_OFFSET_DATE_TIME)
            detailsModel.dayDischarged.selectedValue = dateTime
            detailsModel.dayDischarged.value = dateTime.format(DateTimeFormatter.ofPattern("MMMM dd, yyyy"))
        }
        laborDuration?.let {
            val duration = Duration.ofSeconds(it)
            // toHours truncates and the minutes keep only the remainder, so 9000 seconds becomes 2
            // hours and 30 minutes, and any partial minute is dropped.
            detailsModel.laborHours.value = duration.toHours().toInt()
            detailsModel.laborMinutes.value = (duration.toMinutes() % 60).toInt()
        }
        weightAtDelivery?.let {
            // toInt truncates toward zero, so only whole units are kept here and the fraction is
            // lost, unlike the per-baby weight below.
            val primaryWeight = weightAtDelivery.toPounds(model.weightUnit).toInt()
            detailsModel.weightAtDelivery.value = primaryWeight
        }
        birthStory?.let { detailsModel.birthStory.value = it }

        complications?.let { detailsModel.setComplications(it) }

        /**
         * Inserting at index keeps the response order. Each index is at most the list's current
         * size, because every earlier iteration added one item, so add stays in range. Entries
         * already in the list end up after the new ones.
         */
        babies.forEachIndexed { index, baby ->
            model.babies.add(
                index, BabyDetailsModel().apply {
                    name.value = baby.name
                    baby.sex?.let { sex.value = Gender.parse(it) }
                    baby.birthType?.let { birthType.value = BirthType.parse(it) }
                    baby.complications?.let { complications ->
                        setComplications(complications)
                    }
                    // Unlike the admission dates, this parse is not guarded. A malformed value
                    // throws after the delivery details and any earlier babies have already been
                    // applied.
                    val dateTime = LocalDateTime.parse(baby.dateTime, DateTimeFormatter.ISO_OFFSET_DATE_TIME)
                    val date = dateTime.toLocalDate()
                    val time = dateTime.toLocalTime()
                    dateOfBirth.selectedValue = date
                    dateOfBirth.value = date.format(DateTimeFormatter.ofPattern("MMMM dd, yyyy"))
                    timeOfBirth.selectedValue = time
                    // The SHORT localized style follows the device locale, so it shows either a
                    // 12-hour or a 24-hour clock.
                    timeOfBirth.value = time.format(DateTimeFormatter.ofLocalizedTime(FormatStyle.SHORT))
                    baby.weight?.let { weight ->
                        val primaryWeight = weight.toPounds(model.weightUnit)
                        val primary = primaryWeight.toInt()
                        // The whole part goes to weightPrimary, and only the fraction is passed to
                        // toOunces. For example, a converted weight of 7.5 gives 7 and passes 0.5
                        // on.
                        val secondary = (primaryWeight - primary).toOunces(model.weightUnit)
                        weightPrimary.value = primary
                        weightSecondary.value = secondary
                    }
                    baby.length?.let { len ->
                        val primaryLength = len.toInches(model.lengthUnit)
                        // Rounding to tenths before splitting lets a carry reach the whole part.
                        // For example, 19.76 becomes 198, giving 19 and 8, while 19.96 becomes
                        // 200, giving 20 and 0.
                        val primary = (primaryLength * 10).roundToInt() / 10
                        val secondary = (primaryLength * 10).roundToInt() % 10
                        lengthPrimary.value = primary
                        lengthSecondary.value = secondary
                    }
                }
            )
        }
    }
}
