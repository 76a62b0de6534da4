package video

import android.os.Bundle
import android.widget.ImageView
import androidx.core.content.IntentCompat
import androidx.media3.common.MediaItem
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView
import app.media.analytics.MediaEventTracker
import com.britezo.ovia.R
import com.britezo.ovia.data.model.video.VideoDescriptor
import com.britezo.ovia.ui.activity.BaseActivity
import okhttp3.OkHttpClient

/**
 * Full-screen player of the video handed in as "extra_video_descriptor": it starts at the
 * descriptor's position and plays at once. [eventEmitter] reports the playback events; a subclass
 * adds its listeners in [onPlayerReady] and owns [playButton]'s behaviour.
 */
abstract class VideoPlayerActivity : BaseActivity() {

    /** Set by injection; playback tracking requests go through it. */
    lateinit var okHttpClient: OkHttpClient

    protected lateinit var videoDescriptor: VideoDescriptor

    protected var player: ExoPlayer? = null
        private set

    protected lateinit var playButton: ImageView

    internal lateinit var eventEmitter: MediaEventTracker

    /** Called once the player holds the video, before playback starts. */
    protected abstract fun onPlayerReady()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_video_player)
        videoDescriptor = requireNotNull(
            IntentCompat.getParcelableExtra(intent, EXTRA_VIDEO_DESCRIPTOR, VideoDescriptor::class.java)
        )
        playButton = findViewById(R.id.play_button)

        val exoPlayer = ExoPlayer.Builder(this).build()
        player = exoPlayer
        eventEmitter = MediaEventTracker(exoPlayer)
        findViewById<PlayerView>(R.id.player_view).player = exoPlayer
        exoPlayer.setMediaItem(MediaItem.fromUri(videoDescriptor.videoUrl), videoDescriptor.position)
        exoPlayer.prepare()
        onPlayerReady()
        exoPlayer.playWhenReady = true
    }

    override fun onPause() {
        super.onPause()
        player?.playWhenReady = false
    }

    override fun onDestroy() {
        if (::eventEmitter.isInitialized) {
            eventEmitter.release()
        }
        player?.release()
        player = null
        super.onDestroy()
    }

    private companion object {
        const val EXTRA_VIDEO_DESCRIPTOR = "extra_video_descriptor"
    }
}
