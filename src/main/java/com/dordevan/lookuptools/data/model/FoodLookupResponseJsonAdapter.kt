/*
 * Converts FoodLookupResponse to and from a JSON object whose only key is "1119", which holds an
 * array of food entries; each entry goes through the list adapter that Moshi supplies. fromJson
 * skips every other key. A JSON null list throws unexpectedNull at once, while a missing key
 * throws missingProperty only after the object ends. toJson always writes the single key.
 */
package com.dordevan.lookuptools.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util as AdapterUtil

class FoodLookupResponseJsonAdapter(moshi: Moshi) : JsonAdapter<FoodLookupResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("1119")

    private val listOfFoodLookupDataObjectAdapter: JsonAdapter<List<FoodLookupDataObject>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, FoodLookupDataObject::class.java),
            emptySet(), "foodItems")

    public override fun fromJson(reader: JsonReader): FoodLookupResponse {
        var localListReference0: List<FoodLookupDataObject>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // If "1119" repeats, the later list replaces the earlier one.
                0 -> localListReference0 = listOfFoodLookupDataObjectAdapter.fromJson(reader) ?:
                        throw AdapterUtil.unexpectedNull("foodItems", "1119", reader)

                else -> {
                }
            }
        }
        reader.endObject()
        return FoodLookupResponse(foodItems = localListReference0 ?: throw
                AdapterUtil.missingProperty("foodItems", "1119", reader))
    }

    public override fun toJson(writer: JsonWriter, value_: FoodLookupResponse?): Unit {
        // A null value throws instead of writing JSON null; callers wrap the adapter with
        // nullSafe() to allow null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("1119")
        listOfFoodLookupDataObjectAdapter.toJson(writer, value_.foodItems)
        writer.endObject()
    }

    /**
     * Capacity 40 is the exact length of the resulting text.
     */
    public override fun toString(): String = buildString(40) {
        append("GeneratedJsonAdapter(").append("FoodLookupResponse").append(')')
    }
}
