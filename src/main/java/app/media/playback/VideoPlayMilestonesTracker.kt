/*
 * Turns media player events into updates of a VideoPlayMilestones instance. Start, play and
 * forward seeks set its position, and progress ticks during playback move it forward. Stopping,
 * pausing near the end, or seeking back to the start clears what has been watched. Event times
 * arrive in milliseconds and are passed on as whole seconds.
 */
package app.media.playback

import app.media.analytics.MediaEvent
import app.media.analytics.MediaEventListener
import com.dordevan.media.domain.PlayState
import com.dordevan.media.events.MediaEventType
import com.britezo.ovia.data.model.video.VideoPlayMilestones
import okhttp3.OkHttpClient
import text.toIntSafe
import timber.log.Timber

/**
 * seekResets decides whether a forward seek restarts tracking at the new point or counts the
 * skipped part as watched; okHttpClient is only handed on to watchToTime.
 */
class VideoPlayMilestonesTracker(
    private val milestones: VideoPlayMilestones,
    private val okHttpClient: OkHttpClient,
    private val seekResets: Boolean,
) : MediaEventListener {
    override fun onEvent(event: MediaEvent) {
        when (event.eventType) {
            MediaEventType.START_PLAYBACK -> {
                // Start always restarts at second zero, whatever position the event carries.
                milestones.resetToTime(0)
                Timber.tag("VideoPlayMilestones").d("START_PLAYBACK event called")
            }

            MediaEventType.PLAY_PLAYBACK -> {
                // A missing or non-Long position becomes -1, and -1 / 1000 truncates to 0, so the
                // reset then lands on second zero.
                val position = (event.properties["CURRENT_POSITION"] as? Long)?.toIntSafe() ?: -1
                Timber.tag("VideoPlayMilestones").d("PLAY_PLAYBACK event called")
                milestones.resetToTime(position / 1000)
            }

            MediaEventType.PAUSE_PLAYBACK -> {
                val position = (event.properties["CURRENT_POSITION"] as? Long)?.toIntSafe() ?: -1
                val durationTime = (event.properties["DURATION"] as? Long)?.toIntSafe() ?: -1
                Timber.tag("VideoPlayMilestones").d("PAUSE_PLAYBACK event called")
                // A pause within PLAYBACK_BUFFER of the end counts as finishing: position 59_600
                // and duration 60_000 give 60_100 >= 60_000, so the watched state is cleared.
                if (position + PLAYBACK_BUFFER >= durationTime) {
                    milestones.resetWatched()
                }
            }

            MediaEventType.STOP_PLAYBACK -> {
                milestones.resetWatched()
                Timber.tag("VideoPlayMilestones").d("STOP_PLAYBACK event called")
            }

            MediaEventType.SEEK -> {
                val seekStart = (event.properties["SEEK_START"] as? Long)?.toIntSafe() ?: -1
                val endTime = (event.properties["SEEK_END"] as? Long)?.toIntSafe() ?: -1
                Timber.tag("VideoPlayMilestones").d("SEEK event called")
                // Only a strictly forward seek moves the milestones; for example, 10_000 to 45_000
                // ms targets second 45.
                if (seekStart < endTime) {
                    if (seekResets) milestones.resetToTime(endTime / 1000) else milestones.watchToTime(
                        endTime / 1000,
                        okHttpClient,
                    )
                } else if (endTime <= PLAYBACK_BUFFER) {
                    // A backward seek, or one to the same point, clears watched state only if it
                    // lands within the first 500 ms; other backward seeks leave the milestones
                    // unchanged.
                    milestones.resetWatched()
                }
            }

            MediaEventType.PROGRESS -> {
                val currentPosition = (event.properties["CURRENT_POSITION"] as? Long)?.toIntSafe() ?: -1
                // A missing play state defaults to PAUSE, so such progress events are ignored.
                val playState = event.properties["PLAY_STATE"] as? PlayState ?: PlayState.PAUSE
                if (playState == PlayState.PLAY && currentPosition != -1) {
                    // For example, 12_345 ms becomes watchToTime(12).
                    milestones.watchToTime(currentPosition / 1000, okHttpClient)
                    Timber.tag("VideoPlayMilestones")
                        .d("PROGRESS event called with current time = $currentPosition")
                }
            }

            else -> {
                // no-op
            }
        }
    }
    companion object {
        /**
         * Tolerance in milliseconds for treating a pause as reaching the end and a seek as
         * returning to the start.
         */
        private const val PLAYBACK_BUFFER = 500L // ms
    }
}
