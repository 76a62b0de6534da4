/*
 * Converts CalendarUserDataResponse to and from JSON with Moshi. Child adapters for the sections,
 * the image list and the TrackData lists are resolved once from the Moshi instance when the
 * adapter is built, then reused on every call. fromJson accepts keys in any order and stores them
 * in nullable locals, building the object only after the whole JSON object is consumed. toJson
 * writes all five keys in a fixed order.
 */
package com.dordevan.calendar.pregnancy.data.model

import com.dordevan.doctorappointment.data.model.TrackData
import com.britezo.ovia.data.model.calendar.CalendarUserDataSections
import com.britezo.ovia.domain.model.Data
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

public class CalendarUserDataResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<CalendarUserDataResponse>() {
    /**
     * Name table for selectName: a key's position in this list is its branch number in fromJson,
     * so reordering the list means reordering the when branches too.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("1148", "506", "501", "502",
            "529")

    private val userDataSectionsAdapter: JsonAdapter<CalendarUserDataSections> =
            moshi.adapter(CalendarUserDataSections::class.java, emptySet(), "userDataSections")

    private val entryImagesAdapter: JsonAdapter<List<Data>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, Data::class.java),
            emptySet(), "entryImages")

    /**
     * One adapter serves notes, milestones and doctor appointments because all three are
     * List<TrackData>.
     */
    private val trackDataListAdapter: JsonAdapter<List<TrackData>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, TrackData::class.java), emptySet(),
            "notes")

    override fun fromJson(reader: JsonReader): CalendarUserDataResponse {
        var userDataSections: CalendarUserDataSections? = null
        var entryImages: List<Data>? = null
        var notes: List<TrackData>? = null
        var milestones: List<TrackData>? = null
        var doctorAppointment: List<TrackData>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // A key that is present with a JSON null value throws at once through unexpectedNull;
            // if a key appears twice, the later value overwrites the earlier one.
            when (reader.selectName(this.options)) {
                0 -> userDataSections = this.userDataSectionsAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("userDataSections", "1148", reader)
                1 -> entryImages = this.entryImagesAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("entryImages", "506", reader)
                2 -> notes = this.trackDataListAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("notes", "501", reader)
                3 -> milestones = this.trackDataListAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("milestones", "502", reader)
                4 -> doctorAppointment = this.trackDataListAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("doctorAppointment", "529", reader)
                -1 -> {
                    // selectName returned -1 for an unknown key, so both its name and its value
                    // are skipped to leave the reader on the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A key that never appeared leaves its local null and makes missingProperty throw, so all
        // five keys are required.
        return CalendarUserDataResponse(userDataSections = userDataSections ?: throw
                Util.missingProperty("userDataSections", "1148", reader),
                entryImages = entryImages ?: throw Util.missingProperty("entryImages",
                "506", reader), notes = notes ?: throw Util.missingProperty("notes", "501", reader),
                milestones = milestones ?: throw Util.missingProperty("milestones", "502", reader),
                doctorAppointment = doctorAppointment ?: throw
                Util.missingProperty("doctorAppointment", "529", reader)
        )
    }

    /**
     * A null value is refused rather than written as JSON null.
     */
    public override fun toJson(writer: JsonWriter, value_: CalendarUserDataResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("1148")
        this.userDataSectionsAdapter.toJson(writer, value_.userDataSections)
        writer.name("506")
        this.entryImagesAdapter.toJson(writer, value_.entryImages)
        writer.name("501")
        this.trackDataListAdapter.toJson(writer, value_.notes)
        writer.name("502")
        this.trackDataListAdapter.toJson(writer, value_.milestones)
        writer.name("529")
        this.trackDataListAdapter.toJson(writer, value_.doctorAppointment)
        writer.endObject()
    }

    /**
     * Returns a fixed label naming the target type; 46 is only the builder's starting capacity.
     */
    public override fun toString(): String = buildString(46) {
        append("GeneratedJsonAdapter(").append("CalendarUserDataResponse").append(')')
    }
}
