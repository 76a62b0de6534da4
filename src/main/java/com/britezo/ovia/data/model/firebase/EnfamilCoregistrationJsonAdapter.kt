/*
 * Converts EnfamilCoregistration to and from a JSON object with the keys enabled,
 * minimum_launches_required and days. fromJson walks the object once and matches each name against
 * the prebuilt options. It records which keys it saw in a bit mask. After the object closes, that
 * mask decides between the primary constructor and the Kotlin default-argument constructor, which
 * is found by reflection and cached for later calls. toJson writes all three keys in a fixed
 * order.
 */
package com.britezo.ovia.data.model.firebase

import com.squareup.moshi.internal.Util
import com.squareup.moshi.internal.Util.unexpectedNull

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import java.lang.reflect.Constructor

class EnfamilCoregistrationJsonAdapter(moshi: Moshi) :
    JsonAdapter<EnfamilCoregistration>() {
    /**
     * The index order here (0, 1, 2) is the case order in fromJson's when, and it is also the mask
     * bit each property clears.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("enabled",
            "minimum_launches_required", "days")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
            emptySet(), "enabled")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
            "minimumLaunchesRequired")

    /**
     * Set by the first fromJson call that needs defaults; volatile so other threads see the stored
     * constructor.
     */
    @Volatile
    private var constructorRef: Constructor<EnfamilCoregistration>? = null

    override fun fromJson(reader: JsonReader): EnfamilCoregistration {
        // These starting values are only placeholders. A property left at its placeholder is still
        // flagged in the mask, so the constructor replaces it with its declared default.
        var enabled: Boolean? = false
        var minimumLaunchesRequired: Int? = 0
        var days: Int? = 0
        // All bits set means every property is missing. Each key found clears its own bit: bit 0
        // for enabled, bit 1 for minimumLaunchesRequired and bit 2 for days.
        var mask = -1
        reader.beginObject()

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are skipped along with their values, so extra fields in the
                    // JSON do not fail the parse.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit JSON null throws here rather than falling back to the default;
                    // only a key that is absent gets the default.
                    enabled = booleanAdapter.fromJson(reader) ?: throw unexpectedNull("enabled",
                            "enabled", reader)
                    mask = mask and 0xfffffffe.toInt()
                }
                1 -> {
                    minimumLaunchesRequired = intAdapter.fromJson(reader) ?: throw unexpectedNull(
                            "minimumLaunchesRequired", "minimum_launches_required", reader)
                    mask = mask and 0xfffffffd.toInt()
                }
                2 -> {
                    days = intAdapter.fromJson(reader) ?: throw unexpectedNull("days", "days",
                            reader)
                    mask = mask and 0xfffffffb.toInt()
                }
            }
        }
        reader.endObject()
        // 0xfffffff8 is -1 with its low three bits cleared, which is reached only when all three
        // keys appeared.
        if (mask == 0xfffffff8.toInt()) {
            // Every property was present in the Json object, so the primary constructor is used
            return EnfamilCoregistration(
                enabled = enabled!!,
                minimumLaunchesRequired = minimumLaunchesRequired!!,
                days = days!!
            )
        } else {
            // Some properties were absent; the synthetic default constructor uses the mask to
            // substitute their default values
            val localConstructor: Constructor<EnfamilCoregistration> = this.constructorRef
                    ?: EnfamilCoregistration::class.java.getDeclaredConstructor(Boolean::class.java,
                    Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                        this.constructorRef = it
                    }
            // For example, the input {"days": 14} leaves the mask at 0xfffffffb. Bits 0 and 1 are
            // still set, so the result is enabled=true, minimumLaunchesRequired=2 and days=14. The
            // trailing null fills the marker parameter.
            return localConstructor.newInstance(enabled, minimumLaunchesRequired, days, mask, null)
        }
    }

    override fun toJson(writer: JsonWriter, value: EnfamilCoregistration?) {
        if (value == null) {
            // A null value is rejected; callers must wrap the adapter with nullSafe() to write
            // null.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("enabled")
        booleanAdapter.toJson(writer, value.enabled)
        writer.name("minimum_launches_required")
        intAdapter.toJson(writer, value.minimumLaunchesRequired)
        writer.name("days")
        intAdapter.toJson(writer, value.days)
        writer.endObject()
    }

    override fun toString(): String {
        return (43).let { capacity ->
            StringBuilder(capacity).apply {
                append("GeneratedJsonAdapter(").append("EnfamilCoregistration")
                append(')')
            }.toString()
        }
    }
}
