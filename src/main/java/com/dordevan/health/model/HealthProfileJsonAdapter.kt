/*
 * Reads and writes HealthProfile JSON by handing each of the five section objects to its own Moshi
 * adapter. fromJson records which keys arrived in a bitmask, then builds the profile through the
 * plain constructor when all five were present, or else through Kotlin's default-argument
 * constructor found by reflection, which fills in defaults for absent sections. toJson writes all
 * five keys in a fixed order. The cached reflective constructor is the only mutable state.
 */
package com.dordevan.health.model

import androidx.compose.runtime.internal.StabilityInferred
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

// Generated with Moshi code gen
@Suppress("unused", "ClassName", "REDUNDANT_PROJECTION")
@StabilityInferred(parameters = 0)
class HealthProfileJsonAdapter(
    moshi: Moshi
) : JsonAdapter<HealthProfile>() {
    /**
     * Key order here fixes the indexes selectName returns, which the when branches in fromJson
     * rely on; reordering one without the other would mismatch fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "health_conditions",
        "health_assessment",
        "health_screener",
        "personalized_health_pathway",
        "enrolled_programs"
    )

    /**
     * Each section adapter is resolved once when this adapter is built and reused for every read
     * and write.
     */
    private val conditionsAdapter: JsonAdapter<HealthProfile.HealthConditions> = moshi
        .adapter(HealthProfile.HealthConditions::class.java, emptySet(), "healthConditions")
    private val assessmentAdapter: JsonAdapter<HealthProfile.HealthAssessment> = moshi
        .adapter(HealthProfile.HealthAssessment::class.java, emptySet(), "healthAssessment")
    private val screenerAdapter: JsonAdapter<HealthProfile.HealthScreener> = moshi
        .adapter(HealthProfile.HealthScreener::class.java, emptySet(), "healthScreener")
    private val pathwayAdapter: JsonAdapter<HealthProfile.HealthPathway> = moshi
        .adapter(HealthProfile.HealthPathway::class.java, emptySet(), "healthPathway")
    private val programsAdapter: JsonAdapter<HealthProfile.EnrolledPrograms> = moshi
        .adapter(HealthProfile.EnrolledPrograms::class.java, emptySet(), "enrolledPrograms")

    @Volatile
    private var constructorRef: Constructor<HealthProfile>? = null
    override fun fromJson(reader: JsonReader): HealthProfile {
        var healthConditions: HealthProfile.HealthConditions? = null
        var healthAssessment: HealthProfile.HealthAssessment? = null
        var healthScreener: HealthProfile.HealthScreener? = null
        var healthPathway: HealthProfile.HealthPathway? = null
        var enrolledPrograms: HealthProfile.EnrolledPrograms? = null
        // Bit i set means field i still needs its default; starting at -1 marks all five as
        // defaulted, and each parsed key clears its own bit.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // Unknown keys (index -1) are skipped along with their values, so extra fields in the
            // payload are ignored.
            when (reader.selectName(options)) {
                -1 -> { reader.skipName(); reader.skipValue() }
                0 -> {
                    // A JSON null for a section throws via Util.unexpectedNull instead of falling
                    // back to the default, since only absent keys get defaults.
                    healthConditions = conditionsAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("healthConditions", "health_conditions", reader)
                    mask0 = mask0 and (1.inv())
                }
                1 -> {
                    healthAssessment = assessmentAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("healthAssessment", "health_assessment", reader)
                    mask0 = mask0 and (1 shl 1).inv()
                }
                2 -> {
                    healthScreener = screenerAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("healthScreener", "health_screener", reader)
                    mask0 = mask0 and (1 shl 2).inv()
                }
                3 -> {
                    healthPathway = pathwayAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "healthPathway",
                            "personalized_health_pathway",
                            reader
                        )
                    mask0 = mask0 and (1 shl 3).inv()
                }
                4 -> {
                    enrolledPrograms = programsAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "enrolledPrograms",
                            "enrolled_programs",
                            reader
                        )
                    mask0 = mask0 and (1 shl 4).inv()
                }
            }
        }
        reader.endObject()
        // 0xffffffe0 is -1 with the low five bits cleared, meaning every key arrived; a payload
        // missing only enrolled_programs leaves bit 4 set, mask -16, and takes the reflective
        // path.
        if (mask0 == 0xffffffe0.toInt()) {
            // Every local was given a non-null value on this path, so these casts cannot fail.
            return HealthProfile(
                healthConditions = healthConditions as HealthProfile.HealthConditions,
                healthAssessment = healthAssessment as HealthProfile.HealthAssessment,
                healthScreener = healthScreener as HealthProfile.HealthScreener,
                healthPathway = healthPathway as HealthProfile.HealthPathway,
                enrolledPrograms = enrolledPrograms as HealthProfile.EnrolledPrograms
            )
        } else {
            // Parameter types match Kotlin's synthetic default constructor: the five sections,
            // then the Int mask and a DefaultConstructorMarker.
            val localConstructor: Constructor<HealthProfile> = this.constructorRef ?:
            HealthProfile::class.java.getDeclaredConstructor(
                HealthProfile.HealthConditions::class.java,
                HealthProfile.HealthAssessment::class.java,
                HealthProfile.HealthScreener::class.java,
                HealthProfile.HealthPathway::class.java,
                HealthProfile.EnrolledPrograms::class.java,
                Integer.TYPE,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
            // Nulls are passed for missing sections; wherever the mask bit is still set the
            // constructor substitutes the declared default.
            return localConstructor.newInstance(
                healthConditions,
                healthAssessment,
                healthScreener,
                healthPathway,
                enrolledPrograms,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: HealthProfile?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every section is written, including defaulted ones, so the output carries all five keys.
        writer.beginObject()
        writer.name("health_conditions")
        conditionsAdapter.toJson(writer, value_.healthConditions)
        writer.name("health_assessment")
        assessmentAdapter.toJson(writer, value_.healthAssessment)
        writer.name("health_screener")
        screenerAdapter.toJson(writer, value_.healthScreener)
        writer.name("personalized_health_pathway")
        pathwayAdapter.toJson(writer, value_.healthPathway)
        writer.name("enrolled_programs")
        programsAdapter.toJson(writer, value_.enrolledPrograms)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(${"HealthProfile"})"
}
