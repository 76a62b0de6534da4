/*
 * Schedules URL pings against playback time. array maps a second to the URLs to hit once playback
 * reaches it, and watchedIndex is a cursor into that key-sorted array that marks the next
 * milestone not yet fired. watchToTime fires milestones and advances the cursor, while resetToTime
 * and resetWatched move the cursor without pinging. Instances come from JSON through the nested
 * Moshi adapter, whose input is an object with numeric names mapping to string arrays, or from a
 * Parcel.
 */
package com.britezo.ovia.data.model.video

import android.os.Parcel
import android.os.Parcelable

import androidx.collection.SparseArrayCompat

import com.britezo.ovia.data.network.NetworkUtils
import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.ToJson

import okhttp3.OkHttpClient

import timber.log.Timber

class VideoPlayMilestones : Parcelable {
    var array: SparseArrayCompat<List<String>>

    /**
     * Not written to the Parcel, so a restored instance starts again from the first milestone.
     */
    private var watchedIndex = 0

    override fun describeContents(): Int {
        return 0
    }

    constructor(array: SparseArrayCompat<List<String>>) {
        this.array = array
    }

    /**
     * Mirrors writeToParcel: first a count, then each key followed by its string list, so the read
     * order must match the write order.
     */
    constructor(parcel: Parcel) {
        val size = parcel.readInt()
        array = SparseArrayCompat<List<String>>(size)

        for (i in 0 until size) {
            val rate = parcel.readInt()
            val list = ArrayList<String>()
            parcel.readStringList(list)
            array.put(rate, list)
        }
    }

    /**
     * Places the cursor on the first key not below seconds, so milestones before a seek are
     * skipped without pinging; with keys 0, 10, 30 and seconds 15 the cursor lands at 2.
     */
    fun resetToTime(seconds: Int) {
        watchedIndex = 0
        while (watchedIndex < array.size() && array.keyAt(watchedIndex) < seconds) {
            watchedIndex++
        }
    }

    fun resetWatched() {
        watchedIndex = 0
    }

    /**
     * Each milestone fires once: with keys 0, 10, 30 and cursor 0, calling with 12 pings the lists
     * for 0 and 10 and leaves the cursor at 2, so a second call with 12 pings nothing.
     */
    fun watchToTime(seconds: Int, okHttpClient: OkHttpClient) {
        while (watchedIndex < array.size() && array.keyAt(watchedIndex) <= seconds) {
            val urlList = array.valueAt(watchedIndex)
            for (url in urlList) {
                Timber.d("Pinging time $seconds url $url")
                NetworkUtils.pingUrl(okHttpClient, url)
            }
            watchedIndex++
        }
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(array.size())
        for (i in 0 until array.size()) {
            dest.writeInt(array.keyAt(i))
            dest.writeStringList(array.valueAt(i))
        }
    }

    companion object CREATOR : Parcelable.Creator<VideoPlayMilestones> {
        override fun createFromParcel(parcel: Parcel): VideoPlayMilestones {
            return VideoPlayMilestones(parcel)
        }

        override fun newArray(size: Int): Array<VideoPlayMilestones?> {
            return arrayOfNulls(size)
        }
    }

    class VideoPlayMilestonesAdapter : JsonAdapter<VideoPlayMilestones>() {
        @FromJson
        override fun fromJson(reader: JsonReader): VideoPlayMilestones {
            val array = SparseArrayCompat<List<String>>()
            reader.beginObject()
            while (reader.hasNext()) {
                // A non-numeric name makes toInt throw NumberFormatException.
                val key = reader.nextName().toInt()
                val list = ArrayList<String>()
                // A null or non-array value still stores an empty list under its key; inside
                // arrays, numbers are kept as their text and other values are dropped.
                when (reader.peek()) {
                    JsonReader.Token.BEGIN_ARRAY -> {
                        reader.beginArray()
                        while (reader.hasNext()) {
                            when (reader.peek()) {
                                JsonReader.Token.STRING, JsonReader.Token.NUMBER -> {
                                    list.add(reader.nextString())
                                }
                                JsonReader.Token.NULL -> {
                                    reader.nextNull<Any>()
                                }
                                else -> reader.skipValue()
                            }
                        }
                        reader.endArray()
                    }
                    JsonReader.Token.NULL -> {
                        reader.nextNull<Any>()
                    }
                    else -> reader.skipValue()
                }
                array.put(key, list)
            }
            reader.endObject()
            return VideoPlayMilestones(array)
        }

        @ToJson
        override fun toJson(writer: JsonWriter, value: VideoPlayMilestones?) {
            throw UnsupportedOperationException("Not implemented")
        }
    }
}
