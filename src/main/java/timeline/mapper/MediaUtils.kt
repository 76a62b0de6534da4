/*
 * True when videoUrl or url is non-empty or image contains "user_image"; nulls count as absent.
 */
package timeline.mapper

import com.britezo.ovia.timeline.datasource.TimelineModel

object MediaUtils {
    fun hasMedia(model: TimelineModel): Boolean {
        return (model.videoUrl?.length ?: 0) > 0 || (model.url?.length ?: 0) > 0 || model.image?.contains("user_image") ?: false
    }
}
