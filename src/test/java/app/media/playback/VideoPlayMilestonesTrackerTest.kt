/*
 * Replays media events into a VideoPlayMilestonesTracker and records which milestone URLs it
 * requests. The milestones come from JSON keyed by seconds (0, 5, 10 and 30), and the 10-second
 * key holds two URLs. The client's interceptor keeps each request path and answers the request
 * itself.
 */
package app.media.playback

import android.app.Application
import app.media.analytics.MediaEvent
import com.britezo.ovia.data.model.video.VideoPlayMilestones
import com.britezo.ovia.network.OviaNetworkCommonModule
import com.dordevan.media.domain.PlayState
import com.dordevan.media.events.MediaEventType
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.util.Collections

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class VideoPlayMilestonesTrackerTest {
    private companion object { const val HOST = "http://video.test" }

    /**
     * Synchronized because the interceptor adds to it from whichever thread runs the call.
     */
    private val pinged = Collections.synchronizedList(mutableListOf<String>())
    private val client = OkHttpClient.Builder().addInterceptor { chain ->
        pinged += chain.request().url.encodedPath
        // Returning a built 204 without calling proceed keeps the request off the network, so the
        // test host never has to exist.
        Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(204).message("").body("".toResponseBody()).build()
    }.build()

    // Milestones as the video's JSON gives them, read with the app's Moshi.
    private fun tracker(seekResets: Boolean) = VideoPlayMilestonesTracker(
        OviaNetworkCommonModule.provideMoshiBuilder().build().adapter(VideoPlayMilestones::class.java)
            .fromJson("""{"0":["$HOST/start"],"5":["$HOST/5"],"10":["$HOST/10a","$HOST/10b"],"30":["$HOST/end"]}""")!!,
        client, seekResets,
    )

    private fun progress(ms: Long, state: PlayState = PlayState.PLAY) =
        MediaEvent(MediaEventType.PROGRESS, mapOf("CURRENT_POSITION" to ms, "PLAY_STATE" to state))

    private fun seek(from: Long, to: Long) = MediaEvent(MediaEventType.SEEK, mapOf("SEEK_START" to from, "SEEK_END" to to))

    private fun pingsAfter(vararg events: MediaEvent, count: Int, seekResets: Boolean = false): List<String> {
        val tracker = tracker(seekResets)
        events.forEach(tracker::onEvent)
        // Polls for up to 100 × 20 ms = 2 s until count paths arrive. It then waits 100 ms more,
        // so any surplus ping shows up and fails the equality.
        repeat(100) { if (pinged.size < count) Thread.sleep(20) }
        Thread.sleep(100)
        // Sorted because arrival order is not fixed; string order puts /10a before /5.
        return pinged.sorted()
    }

    @Test
    fun playingPingsEachPassedMilestoneOnceAndAForwardSeekCreditsTheSkippedOnes() {
        val pings = pingsAfter(
            MediaEvent(MediaEventType.START_PLAYBACK, emptyMap()),
            progress(6_000), progress(6_500), progress(12_000, PlayState.PAUSE),
            seek(6_000, 12_000),
            seek(12_000, 200), progress(1_000),
            count = 5,
        )
        // /start comes twice: once for the first play and once after the seek back to 200 ms. /5
        // comes once, though 6 000 and 6 500 ms both pass it. Both 10-second URLs are credited by
        // the forward seek over them.
        assertEquals(listOf("/10a", "/10b", "/5", "/start", "/start"), pings)
    }

    @Test
    fun withSeekResetsAForwardSeekSkipsMilestonesAndPausingAtTheEndStartsOver() {
        val pings = pingsAfter(
            seek(0, 12_000), progress(12_500),
            MediaEvent(MediaEventType.PAUSE_PLAYBACK, mapOf("CURRENT_POSITION" to 59_600L, "DURATION" to 60_000L)),
            progress(500),
            count = 1, seekResets = true,
        )
        // With seekResets, the seek over 0, 5 and 10 s sends none of them. The pause at 59 600 of
        // 60 000 ms starts over, so the progress at 500 ms sends only /start.
        assertEquals(listOf("/start"), pings)
    }
}
