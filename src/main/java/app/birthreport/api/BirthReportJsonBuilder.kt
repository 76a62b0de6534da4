package app.birthreport.api

import app.birth.BabyDetails
import app.birth.BirthFormState
import com.britezo.ovia.data.model.enums.Gender
import com.dordevan.cyvalor.data.model.enums.BirthDeliveryProvider
import com.dordevan.cyvalor.data.model.enums.BirthLocation
import com.dordevan.cyvalor.data.model.enums.BirthType
import com.britezo.ovia.domain.network.update.Updatable
import com.britezo.ovia.utils.AppUtils
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import timber.log.Timber
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter

/**
 * Builds the JSON body for saving a birth report.
 */
internal class BirthReportJsonBuilder(private val model: BirthFormState) {

    // Delivery details object, sent under the key "252".
    private val locationJson = JSONObject()

    /** Returns an [Updatable] whose value is the birth report JSON string. */
    fun toUpdatable(): Updatable {
        // The JSON is built now. The lambda only serializes it, so later changes to the model do
        // not reach the body.
        val root = buildBodyJson()
        return Updatable { root.toString() }
    }

    // ── Root JSON (252 wrapper) ─────────────────────────────────────────────

    private fun buildBodyJson(): JSONObject {
        buildLocationJson()

        val root = JSONObject()
        // locationJson is never null, so "252" is always present, even when it holds only
        // baby_list.
        putIfNotNull(root, "252", locationJson)
        return root
    }

    // ── location ────────────────────────────────────────────────────────────

    private fun buildLocationJson() {
        val deliveryDetails = model.deliveryDetails

        // location_id — only if an item is selected
        if (deliveryDetails.selectedIndex != -1) {
            // -1 means nothing is selected. The selected index itself is what is sent as
            // location_id.
            putIfNotNull(locationJson, "location_id", deliveryDetails.selectedIndex)
        }
        // location_name — only if non-empty
        if (deliveryDetails.selectedText.isNotEmpty()) {
            putIfNotNull(locationJson, "location_name", deliveryDetails.selectedText)
        }
        // location — birth location enum
        putIfNotNull(locationJson, "location", (deliveryDetails.location.value as? BirthLocation)?.value)
        // who_performed — provider type enum
        putIfNotNull(locationJson, "who_performed", (deliveryDetails.providerType.value as? BirthDeliveryProvider)?.value)
        // providers_name — only if non-empty
        if (deliveryDetails.providerName.value.isNotEmpty()) {
            putIfNotNull(locationJson, "providers_name", deliveryDetails.providerName.value)
        }
        // day_admitted — optional date/time
        (deliveryDetails.dayAdmitted.value as? LocalDateTime)?.let { dt ->
            putIfNotNull(locationJson, "day_admitted", formatDateTime(dt, withSecondsSuffix = true))
        }

        // day_discharged — optional date/time
        (deliveryDetails.dayDischarged.value as? LocalDateTime)?.let { dt ->
            putIfNotNull(locationJson, "day_discharged", formatDateTime(dt, withSecondsSuffix = true))
        }

        // labor_duration — total seconds computed from hours and minutes.
        val duration = laborDurationSeconds()
        // Zero means both fields were unset or zero, and the key is then omitted. Example: 2 h 30
        // min gives (2*60+30)*60 = 9000.
        if (duration > 0) {
            putIfNotNull(locationJson, "labor_duration", duration)
        }

        // epidural — only if set
        deliveryDetails.epidural.value?.let { putIfNotNull(locationJson, "epidural", it) }

        // weight_at_delivery — uses separate logic from baby weight:
        // converts the form value (weight field only) to grams directly, then truncates
        // to int. No fraction handling.
        val weightGrams = weightAtDelivery()
        // weightAtDelivery returns -1 for a non-positive result, so this check drops it.
        if (weightGrams > 0) {
            putIfNotNull(locationJson, "weight_at_delivery", weightGrams)
        }

        // delivery_complication_list — selected complications (empty set → skip)
        if (deliveryDetails.complications.isNotEmpty()) {
            putIfNotNull(locationJson, "delivery_complication_list", JSONArray(deliveryDetails.complications))
        }
        // birth_story — only if non-empty
        if (deliveryDetails.birthStory.value.isNotEmpty()) {
            putIfNotNull(locationJson, "birth_story", deliveryDetails.birthStory.value)
        }

        // baby_list — one object per baby
        putIfNotNull(
            locationJson,
            "baby_list",
            JSONArray(model.babyDetails.map { buildBabyJson(it) }),
        )
    }

    // ── baby ────────────────────────────────────────────────────────────────

