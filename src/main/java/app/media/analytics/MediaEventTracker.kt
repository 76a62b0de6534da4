/*
 * Turns ExoPlayer callbacks into MediaEvents and hands them to every registered listener. It
 * registers itself with the player as soon as it is constructed, and release detaches it. Each
 * event carries a snapshot of position and duration plus any keys specific to that event. The
 * first READY state starts a once-per-second PROGRESS poll on the main thread. That poll runs
 * until playback ends or the tracker is released.
 */
package app.media.analytics

import android.os.Handler
import android.os.Looper
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.analytics.AnalyticsListener
import androidx.media3.exoplayer.source.LoadEventInfo
import androidx.media3.exoplayer.source.MediaLoadData
import com.dordevan.media.domain.PlayState
import com.dordevan.media.events.MediaEventType
import java.io.IOException
import timber.log.Timber

/**
 * Tracker for the events triggered by an [ExoPlayer].
 */
internal class MediaEventTracker(
        private val player: ExoPlayer,
) : AnalyticsListener, Player.Listener, Runnable {
    /**
     * Listeners are notified in the order they were added.
     */
    private val listeners: MutableList<MediaEventListener> = ArrayList()
    private val handler: Handler = Handler(Looper.getMainLooper())
    /**
     * Set on the first READY state and cleared only on ENDED. This stops a later READY, such as
     * one after buffering, from posting a second poll.
     */
    private var isPlaying: Boolean = false

    init {
        player.addAnalyticsListener(this)
        player.addListener(this)
    }

    /**
     * Each listener gets its own MediaEvent object, but all of them share the same properties map.
     */
    private fun dispatchEvent(type: MediaEventType, properties: Map<String, Any>) {
        listeners.forEach { listener -> listener.onEvent(MediaEvent(type, properties)) }
    }

    /**
     * Returns a new insertion-ordered map on each call, so callers can add event-specific keys
     * without affecting other events.
     */
    private fun snapshotPlayerState(): MutableMap<String, Any> {
        return LinkedHashMap<String, Any>().apply {
            put("CURRENT_POSITION", player.currentPosition)
            put("DURATION", player.duration)
        }
    }

    fun addListener(listener: MediaEventListener) {
        listeners.add(listener)
    }

    override fun onLoadError(
            eventTime: AnalyticsListener.EventTime,
            loadEventInfo: LoadEventInfo,
            mediaLoadData: MediaLoadData,
            error: IOException,
            wasCanceled: Boolean
    ) {
        Timber.tag("EXO_TAG").d("onLoadError")
    }

    /**
     * Every playWhenReady change is reported as PLAY or PAUSE, whatever the reason for the change.
     */
    override fun onPlayWhenReadyChanged(
            eventTime: AnalyticsListener.EventTime,
            playWhenReady: Boolean,
            reason: Int
    ) {
        dispatchEvent(
                if (playWhenReady) MediaEventType.PLAY_PLAYBACK else MediaEventType.PAUSE_PLAYBACK,
                snapshotPlayerState()
        )
    }

    override fun onPlaybackStateChanged(
            eventTime: AnalyticsListener.EventTime,
            playbackState: Int
    ) {
        when (playbackState) {
            Player.STATE_READY -> {
                if (!isPlaying) {
                    isPlaying = true
                    // START is sent only when playback begins at 0 ms. Resuming at 5000 ms skips
                    // START but still starts the progress poll.
                    if (eventTime.currentPlaybackPositionMs == 0L) {
                        dispatchEvent(MediaEventType.START_PLAYBACK, snapshotPlayerState())
                    }
                    handler.post(this)
                }
            }
            Player.STATE_ENDED -> {
                dispatchEvent(MediaEventType.STOP_PLAYBACK, snapshotPlayerState())
                isPlaying = false
                // Cancels any pending poll so that PROGRESS events stop once playback has ended.
                handler.removeCallbacks(this)
            }
        }
    }

    override fun onPlayerError(error: PlaybackException) {
        dispatchEvent(
                MediaEventType.ERROR, snapshotPlayerState().apply {
            // The exception object itself is placed in the properties, not just its message.
            put("ERROR_EXO_PLAYBACK_EXCEPTION", error)
        }
        )
        Timber.tag("EXO_TAG").d("onPlayerError: " + error.errorCodeName)
    }

    override fun onPositionDiscontinuity(
            eventTime: AnalyticsListener.EventTime,
            oldPosition: Player.PositionInfo,
            newPosition: Player.PositionInfo,
            reason: Int
    ) {
        when (reason) {
            // Other kinds of discontinuity, such as automatic transitions, produce no event.
            Player.DISCONTINUITY_REASON_SEEK -> {
                dispatchEvent(MediaEventType.SEEK, snapshotPlayerState().apply {
                    put("SEEK_START", oldPosition.positionMs)
                    put("SEEK_END", newPosition.positionMs)
                })
                Timber.tag("EXO_TAG").d("onSeek(" + eventTime.currentPlaybackPositionMs + ")")
            }
        }
    }

    override fun onVolumeChanged(
            eventTime: AnalyticsListener.EventTime,
            volume: Float
    ) {
        dispatchEvent(
                MediaEventType.VOLUME, snapshotPlayerState().apply {
            put("VOLUME_CHANGED", volume)
        }
        )
        Timber.tag("EXO_TAG").d("onVolumeChanged($volume)")
    }

    /**
     * The listeners are cleared and the pending poll is removed, so no event is dispatched after
     * release.
     */
    fun release() {
        listeners.clear()
        player.removeAnalyticsListener(this)
        player.removeListener(this)
        handler.removeCallbacks(this)
    }

    override fun run() {
        // Removing pending callbacks first means at most one copy of this runnable is ever queued.
        handler.removeCallbacks(this)

        dispatchEvent(MediaEventType.PROGRESS, snapshotPlayerState().apply {
            // PLAY_STATE reflects playWhenReady, not whether audio or video is actually advancing.
            put("PLAY_STATE", if (player.playWhenReady) PlayState.PLAY else PlayState.PAUSE)
        })

        player.playWhenReady
        // Progress is polled every second until playback ends or the tracker is released.
        handler.postDelayed(
                this,
                1000
        )
    }
}
