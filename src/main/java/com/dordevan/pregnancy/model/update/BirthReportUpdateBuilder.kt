/*
 * Turns a BirthReportModel into the JSON text of an Updatable. create() fills the json field with
 * delivery details, builds one object per baby through buildBabyJSON, and nests the result under
 * the key "252" of an outer object. The calculate helpers merge whole and fraction inputs into
 * single values, treating -1 as unset. Every write goes through put, which drops null values.
 */
package com.dordevan.pregnancy.model.update

import com.dordevan.pregnancy.ui.fragment.birthreport.BabyDetailsModel
import com.dordevan.pregnancy.ui.fragment.birthreport.BirthReportModel
import com.britezo.ovia.domain.network.update.Updatable
import com.britezo.ovia.utils.KeyboardUtils
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import timber.log.Timber
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter

class BirthReportUpdateBuilder(private val model: BirthReportModel) {
    companion object {
        private const val GRAMS_PER_KILOGRAMS = 1000f
        private const val OUNCES_PER_POUND = 16f
        private const val INT_TO_DECIMAL = 10f
    }

    private val json = JSONObject()

    /**
     * Name, birth timestamp, sex and birth type come straight from the model. Weight and length
     * are written only when their helpers return a value, and complications only when the list has
     * entries.
     */
    private fun buildBabyJSON(model: BabyDetailsModel): JSONObject {
        return JSONObject().apply {
            put(this, "name", model.name.value)
            put(this, "birth_datetime", createTimestamp(model.birthDateTime))
            put(this, "sex", model.sex.value?.value)

            calculateBabyWeight(model)?.let { put(this, "weight", it) }
            calculateBabyLength(model)?.let { put(this, "length", it) }
            put(this, "birth_type", model.birthType.value?.value)

            if (model.complications.isNotEmpty()) {
                put(this, "complication_list", JSONArray(model.complications))
            }
        }
    }

    @Suppress("MagicNumber")
    private fun calculateBabyLength(model: BabyDetailsModel): Float? {
        // -1 marks an unset input and counts as zero here.
        fun Int.sanitize() = if (this != -1) this else 0

        val whole = model.lengthPrimary.value.sanitize()
        val fraction = model.lengthSecondary.value.sanitize()
        // The secondary value is tenths, so 20 and 5 give 20.5. With both unset the sum is 0, and
        // takeIf turns a non-positive converted length into null, so no length key is written.
        val length = (whole + fraction / 10f)
        return KeyboardUtils.convertLength(length, this.model.isLengthMetric)
            .takeIf { it > 0f }
    }

    @Suppress("MagicNumber")
    private fun calculateBabyWeight(model: BabyDetailsModel): Float? {
        fun Int.sanitize() = if (this != -1) this else 0

        val whole = model.weightPrimary.value.sanitize()
        val fraction = model.weightSecondary.value.sanitize()
        // The secondary value is grams when metric and ounces otherwise, so 3 and 250 give 3.25
        // and 7 and 8 give 7.5.
        val weight = whole + fraction / if (
            this.model.isBabyWeightMetric
        ) GRAMS_PER_KILOGRAMS else OUNCES_PER_POUND

        return KeyboardUtils.convertWeight(weight, this.model.isBabyWeightMetric)
            .takeIf { it > 0f }
    }

    /**
     * Gives labor duration in seconds, so 2 hours and 30 minutes give (120 + 30) * 60 = 9000.
     */
    private fun calculateDuration(): Int {
        val details = this.model.deliveryDetails

        fun Int.sanitize() = if (this != -1) this else 0

        val hours = details.hours.value.sanitize()
        val minutes = details.minutes.value.sanitize()

        return (hours * 60 + minutes) * 60
    }

    @Suppress("MagicNumber")
    private fun calculateWeightAtDelivery(): Int {
        val weight = KeyboardUtils.convertWeight(
            model.deliveryDetails.weightAtDelivery.value.toFloat(),
            model.isWeightMetric
        )

        // A non-positive converted weight becomes -1, which create leaves out.
        return if (weight > 0f) weight.toInt() else -1
    }

    /**
     * The local time is placed in the device's default zone. Without convert the offset is written
     * with a colon, as in +01:00. With convert the Z pattern writes it as +0100.
     */
    @Suppress("MagicNumber")
    private fun createTimestamp(time: LocalDateTime, convert: Boolean = false): String {
        return ZonedDateTime
            .of(time, ZoneId.systemDefault())
            .format(
                if (convert) {
                    DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssZ")
                } else {
                    DateTimeFormatter.ISO_OFFSET_DATE_TIME
                }
            )
    }

    /**
     * A JSONException is only logged, so a bad field is left out and the rest of the report is
     * still built.
     */
    private fun put(json: JSONObject, name: String, value: Any?) {
        if (value != null) {
            try {
                json.put(name, value)
            } catch (e: JSONException) {
                Timber.d(e)
            }
        }
    }

    /**
     * Optional fields are written only when set: a location id other than -1, non-empty names and
     * story, a positive duration and delivery weight, non-empty complication lists, and admission
     * and discharge values that are LocalDateTime.
     */
    fun create(): Updatable {
        val details = model.deliveryDetails
        if (details.locationId != -1) {
            put(json, "location_id", details.locationId)
        }
        if (details.locationName.isNotEmpty()) {
            put(json, "location_name", details.locationName)
        }
        put(json, "location", details.location.value?.value)
        put(json, "who_performed", details.provider.value?.value)

        if (details.providerName.value.isNotEmpty()) {
            put(json, "providers_name", details.providerName.value)
        }

        (details.dayAdmitted.value as? LocalDateTime)?.let { put(json, "day_admitted", createTimestamp(it, true)) }
        (details.dayDischarged.value as? LocalDateTime)?.let { put(json, "day_discharged", createTimestamp(it, true)) }

        val duration = calculateDuration()
        if (duration > 0) {
            put(json, "labor_duration", duration)
        }

        details.epidural.value?.let { put(json, "epidural", it) }

        val weightAtDelivery = calculateWeightAtDelivery()
        if (weightAtDelivery > 0) {
            put(json, "weight_at_delivery", weightAtDelivery)
        }

        if (details.complications.isNotEmpty()) {
            put(json, "delivery_complication_list", JSONArray(details.complications))
        }

        if (details.birthStory.value.isNotEmpty()) {
            put(json, "birth_story", details.birthStory.value)
        }

        val babies = JSONArray(model.babies.map { buildBabyJSON(it) })
        put(json, "baby_list", babies)

        val updateObject = JSONObject()
        put(updateObject, "252", json)

        // The returned Updatable yields the outer object's JSON text.
        return Updatable { updateObject.toString() }
    }
}
