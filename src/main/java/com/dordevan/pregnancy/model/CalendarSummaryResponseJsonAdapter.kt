/*
 * Converts CalendarSummaryResponse to and from JSON through Moshi, mapping each of its five
 * properties to a numeric-string key. Three delegate adapters, built once from the Moshi instance,
 * handle the nested types, and one of them serves all three TrackData lists. Writing emits all
 * five keys in a fixed order. Reading accepts the keys in any order, skips unknown ones, and fails
 * if any of the five is null or absent.
 */
package com.dordevan.pregnancy.model

import com.dordevan.doctorappointment.data.model.TrackData
import com.britezo.ovia.data.model.calendar.CalendarUserDataSections
import com.britezo.ovia.domain.model.Data
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

import com.squareup.moshi.internal.Util

class CalendarSummaryResponseJsonAdapter(moshi: Moshi) : JsonAdapter<CalendarSummaryResponse>() {

    /**
     * selectName returns the position in this list, so the order here must match the 0 to 4
     * branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("1148", "506", "501", "502", "529")

    private val calendarUserDataSectionsAdapter: JsonAdapter<CalendarUserDataSections> =
        moshi.adapter(CalendarUserDataSections::class.java, emptySet(), "userDataSections")

    private val listOfDataAdapter: JsonAdapter<List<Data>> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                Data::class.java
            ),
            emptySet(),
            "entryImages"
        )
    /**
     * The label "notes" is given only at creation; the same adapter also reads and writes
     * milestones and doctorAppointment.
     */
    private val listOfTrackDataAdapter: JsonAdapter<List<TrackData>> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                TrackData::class.java
            ),
            emptySet(),
            "notes"
        )


    /**
     * Keys are written in the same order as the options list, and each property goes through its
     * delegate adapter.
     */
    override fun toJson(writer: JsonWriter, value_: CalendarSummaryResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("1148")
        calendarUserDataSectionsAdapter.toJson(writer, value_.userDataSections)
        writer.name("506")
        listOfDataAdapter.toJson(writer, value_.entryImages)
        writer.name("501")
        listOfTrackDataAdapter.toJson(writer, value_.notes)
        writer.name("502")
        listOfTrackDataAdapter.toJson(writer, value_.milestones)
        writer.name("529")
        listOfTrackDataAdapter.toJson(writer, value_.doctorAppointment)
        writer.endObject()
    }

    /**
     * Each local stays null until its key is read, and that null is what marks the key as missing
     * after the loop.
     */
    override fun fromJson(reader: JsonReader): CalendarSummaryResponse {
        var userDataSections: CalendarUserDataSections? = null
        var entryImages: List<Data>? = null
        var notes: List<TrackData>? = null
        var milestones: List<TrackData>? = null
        var doctorAppointment: List<TrackData>? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // A key that appears twice is read twice, and the later value overwrites the earlier
            // one.
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit JSON null fails at once with the key and reader path, before the
                    // rest of the object is read.
                    userDataSections =
                        calendarUserDataSectionsAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull(
                                "userDataSections",
                                "1148",
                                reader
                            )
                }

                1 -> {
                    // An empty array is accepted and yields an empty list; only null is rejected.
                    entryImages =
                        listOfDataAdapter.fromJson(
                            reader
                        ) ?: throw Util.unexpectedNull(
                            "entryImages",
                            "506",
                            reader
                        )
                }

                2 -> {
                    notes =
                        listOfTrackDataAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull(
                                "notes",
                                "501",
                                reader
                            )
                }

                3 -> {
                    milestones =
                        listOfTrackDataAdapter.fromJson(
                            reader
                        ) ?: throw Util.unexpectedNull(
                            "milestones", "502",
                            reader
                        )
                }

                4 -> {
                    doctorAppointment =
                        listOfTrackDataAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull(
                                "doctorAppointment", "529",
                                reader
                            )
                }

                -1 -> {
                    // An unknown key returns -1, and both its name and its whole value are skipped
                    // so that the next hasNext sees the following key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // The missing-key checks run only after endObject, so every key present in the object has
        // been read first.
        reader.endObject()
        // For example, an object with keys 1148, 506, 501 and 502 but no 529 reaches this point
        // and throws for doctorAppointment.
        return CalendarSummaryResponse(
            userDataSections = userDataSections
                ?: throw Util.missingProperty(
                    "userDataSections",
                    "1148",
                    reader
                ),
            entryImages = entryImages
                ?: throw Util.missingProperty("entryImages", "506", reader),
            notes = notes
                ?: throw Util.missingProperty("notes", "501", reader),
            milestones = milestones
                ?: throw Util.missingProperty("milestones", "502", reader),
            doctorAppointment = doctorAppointment
                ?: throw Util.missingProperty("doctorAppointment", "529", reader)
        )
    }

    /**
     * Identifies this adapter in logs and error messages.
     */
    override fun toString(): String =
        "GeneratedJsonAdapter(CalendarSummaryResponse)"
}
