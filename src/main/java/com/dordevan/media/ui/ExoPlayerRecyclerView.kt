/*
 * Plays video for one list item at a time inside a scrolling list, using a single ExoPlayer, and
 * exposes playback control through the VideoPlayerController methods. The player is built once at
 * construction with a caption-aware track selector. Its reference is mirrored into Compose state,
 * together with the index of the item now playing, so UI can observe both. play() resets the
 * previous item, loads the new URL, applies any stored resume offset and rebuilds the event
 * tracker with the registered listeners. When the playing item's view detaches, playback resets to
 * index -1. After release() the player reference is null, so later calls that reach the player do
 * nothing.
 */
package com.dordevan.media.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.accessibility.CaptioningManager
import androidx.annotation.OptIn
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.media3.common.AudioAttributes
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.common.util.UnstableApi
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector
import androidx.recyclerview.widget.RecyclerView
import com.dordevan.media.domain.PlayState
import com.britezo.ovia.data.model.video.VideoDescriptor
import app.media.analytics.MediaEventListener
import app.media.analytics.MediaEventTracker
import timber.log.Timber
import videoplayer.VideoPlayerController

/**
 * The generated overloads let Kotlin and Java callers omit defStyle, which then defaults to -1.
 */
@OptIn(UnstableApi::class)
class ExoPlayerRecyclerView @JvmOverloads constructor(
    ctx: Context, attributes: AttributeSet?, defStyle: Int = -1
) : RecyclerView(ctx, attributes, defStyle), VideoPlayerController {

    /**
     * Compose-observable copy of the player reference; it is set in init and cleared in release(),
     * so observers stop seeing a released player.
     */
    private var playerState = mutableStateOf<ExoPlayer?>(null)
    /**
     * Adapter index of the item now playing, or -1 when none; play() compares against it so that a
     * repeat request for the same index toggles play and pause instead of reloading.
     */
    private var playingPositionState = mutableIntStateOf(-1)
    /**
     * Resume offsets in milliseconds, keyed by video URL, for URLs that are not loaded; play()
     * uses each entry once and then removes it.
     */
    private val savedPositions = mutableMapOf<String?, Long>()
    /**
     * These listeners are added to each new tracker that play() creates, so a set passed to
     * setListeners takes effect on the next play().
     */
    private val listeners = mutableSetOf<MediaEventListener>()
    private var exoPlayer: ExoPlayer? = run {
        val trackSelector = DefaultTrackSelector(context, androidx.media3.exoplayer.trackselection.AdaptiveTrackSelection.Factory())
        val captioningManager =
            context.getSystemService(Context.CAPTIONING_SERVICE) as CaptioningManager
        // When system captions are on, the language of the captioning locale becomes the preferred
        // text track; a null locale passes null as the language.
        if (captioningManager.isEnabled) {
            // Respect the user captioning system preference.
            Timber.tag("EXO_TAG").d("Captions enabled, preferred lang: ${captioningManager.locale?.language}")
            trackSelector.setParameters(
                trackSelector.buildUponParameters()
                    .setPreferredTextLanguage(captioningManager.locale?.language).build()
            )
        }
        val mediaFactory = DefaultMediaSourceFactory(context)

        // The true flag makes ExoPlayer handle audio focus for these media and movie attributes.
        ExoPlayer.Builder(context)
            .setTrackSelector(trackSelector)
            .setAudioAttributes(
                AudioAttributes.Builder()
                    .setUsage(androidx.media3.common.C.USAGE_MEDIA)
                    .setContentType(androidx.media3.common.C.AUDIO_CONTENT_TYPE_MOVIE)
                    .build(),
                true
            )
            .setMediaSourceFactory(mediaFactory)
            .build()
    }
    private var currentVideoUrl: String? = null
    private var listenerHub: MediaEventTracker? = null
    private var currentItemView: View? = null
    /**
     * Starts muted; play() overwrites it from startMuted and maps it to volume 0 or 1.
     */
    private var muted = true


    init {
        playerState.value = exoPlayer
        listenerHub = exoPlayer?.let { MediaEventTracker(it) }
        // When the playing item's view detaches from the window, playback resets, so a detached
        // item does not keep playing.
        addOnChildAttachStateChangeListener(object : OnChildAttachStateChangeListener {
            override fun onChildViewAttachedToWindow(view: View) {}
            override fun onChildViewDetachedFromWindow(view: View) {
                currentItemView?.let {
                    if (it == view) resetPlayback()
                }
            }
        })
        exoPlayer?.addListener(object : Player.Listener {
            override fun onPlaybackStateChanged(state: Int) {
                when (state) {
                    Player.STATE_IDLE -> {
                        Timber.tag("EXO_TAG").d("STATE_IDLE")

                    }

                    Player.STATE_BUFFERING -> {
                        Timber.tag("EXO_TAG").d("STATE_BUFFERING")

                    }

                    Player.STATE_READY -> {
                        Timber.tag("EXO_TAG").d("STATE_READY")

                    }

                    // On completion the player rewinds to 0 and stays paused, so a later toggle
                    // replays from the start.
                    Player.STATE_ENDED -> {
                        Timber.tag("EXO_TAG").d("STATE_ENDED")
                        exoPlayer?.seekTo(0)
                        exoPlayer?.playWhenReady = false

                    }
                }
            }

        })

    }

    /**
     * Returns to the no-item state: index -1, no URL, and the player stopped with an empty
     * playlist; currentItemView is left unchanged.
     */
    private fun resetPlayback() {
        this.playingPositionState.intValue = -1
        this.currentVideoUrl = null
        exoPlayer?.apply {
            playWhenReady = false
            stop()
            clearMediaItems()
        }
        this.listenerHub?.release()
    }

    /**
     * The player cannot be used after this call, because exoPlayer is set to null and is never
     * rebuilt.
     */
    fun release() {
        this.listenerHub?.release()
        exoPlayer?.release()
        exoPlayer = null
        playerState.value = null
        currentItemView = null
    }

    fun clearPlayback() {
        this.listenerHub?.release()
        resetPlayback()
    }

    override fun play(
        videoDescriptor: VideoDescriptor,
        itemView: View,
        itemPosition: Int,
        startMuted: Boolean,
    ) {
        // A request for the index that is already playing toggles play and pause and keeps the
        // current position.
        if (this.playingPositionState.intValue == itemPosition) {
            setPlayState(null)
            return
        }
        // Example: with index 2 playing and a request for index 5, index 2's playback is cleared
        // before index 5 loads.
        resetPlayback()
        this.playingPositionState.intValue = itemPosition
        this.currentVideoUrl = videoDescriptor.videoUrl
        this.currentItemView = itemView
        this.muted = startMuted
        // Each video gets a fresh tracker, and every registered listener is added to it.
        exoPlayer?.let {
            listenerHub?.release()
            listenerHub = MediaEventTracker(it)
            listeners.forEach { listener -> listenerHub?.addListener(listener) }
        }

        val mediaItem = MediaItem.Builder()
        mediaItem.setUri(this.currentVideoUrl)
        exoPlayer?.apply {
            setMediaItem(mediaItem.build(), /* resetPosition= */ false)
            prepare()
            playWhenReady = true
            volume = if (muted) 0f else 1f
            // A stored offset for this URL, such as 42000 ms, is applied after prepare() and then
            // removed, so it is used only once.
            if (savedPositions.containsKey(currentVideoUrl)) {
                val position = savedPositions[currentVideoUrl] ?: 0L
                seekTo(position)
                savedPositions.remove(currentVideoUrl)
            }
        }
    }

    override fun pause() {
        setPlayState(PlayState.PAUSE)
    }


    /**
     * A null current URL never matches, even when videoUrl is also null.
     */
    override fun isCurrentUrl(videoUrl: String?): Boolean {
        return currentVideoUrl != null && currentVideoUrl == videoUrl
    }

    override fun setListeners(newListeners: Set<MediaEventListener>) {
        listeners.clear()
        listeners.addAll(newListeners)
    }

    /**
     * For the loaded URL the player seeks at once. For any other URL, a positive position with a
     * non-empty URL is stored for that URL's next play(); zero, negative or null-URL saves are
     * dropped.
     */
    override fun savePosition(videoUrl: String?, position: Long) {
        if (isCurrentUrl(videoUrl)) {
            exoPlayer?.seekTo(position)
        } else if (!videoUrl.isNullOrEmpty() && position > 0L) {
            savedPositions[videoUrl] = position
        }
    }

    /**
     * Returns C.TIME_UNSET once the player has been released.
     */
    override fun getCurrentPosition(): Long {
        return exoPlayer?.currentPosition ?: androidx.media3.common.C.TIME_UNSET
    }

    override fun getCurrentlyPlayingPosition(): MutableState<Int> {
        return playingPositionState
    }

    override fun getDuration(): Long {
        return exoPlayer?.duration ?: androidx.media3.common.C.TIME_UNSET
    }

    override fun getExoPlayerMutableState(): MutableState<ExoPlayer?> {
        return playerState
    }

    /**
     * A null state toggles playWhenReady, so true becomes false; nothing happens after release().
     */
    override fun setPlayState(playState: PlayState?) {
        exoPlayer?.let {
            when (playState) {
                PlayState.PLAY -> it.playWhenReady = true
                PlayState.PAUSE -> it.playWhenReady = false
                null -> it.playWhenReady = !it.playWhenReady
            }
        }
    }

    companion object
}
