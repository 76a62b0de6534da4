/*
 * Converts FoodLookupDataObject to and from a JSON object using Moshi. fromJson reads the keys
 * once, keeps each known value in a local, and uses a bit mask to track which of the defaulted
 * properties (id, category_text, details) it saw. It then builds the object with the primary
 * constructor, or, if any defaulted key was missing, with Kotlin's default-arguments constructor,
 * which it finds by reflection and caches in constructorRef. toJson writes all six keys in a fixed
 * order using delegate adapters that Moshi supplies once, at construction.
 */
package com.dordevan.lookuptools.data.model

import com.dordevan.lookuptools.data.caching.NutrientDetails
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.lang.reflect.Constructor
import com.squareup.moshi.internal.Util as AdapterUtil

class FoodLookupDataObjectJsonAdapter(moshi: Moshi) : JsonAdapter<FoodLookupDataObject>() {
    /**
     * The key order fixes the indexes that selectName returns: 0 id, 1 type, 2 name, 3 category, 4
     * category_text, 5 details, and -1 for an unknown key.
     */
    private val options: JsonReader.Options =
            JsonReader.Options.of("id", "type", "name", "category", "category_text", "details")

    /**
     * This one Int adapter serves both id and type, and stringAdapter serves both name and
     * category.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "id")

    private val stringAdapter: JsonAdapter<String> =
            moshi.adapter(String::class.java, emptySet(), "name")

    /**
     * Only category_text and details accept a JSON null; a null for any other key throws.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "categoryText")

    private val listOfNutrientDetailsAdapter: JsonAdapter<List<NutrientDetails>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, NutrientDetails::class.java),
            emptySet(), "details")

    /**
     * Filled on first reflective use; two threads racing here may each look it up, and whichever
     * result is stored last is reused.
     */
    @Volatile
    private var constructorRef: Constructor<FoodLookupDataObject>? = null

    public override fun fromJson(reader: JsonReader): FoodLookupDataObject {
        var localIntReference0: Int = 0
        var localIntReference1: Int? = null
        // Mask of defaulted parameters not yet seen; it starts with every bit set, and reading id,
        // category_text or details clears bit 0, 4 or 5, so all three present gives -1-1-16-32 =
        // -50.
        var int = -1
        var localStringReference0: String? = null
        var localStringReference1: String? = null
        var localStringReference2: String? = null
        var localListReference0: List<NutrientDetails>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are skipped together with their values, so extra fields in the
                    // JSON are ignored.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // If a key repeats, its later value overwrites the earlier one.
                    localIntReference0 = intAdapter.fromJson(reader) ?: throw
                            AdapterUtil.unexpectedNull("id", "id", reader)

                    int = int and (1 shl 0).inv()
                }
                1 -> {
                    localIntReference1 = intAdapter.fromJson(reader) ?: throw
                            AdapterUtil.unexpectedNull("type", "type", reader)

                }
                2 -> {
                    localStringReference0 = stringAdapter.fromJson(reader) ?: throw
                            AdapterUtil.unexpectedNull("name", "name", reader)

                }
                3 -> {
                    localStringReference1 = stringAdapter.fromJson(reader) ?: throw
                            AdapterUtil.unexpectedNull("category", "category",
                            reader)

                }
                4 -> {
                    localStringReference2 = nullableStringAdapter.fromJson(reader)
                    int = int and (1 shl 4).inv()
                }
                5 -> {
                    localListReference0 = listOfNutrientDetailsAdapter.fromJson(reader)
                    int = int and (1 shl 5).inv()
                }
                else -> {
                }
            }
        }
        // Missing required keys (type, name, category) are only detected here, after the whole
        // object is read, through the missingProperty throws below.
        reader.endObject()
        // Every property with a default value was present, so the primary constructor can be used
        if (int == -50) {
            return FoodLookupDataObject(
                id = localIntReference0,
                type = localIntReference1 ?: throw AdapterUtil.missingProperty("type", "type",
                        reader),
                name = localStringReference0 ?: throw AdapterUtil.missingProperty("name", "name", reader),
                category = localStringReference1 ?: throw AdapterUtil.missingProperty("category", "category", reader),
                categoryText = localStringReference2,
                details = localListReference0
            )
        } else {
            // The default-arguments constructor takes the six properties, then an Int mask, then a
            // DefaultConstructorMarker.
            val localConstructor: Constructor<FoodLookupDataObject> = this.constructorRef
                    ?: FoodLookupDataObject::class.java.getDeclaredConstructor(
                        Int::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType,
                        String::class.java,
                        String::class.java,
                        String::class.java,
                        List::class.java,
                        Int::class.javaPrimitiveType,
                        AdapterUtil.DEFAULT_CONSTRUCTOR_MARKER
                    ).also { this.constructorRef = it }
            // Example: id and category_text present but details absent gives mask -18, in which
            // bit 5 is the only set bit that belongs to a parameter with a default, so details
            // gets its default null. The trailing null fills the marker slot.
            return localConstructor.newInstance(
                localIntReference0,
                localIntReference1 ?: throw AdapterUtil.missingProperty("type", "type", reader),
                localStringReference0 ?: throw AdapterUtil.missingProperty("name", "name", reader),
                localStringReference1 ?: throw AdapterUtil.missingProperty("category", "category",
                        reader),
                localStringReference2,
                localListReference0,
                int,
                null
            )
        }
    }

    public override fun toJson(writer: JsonWriter, value_: FoodLookupDataObject?): Unit {
        // A null value throws instead of writing JSON null; to allow null, wrap this adapter with
        // nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        intAdapter.toJson(writer, value_.id)
        writer.name("type")
        intAdapter.toJson(writer, value_.type)
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("category")
        stringAdapter.toJson(writer, value_.category)
        writer.name("category_text")
        // The keys of both nullable properties are always named; whether a null value reaches the
        // output depends on the writer's serializeNulls setting.
        nullableStringAdapter.toJson(writer, value_.categoryText)
        writer.name("details")
        listOfNutrientDetailsAdapter.toJson(writer, value_.details)
        writer.endObject()
    }

    /**
     * Capacity 42 is the exact length of the text built here.
     */
    public override fun toString(): String = buildString(42) {
        append("GeneratedJsonAdapter(").append("FoodLookupDataObject").append(')')
    }
}
