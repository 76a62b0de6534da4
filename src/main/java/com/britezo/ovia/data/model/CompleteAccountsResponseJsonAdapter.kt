/*
 * Reads and writes CompleteAccountsResponse as a JSON object with the single key "1204", which
 * holds an array of integers. fromJson scans every entry, passes a matching array to the list
 * adapter and skips all other keys. It constructs the response after the closing brace. toJson
 * writes the one key back. A missing key or a JSON null both throw.
 */
package com.britezo.ovia.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

public class CompleteAccountsResponseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<CompleteAccountsResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of(*arrayOf<String>("1204"))

    /**
     * javaObjectType yields java.lang.Integer, because elements of a generic list are boxed and a
     * primitive int cannot be a type argument.
     */
    private val listOfIntAdapter: JsonAdapter<List<Int>> =
        moshi.adapter<List<Int>>(Types.newParameterizedType(MutableList::class.java, Int::class.javaObjectType),
            setOf(), "completeAccounts")

    public override fun toString(): String =
        buildString(46) {
            append("GeneratedJsonAdapter(").append("CompleteAccountsResponse").append(')')
        }

    public override fun fromJson(reader: JsonReader): CompleteAccountsResponse {
        var completeAccounts: List<Int>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Keys other than "1204" are consumed and ignored.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A repeated "1204" key replaces the earlier list.
                    completeAccounts = listOfIntAdapter.fromJson(reader)
                    if (completeAccounts == null) {
                        throw Util.unexpectedNull("completeAccounts", "1204", reader)
                    }
                }
                else -> 	{
                }
            }
        }
        reader.endObject()
        // Input such as {} reaches here with the local still null, so missingProperty is thrown.
        return CompleteAccountsResponse(
            completeAccounts = completeAccounts ?: throw Util.missingProperty("completeAccounts", "1204", reader)
        )
    }

    public override fun toJson(writer: JsonWriter, value: CompleteAccountsResponse?): Unit {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("1204")
        listOfIntAdapter.toJson(writer, value.completeAccounts)
        writer.endObject()
    }
}
