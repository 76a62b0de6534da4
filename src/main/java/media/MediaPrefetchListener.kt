package media

import androidx.recyclerview.widget.RecyclerView
import timber.log.Timber
import videoplayer.VideoPlayerController

/**
 * Follows the media of a list whose recycler plays videos (a [VideoPlayerController]): holds
 * playback while the screen is paused, and stops the video when the item playing it is released.
 */
class MediaPrefetchListener : RecyclerView.OnScrollListener() {

    private var recyclerView: RecyclerView? = null
    private var paused = false

    private val player: VideoPlayerController?
        get() = recyclerView as? VideoPlayerController

    /**
     * Takes the list the holders are attached to; [source] names the caller, for the log only.
     */
    fun update(recyclerView: RecyclerView?, source: String) {
        this.recyclerView = recyclerView
        Timber.tag("OVIA_MEDIA").v("update from %s, paused: %b", source, paused)
        if (paused) {
            player?.pause()
        }
    }

    fun pause() {
        paused = true
        player?.pause()
    }

    fun resume() {
        paused = false
    }

    /**
     * Stops playback when [holder] is the item whose video plays.
     */
    fun release(holder: RecyclerView.ViewHolder) {
        val controller = player ?: return
        if (controller.getCurrentlyPlayingPosition().value == holder.layoutPosition) {
            controller.pause()
        }
    }

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        update(recyclerView, "scroll")
    }
}
