/*
 * Reads and writes StatesAndPartnerInfo as a JSON object whose keys are numeric strings. Each key
 * has its own delegate adapter: one for a string-to-string map and one for each model list type.
 * fromJson accepts keys in any order, skips unknown ones and leaves absent ones null, so it needs
 * no bitmask and always calls the constructor directly. toJson writes all six keys in the order of
 * options.
 */
package com.dordevan.healthplan.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class StatesAndPartnerInfoJsonAdapter(moshi: Moshi) : JsonAdapter<StatesAndPartnerInfo>() {
    /**
     * Positions in this list are the when indices 0 to 5 in fromJson, so keys and branches must
     * stay in step.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "1116", "527", "513", "187", "310", "227"
    )
    /**
     * Types.newParameterizedType keeps the generic arguments, so Moshi builds an adapter for
     * String keys and values rather than for a raw Map.
     */
    private val statesAdapter: JsonAdapter<Map<String, String>> = moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java, String::class.java), emptySet(), "states")
    /**
     * Each list adapter is requested for its element type, and Moshi's list adapter hands every
     * element to that type's adapter.
     */
    private val insuranceStateAdapter: JsonAdapter<List<HealthPlanInsuranceState>> = moshi.adapter(Types.newParameterizedType(List::class.java, HealthPlanInsuranceState::class.java), emptySet(), "insuranceState")
    private val insuranceAdapter: JsonAdapter<List<HealthPlanInsurance>> = moshi.adapter(Types.newParameterizedType(List::class.java, HealthPlanInsurance::class.java), emptySet(), "insurance")
    private val insuranceNameAdapter: JsonAdapter<List<HealthPlanInsuranceName>> = moshi.adapter(Types.newParameterizedType(List::class.java, HealthPlanInsuranceName::class.java), emptySet(), "insuranceName")
    private val employmentTypeAdapter: JsonAdapter<List<HealthPlanEmploymentType>> = moshi.adapter(Types.newParameterizedType(List::class.java, HealthPlanEmploymentType::class.java), emptySet(), "employmentType")
    private val employerAdapter: JsonAdapter<List<Employer>> = moshi.adapter(Types.newParameterizedType(List::class.java, Employer::class.java), emptySet(), "employer")

    override fun fromJson(reader: JsonReader): StatesAndPartnerInfo {
        var states: Map<String, String>? = null
        var insuranceState: List<HealthPlanInsuranceState>? = null
        var insurance: List<HealthPlanInsurance>? = null
        var insuranceName: List<HealthPlanInsuranceName>? = null
        var employmentType: List<HealthPlanEmploymentType>? = null
        var employer: List<Employer>? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> { reader.skipName(); reader.skipValue() }
                // If a key occurs twice, the later value overwrites the earlier one.
                0 -> { states = statesAdapter.fromJson(reader) }
                1 -> { insuranceState = insuranceStateAdapter.fromJson(reader) }
                2 -> { insurance = insuranceAdapter.fromJson(reader) }
                3 -> { insuranceName = insuranceNameAdapter.fromJson(reader) }
                4 -> { employmentType = employmentTypeAdapter.fromJson(reader) }
                5 -> { employer = employerAdapter.fromJson(reader) }
            }
        }
        reader.endObject()

        return StatesAndPartnerInfo(states, insuranceState, insurance, insuranceName, employmentType, employer)
    }

    override fun toJson(writer: JsonWriter, value_: StatesAndPartnerInfo?) {
        // Null is refused here; callers that want a JSON null must wrap this adapter with
        // nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("1116"); statesAdapter.toJson(writer, value_.states)
        writer.name("527"); insuranceStateAdapter.toJson(writer, value_.insuranceState)
        writer.name("513"); insuranceAdapter.toJson(writer, value_.insurance)
        writer.name("187"); insuranceNameAdapter.toJson(writer, value_.insuranceName)
        writer.name("310"); employmentTypeAdapter.toJson(writer, value_.employmentType)
        writer.name("227"); employerAdapter.toJson(writer, value_.employer)
        writer.endObject()
    }

    override fun toString(): String {
        // Capacity 42 matches the result's length: 21 + 20 + 1 characters.
        return StringBuilder(42).append("GeneratedJsonAdapter(").append("StatesAndPartnerInfo").append(')')
            .toString()
    }
}
