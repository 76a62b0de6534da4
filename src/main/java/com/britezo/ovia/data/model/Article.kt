/*
 * Article model that Moshi maps to and from JSON using the names in its @Json annotations, and
 * that Android can pass between components as a Parcelable. writeToParcel and the CREATOR
 * companion move the same twelve values in the same order. It also answers SearchResult's id and
 * name queries from _id and text.
 */
package com.britezo.ovia.data.model

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
open class Article(
    @Json(name = "category") open val category: Int = 0,
    @Json(name = "category2") open val category2: Int = 0,
    @Json(name = "id") open val _id: Int = 0,
    @Json(name = "type") open val type: Int = 0,
    @Json(name = "text") open var text: String? = null,
    @Json(name = "value") open var value: String? = null,
    @Json(name = "image") open var image: String? = null,
    @Json(name = "url") open var url: String? = null,
    @Json(name = "video") open val videoUrl: String? = null,
    @Json(name = "video_series") open val videoSeries: String? = null,
    @Json(name = "ageCategoryTitle") open var ageCategoryTitle: String? = null,
    @Json(name = "topicCategoryTitle") open var topicCategoryTitle: String? = null
) : Parcelable, SearchResult {

    /**
     * Worked out again on each read and never stored or written to JSON. A null or empty videoUrl
     * yields null rather than an empty Uri.
     */
    @Json(ignore = true)
    val encodedVideoUri: Uri?
        get() = videoUrl?.takeIf { it.isNotEmpty() }?.let { Uri.parse(it) }

    /**
     * Gives SearchResult callers the value read from the JSON "id" key.
     */
    override fun getId(): Int = _id

    override fun getName(): String? = text

    /**
     * The write order here must match the read order in createFromParcel. Swapping two lines of
     * the same type would silently swap their values.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.apply {
            writeInt(category)
            writeInt(category2)
            writeInt(_id)
            writeInt(type)
            writeString(text)
            writeString(value)
            writeString(image)
            writeString(url)
            writeString(videoUrl)
            writeString(videoSeries)
            writeString(ageCategoryTitle)
            writeString(topicCategoryTitle)
        }
    }

    /**
     * Zero means no file descriptors or other special objects are in the parcel.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so Android finds it as the class's static CREATOR field when rebuilding an
     * Article from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<Article> {
        override fun createFromParcel(parcel: Parcel): Article {
            // Reads four ints and then eight nullable strings, in both writeToParcel's order and
            // the constructor's parameter order.
            return Article(
                parcel.readInt(), parcel.readInt(), parcel.readInt(),
                parcel.readInt(), parcel.readString(), parcel.readString(),
                parcel.readString(), parcel.readString(), parcel.readString(),
                parcel.readString(), parcel.readString(), parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<Article?> {
            return arrayOfNulls(size)
        }
    }
}
