/*
 * Describes a video to play, with its URL, identifiers, playback position and duration, thumbnail,
 * milestones and ad URL, and lets it travel in an Android Parcel. writeToParcel and
 * CREATOR.createFromParcel must keep the same field order, because Parcel values are read back by
 * position. The companion factories set only the URL, id, thumbnail and ad URL. Position and
 * duration stay at 0 and every other field stays null.
 */
package com.britezo.ovia.data.model.video

import android.os.Parcel
import android.os.Parcelable

data class VideoDescriptor(
        private val _videoUrl: String?,
        var videoId: String?,
        var videoSeries: String? = null,
        var position: Long = 0,
        var duration: Long = 0,
        var thumbnailUrl: String? = null,
        var videoPlayMilestones: VideoPlayMilestones? = null,
        var adUrl: String? = null
) : Parcelable {

    /**
     * A null stored URL reads as an empty string. The raw nullable value is what gets parceled, so
     * a null URL stays null after a round trip.
     */
    val videoUrl: String
        get() = _videoUrl ?: ""

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(_videoUrl)
        dest.writeString(videoId)
        dest.writeString(videoSeries)
        dest.writeLong(position)
        dest.writeLong(duration)
        dest.writeString(thumbnailUrl)
        // The milestones object is written as a nested Parcelable that may be null; reading it
        // back needs this class's class loader.
        dest.writeParcelable(videoPlayMilestones, flags)
        dest.writeString(adUrl)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {

        @JvmField
        val CREATOR = object : Parcelable.Creator<VideoDescriptor> {

            override fun createFromParcel(parcel: Parcel) = VideoDescriptor(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readLong(),
                    parcel.readLong(),
                    parcel.readString(),
                    parcel.readParcelable<VideoPlayMilestones>(VideoDescriptor::class.java.classLoader),
                    parcel.readString()
            )

            override fun newArray(size: Int) = arrayOfNulls<VideoDescriptor>(size)
        }

        @JvmStatic
        fun createInstance(videoUrl: String?): VideoDescriptor {
            // Delegates with a null id and thumbnail, so only the URL is set.
            return createInstance(videoUrl, null, null)
        }

        @JvmStatic
        fun createInstanceWithAdUrl(videoUrl: String?, adUrl: String?): VideoDescriptor {
            return VideoDescriptor(videoUrl, null, adUrl = adUrl)
        }

        @JvmStatic
        fun createInstance(videoUrl: String?, videoId: String?, thumbnailUrl: String?): VideoDescriptor {
            return VideoDescriptor(videoUrl, videoId, thumbnailUrl = thumbnailUrl)
        }

        @JvmStatic
        fun createInstanceWithAdUrl(videoUrl: String?, videoId: String?,
                                    thumbnailUrl: String?, adUrl: String?
        ): VideoDescriptor {
            return VideoDescriptor(videoUrl, videoId, thumbnailUrl = thumbnailUrl, adUrl = adUrl)
        }
    }
}