    private fun buildBabyJson(baby: BabyDetails): JSONObject {
        val json = JSONObject()

        // Sent whenever non-null, even if empty, unlike providers_name and birth_story.
        putIfNotNull(json, "name", baby.name.value)
        // birth_datetime
        putIfNotNull(json, "birth_datetime", formatDateTime(baby.getBirthDateTime()))

        // sex — gender enum
        putIfNotNull(json, "sex", (baby.sex.value as? Gender)?.value)

        // Null means the weight came out non-positive, and the key is omitted.
        val weight = weightOf(baby)
        if (weight != null) {
            putIfNotNull(json, "weight", weight)
        }

        // Null means the length came out non-positive, and the key is omitted.
        val length = lengthOf(baby)
        if (length != null) {
            putIfNotNull(json, "length", length)
        }

        // birth_type — BirthType enum value
        putIfNotNull(json, "birth_type", (baby.birthType.value as? BirthType)?.value)

        // complication_list — baby-level complications (non-empty only)
        if (baby.complications.isNotEmpty()) {
            putIfNotNull(json, "complication_list", JSONArray(baby.complications))
        }
        return json
    }

    // ── Duration / weight logic ──────────────────────────────────────────────

    /**
     * Weight in grams for a single baby, computed from form-field values in user units.
     */
    private fun weightOf(baby: BabyDetails): Float? {
        // -1 marks an unset field and counts as 0.
        val weightPrimary = if (baby.weightPrimary.value == -1) 0 else baby.weightPrimary.value
        val weightSecondary =
            if (baby.weightSecondary.value == -1) 0 else baby.weightSecondary.value
        // Dividing by a Float literal avoids integer truncation. Example: 7 and 8 non-metric give
        // 7 + 8/16 = 7.5; 3 and 250 metric give 3.25.
        val baseWeight = weightPrimary + weightSecondary / if (model.isWeightMetric) 1000.0f else 16.0f
        val weightGrams = AppUtils.unitToGrams(baseWeight, model.weightUnits)
        return if (weightGrams > 0) weightGrams else null
    }

    private fun lengthOf(baby: BabyDetails): Float? {
        val primary = if (baby.lengthPrimary.value == -1) 0 else baby.lengthPrimary.value
        val secondary = if (baby.lengthSecondary.value == -1) 0 else baby.lengthSecondary.value
        // The secondary field is tenths. Example: 20 and 5 give 20.5 before conversion.
        val baseLength = primary + secondary / 10.0f
        val millimeters = AppUtils.unitToMillimeters(baseLength, model.heightUnits)
        return millimeters.takeIf { it > 0f }
    }

    /**
     * Labor duration in total seconds: `(hours * 60 + minutes) * 60`.
     * Unset (-1) hours or minutes count as 0.
     */
    private fun laborDurationSeconds(): Int {
        val hours = model.deliveryDetails.durationHours.value.let { if (it == -1) 0 else it }
        val minutes = model.deliveryDetails.durationMinutes.value.let { if (it == -1) 0 else it }
        // Example: 1 h and unset minutes give (60 + 0) * 60 = 3600.
        return (hours * 60 + minutes) * 60
    }

    /**
     * Weight at delivery converted to grams, or -1 if the result is not positive.
     */
    private fun weightAtDelivery(): Int {
        // deliveryDetails.weight is an integer in user's weight units
        val weightValue = model.deliveryDetails.weight.value.toFloat()
        // Only the whole-unit weight field is used; there is no secondary part here.
        val grams = AppUtils.unitToGrams(weightValue, model.weightUnits)
        // toInt truncates toward zero, so 3500.7 g is sent as 3500.
        return if (grams > 0) grams.toInt() else -1
    }

    // ── Helpers ─────────────────────────────────────────────────────────────

    /**
     * Formats the date/time in the system zone, either with the `yyyy-MM-dd'T'HH:mm:ssZ`
     * pattern or as an ISO offset date/time.
     */
    private fun formatDateTime(dt: LocalDateTime, withSecondsSuffix: Boolean = false): String {
        // Uses the device zone at build time, so the offset follows that zone's rules for this
        // date. A local time in a DST gap is shifted forward by java.time.
        val zonedDateTime = ZonedDateTime.of(dt, ZoneId.systemDefault())
        return zonedDateTime.format(
            if (withSecondsSuffix) {
                // "Z" prints the offset without a colon, such as "+0200" or "+0000", and drops
                // fractions of a second.
                DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssZ")
            } else {
                // Prints the offset as "+02:00", or "Z" for UTC. Fractional seconds appear when
                // the nano part is non-zero.
                DateTimeFormatter.ISO_OFFSET_DATE_TIME
            },
        )
    }

    /**
     * Puts the value unless it is null; JSON errors are logged.
     */
    private fun putIfNotNull(json: JSONObject, key: String, value: Any?) {
        // Null values never create a key.
        if (value != null) {
            try {
                json.put(key, value)
            } catch (e: JSONException) {
                // A failing put is only logged at debug level. The key is left out and building
                // carries on.
                Timber.d(e)
            }
        }
    }

    companion object
}
