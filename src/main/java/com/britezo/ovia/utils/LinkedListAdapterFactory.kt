/*
 * Lets Moshi read and write java.util.LinkedList by reusing its ordinary List adapter for the same
 * element type and converting at the edges. For any other raw type the factory returns null, so
 * Moshi moves on to its next factory.
 */
package com.britezo.ovia.utils

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.lang.reflect.Type
import java.util.LinkedList

class LinkedListAdapterFactory : JsonAdapter.Factory {
    override fun create(
        type: Type,
        annotations: Set<Annotation?>,
        moshi: Moshi
    ): JsonAdapter<*>? {
        if (Types.getRawType(type) != LinkedList::class.java) return null

        // The element type comes from the LinkedList's type argument. For example,
        // LinkedList<String> gets the adapter for List<String>.
        val delegate =
            moshi.adapter<List<Any?>>(
                Types.newParameterizedType(
                    List::class.java,
                    Types.collectionElementType(type, LinkedList::class.java)
                )
            )
        return LinkedListAdapter(delegate)
    }

    private class LinkedListAdapter(private val listAdapter: JsonAdapter<List<Any?>>) :
        JsonAdapter<LinkedList<Any?>?>() {
        override fun fromJson(reader: JsonReader): LinkedList<Any?>? {
            val list = listAdapter.fromJson(reader)
            // JSON null stays null rather than becoming an empty list.
            return list?.let { LinkedList(it) }
        }

        override fun toJson(writer: JsonWriter, value: LinkedList<Any?>?) {
            listAdapter.toJson(writer, value?.toList())
        }
    }
}
