/*
 * Turns media player events into analytics. Progress events while playing log each percentage
 * milestone once it is crossed, seeks mark the milestones they pass as reported without logging
 * them, and errors log every event property as text. The reported flags in reportPercents are
 * never reset, so each milestone logs at most once per handler.
 */
package com.dordevan.media.handlers

import app.analytics.Analytics
import androidx.media3.exoplayer.ExoPlaybackException
import com.dordevan.media.domain.PlayState
import com.dordevan.media.events.MediaEventType
import text.toIntSafe
import app.media.analytics.MediaEvent
import app.media.analytics.MediaEventListener

class AnalyticsHandler(url: String?, private val playerType: PlayerType) : MediaEventListener {

    /**
     * Strips that S3 host prefix and truncates the rest to 99 characters; a null url becomes
     * empty, which suppresses all milestone logging.
     */
    private val url = url?.replace("https://s3.amazonaws.com/", "")?.take(99) ?: ""

    // Seek target remembered until a progress event supplies the duration
    private var pendingSeekPosition = 0

    /**
     * Thresholds are in ascending order; the last one fires at 95% of the duration but is logged
     * as quartile 100.
     */
    private val reportPercents = arrayOf(
        ReportPercent(0f),
        ReportPercent(25f),
        ReportPercent(50f),
        ReportPercent(75f),
        ReportPercent(95f, 100),
    )

    /**
     * Marks each unreported threshold at or below position*100/duration as reported, calling
     * action first; for example, position 30 of duration 100 marks thresholds 0 and 25.
     */
    private fun reportMilestones(position: Int, duration: Int, action: ((ReportPercent) -> Unit)? = null) {
        reportPercents
            .filterNot { it.reported }
            .map {
                if (position * 100f / duration >= it.actualPercent) {
                    action?.invoke(it)
                    it.reported = true
                }
            }
    }

    private fun milestoneParams(quartile: Int) =
        mapOf("url" to url, "quartile" to quartile.toString(), "player_location" to playerType.value)

    override fun onEvent(event: MediaEvent) {
        when (event.eventType) {
            MediaEventType.PROGRESS -> {
                // Missing or non-Long values become -1, which makes the check below skip the
                // event.
                val position = (event.properties["CURRENT_POSITION"] as? Long)?.toIntSafe() ?: -1
                val duration = (event.properties["DURATION"] as? Long)?.toIntSafe() ?: -1
                // A missing PLAY_STATE counts as paused, so the event is ignored.
                val playState = event.properties["PLAY_STATE"] as? PlayState ?: PlayState.PAUSE

                if (position != -1 && duration != -1 && url.isNotEmpty()) {
                    if (playState != PlayState.PAUSE) {
                        // A held seek target is applied silently first, so the thresholds it
                        // skipped past are never logged as reached.
                        if (pendingSeekPosition > 0) {
                            reportMilestones(pendingSeekPosition, duration)
                            pendingSeekPosition = 0
                        }
                        reportMilestones(position, duration) {
                            Analytics.logEventWithParams(
                                "VideoPlaybackMilestone",
                                milestoneParams(it.analyticPercent)
                            )
                        }
                    }
                }
            }

            MediaEventType.SEEK -> {
                // This is the position where the seek ended; when no duration comes with it, it is
                // held until the next progress event.
                val positionStart = (event.properties["SEEK_END"] as? Long)?.toIntSafe() ?: -1
                val duration = (event.properties["DURATION"] as? Long)?.toIntSafe() ?: -1

                if (positionStart != -1) {
                    if (duration == -1) {
                        pendingSeekPosition = positionStart
                    } else {
                        reportMilestones(positionStart, duration)
                    }
                }
            }

            MediaEventType.ERROR -> {
                val properties = mutableMapOf("url" to url)
                // Each property becomes a string, and playback exceptions are reduced to a class
                // name, the source exception's class for source errors.
                event.properties.map { (key, value) ->
                    if (value is ExoPlaybackException) {
                        properties.put(
                            key, when (value.type) {
                                ExoPlaybackException.TYPE_SOURCE -> value.sourceException.javaClass.simpleName
                                else -> ExoPlaybackException::class.java.simpleName
                            }
                        )
                    } else {
                        properties.put(key, value.toString())
                    }
                }
                Analytics.logEventWithParams(
                    "VideoPlaybackError",
                    properties
                )
            }

            else -> {}
        }
    }

    companion object {
        enum class PlayerType(val value: String) {
            TIMELINE("timeline"),
            TIMELINE_EXPANDED("timeline_expanded"),
            FULLSCREEN("fullscreen")
        }

        /**
         * analyticPercent defaults to the truncated threshold, and reported is mutable so that
         * reportMilestones can set it.
         */
        data class ReportPercent(val actualPercent: Float, val analyticPercent: Int = actualPercent.toInt(), var reported: Boolean = false)
    }
}
