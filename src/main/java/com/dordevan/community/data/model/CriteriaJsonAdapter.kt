/*
 * Reads and writes Criteria as a JSON object with the keys criterion_id and options, skipping any
 * other key. Only criterion_id is tracked in mask0, because options has no default. options is
 * read as a List<Option> through Moshi and may be null.
 */
package com.dordevan.community.data.model

import androidx.compose.runtime.internal.StabilityInferred
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.lang.reflect.Constructor
import com.squareup.moshi.internal.Util as DefaultConstructorMarker2

@StabilityInferred(parameters = 0)
class CriteriaJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Criteria>() {
    private val options: JsonReader.Options = JsonReader.Options.of("criterion_id", "options")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(),
        "criterionId")

    private val optionListAdapter: JsonAdapter<List<Option>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, Option::class.java), emptySet(), "options")

    @Volatile
    private var cachedConstructor: Constructor<Criteria>? = null

    override fun fromJson(reader: JsonReader): Criteria {
        var criterionId: Int? = 0
        var options: List<Option>? = null
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    criterionId = intAdapter.fromJson(reader) ?: throw
                            DefaultConstructorMarker2.unexpectedNull("criterionId", "criterion_id", reader)
                    // 0xfffffffe is -1 with bit 0 cleared, the same value the 0x00000001.inv()
                    // form gives in the Community adapter.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                // Reading options leaves mask0 unchanged, and a missing options key simply passes
                // null to the constructor.
                1 -> options = optionListAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // The values are equal only when criterion_id appeared. Otherwise mask0 is still -1, and
        // the reflective path asks the constructor for criterionId's default of 0.
        if (mask0 == 0xfffffffe.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return Criteria(criterionId!!, options)
        } else {
            // The parameter types are int, List, the int mask and the marker, matching Criteria's
            // two parameters. The constructor is looked up once and then cached.
            val localConstructor: Constructor<Criteria> = this.cachedConstructor ?:
            Criteria::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
                    List::class.java, Int::class.javaPrimitiveType,
                    DefaultConstructorMarker2.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.cachedConstructor = it }
            return localConstructor.newInstance(criterionId, options, mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: Criteria?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("criterion_id")
        intAdapter.toJson(writer, value_.criterionId)
        writer.name("options")
        optionListAdapter.toJson(writer, value_.options)
        writer.endObject()
    }

    override fun toString(): String {
        // The capacity of 30 is the exact length: 21 prefix characters, 8 for Criteria and 1 for
        // the parenthesis.
        return buildString(30) {
            append("GeneratedJsonAdapter(")
            append("Criteria")
            append(')')
        }
    }
}
