/*
 * Carries what a timeline card body shows (text, link, author, video and image fields and a color
 * category) and turns it into an Android Parcel and back. Every construction runs the init block,
 * including the one made while unparcelling, and it can replace the image width and height with a
 * size read from the image URL. writeToParcel and ParcelCreator must list the fields in the same
 * order with the same encodings, because a Parcel carries no field names. The has* properties are
 * worked out from the nullable strings on each read.
 */
package com.britezo.ovia.timeline.uimodel.parts

import android.os.Parcel
import android.os.Parcelable

import com.britezo.ovia.timeline.ui.TimelineColorCategory

import timeline2.parseSizeFromUrl

data class BodyUiModel(
    val color: Int = 0,
    val text: String? = null,
    val textLink: String? = null,
    val textLinkContentDesc: String? = null,
    val authorImage: String? = null,
    val authorName: String? = null,
    val authorPrefix: String? = null,
    val videoUrl: String? = null,
    val videoSeries: String? = null,
    val imageUrl: String? = null,
    val imageContentDesc: String? = null,
    val url: String? = null,
    val isTextLinkVisible: Boolean = false,
    private var imageWidth: Int = 0,
    private var imageHeight: Int = 0,
    val colorCategory: TimelineColorCategory,
) : Parcelable {
    val hasAuthorName: Boolean
        get() = !authorName.isNullOrEmpty()


    val hasText: Boolean
        get() = !text.isNullOrEmpty()

    val hasImageUrl: Boolean
        get() = !imageUrl.isNullOrEmpty()

    val hasVideoUrl: Boolean
        get() = !videoUrl.isNullOrEmpty()

    /**
     * True only when imageUrl is not null and either videoUrl or url is non-empty, or imageUrl
     * itself contains "user_image". For example, "a/user_image.png" with no video or url gives
     * true, while "a/b.png" alone gives false.
     */
    val hasDisplayableImage: Boolean
        get() = imageUrl != null &&
                (!videoUrl.isNullOrEmpty() || !url.isNullOrEmpty() || imageUrl.contains("user_image"))

    init {
        // A size encoded in the image URL overrides the given dimensions
        if (!imageUrl.isNullOrEmpty()) {
            // When parseSizeFromUrl returns null, the width and height passed in are kept, which
            // by default means 0 by 0. Because this runs after unparcelling too, a parsed size
            // also wins over the parcelled dimensions.
            val sizeDimenSize = parseSizeFromUrl(imageUrl)
            if (sizeDimenSize != null) {
                this.imageWidth = sizeDimenSize.first
                this.imageHeight = sizeDimenSize.second
            }
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeInt(color)
        writeString(text)
        writeString(textLink)
        writeString(textLinkContentDesc)
        writeString(authorImage)
        writeString(authorName)
        writeString(authorPrefix)
        writeString(videoUrl)
        writeString(videoSeries)
        writeString(imageUrl)
        writeString(imageContentDesc)
        writeString(url)
        writeInt(if (isTextLinkVisible) 1 else 0)
        writeInt(imageWidth)
        writeInt(imageHeight)
        // The enum is stored by its name, so createFromParcel can look it up again with valueOf.
        writeString(colorCategory.name)
    }

    override fun toString(): String {
        return "BodyUiModel(color=$color, text=$text, textLink=$textLink, textLinkContentDesc=$textLinkContentDesc, authorImage=$authorImage, authorName=$authorName, authorPrefix=$authorPrefix, videoUrl=$videoUrl, videoSeries=$videoSeries, imageUrl=$imageUrl, imageContentDesc=$imageContentDesc, url=$url, textLinkVisible=$isTextLinkVisible, imageWidth=$imageWidth, imageHeight=$imageHeight, colorCategory=$colorCategory)"
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BodyUiModel> = ParcelCreator()
    }

    private class ParcelCreator : Parcelable.Creator<BodyUiModel> {
        /**
         * Reads the fields in exactly the order writeToParcel wrote them, and any non-zero int
         * becomes true. If the category name is missing or is not a TimelineColorCategory, the
         * read throws.
         */
        override fun createFromParcel(parcel: Parcel) = BodyUiModel(
            parcel.readInt(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readInt() != 0,
            parcel.readInt(),
            parcel.readInt(),
            TimelineColorCategory.valueOf(parcel.readString()!!)
        )

        override fun newArray(size: Int): Array<BodyUiModel?> = arrayOfNulls(size)
    }
}
