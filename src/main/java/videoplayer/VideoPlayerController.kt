package videoplayer

import android.view.View
import androidx.compose.runtime.MutableState
import androidx.media3.exoplayer.ExoPlayer
import app.media.analytics.MediaEventListener
import com.britezo.ovia.data.model.video.VideoDescriptor
import com.dordevan.media.domain.PlayState

/**
 * Plays the video of one list item at a time (ExoPlayerRecyclerView) and tells the items which one
 * plays and where it stands.
 */
interface VideoPlayerController {
    fun play(videoDescriptor: VideoDescriptor, itemView: View, itemPosition: Int, startMuted: Boolean)

    fun pause()

    fun isCurrentUrl(videoUrl: String?): Boolean

    fun setListeners(newListeners: Set<MediaEventListener>)

    fun savePosition(videoUrl: String?, position: Long)

    fun getCurrentPosition(): Long

    fun getCurrentlyPlayingPosition(): MutableState<Int>

    fun getDuration(): Long

    fun getExoPlayerMutableState(): MutableState<ExoPlayer?>

    fun setPlayState(playState: PlayState?)
}
