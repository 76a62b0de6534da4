/*
 * Converts LocalNotificationsResponse to and from a JSON object that holds one list key, and hands
 * each element to the LocalNotification adapter that Moshi resolves for the list type. Because
 * data has a Kotlin default, fromJson records in a bitmask whether the key was read. It then picks
 * between the plain constructor and Kotlin's default-argument constructor, and it caches the
 * constructor found by reflection for later calls.
 */
package com.britezo.ovia.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util as DefaultConstructorMarker2
import java.lang.reflect.Constructor

class LocalNotificationsResponseJsonAdapter(
        moshi: Moshi
) : JsonAdapter<LocalNotificationsResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("1153")

    private val listOfLocalNotificationAdapter: JsonAdapter<List<LocalNotification>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, LocalNotification::class.java), emptySet(),
      "data")

    @Volatile
    private var constructorRef: Constructor<LocalNotificationsResponse>? = null

    override fun toString(): String {
        return StringBuilder(48)
                .append("GeneratedJsonAdapter(").append("LocalNotificationsResponse")
                .append(')').toString()
    }

    override fun fromJson(reader: JsonReader): LocalNotificationsResponse {
        var data: List<LocalNotification>? = null
        // All bits set means every parameter still needs its default; bit 0 stands for data.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    data = listOfLocalNotificationAdapter.fromJson(reader)
                    if (data == null) {
                        throw DefaultConstructorMarker2.unexpectedNull("data_", "1153", reader)
                    }
                    // Clearing bit 0 marks data as supplied, so -1 becomes 0xfffffffe.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
            }
        }
        reader.endObject()
        // If the key was present, the mask equals 0xfffffffe and the normal constructor runs. If
        // the key was absent, the mask stays -1 and the other branch lets Kotlin supply listOf().
        return if (mask0 == 0xfffffffe.toInt()) {
            LocalNotificationsResponse(
                    data = data as List<LocalNotification>
            )
        } else {
            val constructorRef = this.constructorRef ?: LocalNotificationsResponse::class.java.getDeclaredConstructor(List::class.java, Int::class.javaPrimitiveType, DefaultConstructorMarker2.DEFAULT_CONSTRUCTOR_MARKER).also {
                this.constructorRef = it
            }
            // The arguments are the raw parameter, the mask and a null marker; data is null here
            // and is replaced by its default because bit 0 is still set.
            constructorRef.newInstance(data, mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, value: LocalNotificationsResponse?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("1153")
        // The key is always written, even for an empty list.
        listOfLocalNotificationAdapter.toJson(writer, value.data)
        writer.endObject()
    }
}
