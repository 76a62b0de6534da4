/*
 * Plays a video described by a VideoDescriptor passed in the intent and reports back how far it
 * got. When the player is ready it attaches a milestone tracker and an analytics handler. It also
 * attaches a listener that records the last playing position, syncs the play/pause icon and closes
 * the screen when playback stops. finish turns that recorded position and the completion flag into
 * the activity result.
 */
package com.britezo.ovia.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.dordevan.media.domain.PlayState
import com.dordevan.media.events.MediaEventType
import com.dordevan.media.handlers.AnalyticsHandler
import com.britezo.ovia.application.AppPreferences
import com.britezo.ovia.data.model.video.VideoDescriptor
import com.britezo.ovia.utils.bindIcon
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import app.media.analytics.MediaEvent
import app.media.analytics.MediaEventListener
import app.media.playback.VideoPlayMilestonesTracker
import app.ui.applyDefaultSystemBars

@AndroidEntryPoint
class OviaVideoActivity : BaseHiltComponentActivity() {

    /**
     * Last position seen while playing; it stays -1 until a playing progress event arrives.
     */
    private var position = -1L
    private var completed = false
    @Inject
    lateinit var config: AppPreferences

    override fun finish() {
        val videoId = videoDescriptor.videoId
        // No result data is returned for a video without an id or while an ad is playing.
        if (videoId.isNullOrEmpty() || player?.isPlayingAd == true) {
            setResult(Activity.RESULT_CANCELED)
        } else {
            // Watching at least 90% counts as finished, so playback restarts from the beginning
            videoDescriptor.position = if (
                player?.let { position * 100 / it.duration >= 90 } == true
            ) 0L else position
            val data =
                Intent().putExtra("extra_completed", completed)
                    .putExtra("extra_video_descriptor", videoDescriptor)
            setResult(Activity.RESULT_OK, data)
        }

        super.finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        applyDefaultSystemBars()
        super.onCreate(savedInstanceState)
        playButton.setOnClickListener(::onPlayPauseClicked)
    }

    override fun onPause() {
        super.onPause()
        val isPaused = true
        // Only the icon changes here; playWhenReady is left as it was.
        bindIcon(isPaused, playButton, resources)
    }

    private fun onPlayPauseClicked(v: View) {
        // With no player nothing is toggled, and the icon shows the paused state because
        // playWhenReady reads as false.
        player?.playWhenReady = !(player?.playWhenReady ?: false)
        val isPaused = !(player?.playWhenReady ?: false)
        bindIcon(isPaused, playButton, resources)
    }

    override fun onPlayerReady() {
        // A saved position above zero means playback resumes mid-video. That picks the
        // timeline-expanded analytics type and is passed to the milestone tracker.
        val isSeeked = videoDescriptor.position > 0
        videoDescriptor.videoPlayMilestones?.let {
            eventEmitter.addListener(
                VideoPlayMilestonesTracker(it, okHttpClient, isSeeked)
            )
        }
        val type: AnalyticsHandler.Companion.PlayerType = if (isSeeked) {
            AnalyticsHandler.Companion.PlayerType.TIMELINE_EXPANDED
        } else {
            AnalyticsHandler.Companion.PlayerType.FULLSCREEN
        }
        eventEmitter.addListener(AnalyticsHandler(videoDescriptor.videoUrl, type))
        eventEmitter.addListener(
            object : MediaEventListener {

                override fun onEvent(event: MediaEvent) {
                    when (event.eventType) {
                        MediaEventType.PROGRESS -> {
                            // Positions are recorded only while playing; a value that is not a
                            // Long resets it to -1.
                            if (event.properties["PLAY_STATE"] == PlayState.PLAY) {
                                position = event.properties["CURRENT_POSITION"] as? Long
                                    ?: -1L
                            }
                        }

                        MediaEventType.STOP_PLAYBACK -> {
                            // completed is set before finish so the result carries it.
                            completed = true
                            finish()
                        }

                        MediaEventType.START_PLAYBACK -> {
                            val isPaused = !(player?.playWhenReady ?: false)
                            bindIcon(isPaused, playButton, resources)
                        }
                        else -> Unit
                    }
                }
            }
        )
    }

    companion object {
        @JvmStatic
        fun startWithUrl(
            context: Context,
            videoUrl: String
        ) {
            start(context, VideoDescriptor.createInstance(videoUrl))
        }

        fun start(
            context: Context,
            video: VideoDescriptor
        ) {
            context.startActivity(createIntent(context, video))
        }

        fun createIntent(
            context: Context,
            video: VideoDescriptor
        ): Intent {
            return Intent(context, OviaVideoActivity::class.java).apply {
                putExtra("extra_video_descriptor", video)
            }
        }
    }
}
