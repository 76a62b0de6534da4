package ads

import com.google.android.gms.ads.admanager.AdManagerAdView
import java.time.LocalDateTime

/**
 * A loaded ad view waiting in NativeStyleAdLoader's queue. An empty flowId means no screen has
 * claimed it yet; associateWithId binds it to one.
 */
class QueuedAd(
    val adManagerAdView: AdManagerAdView,
    val dateLoaded: LocalDateTime,
    flowId: String,
) {
    var flowId: String = flowId
        private set

    fun associateWithId(id: String) {
        flowId = id
    }
}
