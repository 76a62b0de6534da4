/*
 * Converts BackendFields into SimpleDelete and GenericElementUpdate requests, and reads a pair of
 * sizes encoded in a url.
 */
package timeline2

import com.britezo.ovia.data.model.timeline.BackendFields
import com.britezo.ovia.data.network.update.GenericElementUpdate
import com.britezo.ovia.data.network.update.SimpleDelete

fun BackendFields.toSimpleDelete() = SimpleDelete(pId, subType, timestamp)

fun BackendFields.toGenericElementUpdate(hidePid: String, pId: Int = this.pId) = GenericElementUpdate(hidePid, pId, subType, timestamp)

/**
 * Reads two underscore-separated ints between "_s_" and the next dot, so "img_s_640_480.jpg" gives
 * (640, 480); a missing dot, a part count other than two, or a non-number part yields null.
 */
fun parseSizeFromUrl(url: String): Pair<Int, Int>? = try {
    if (url.isNotEmpty() && url.contains("_s_")) {
        val start = url.indexOf("_s_") + 3
        // The size ends at the first dot after the "_s_" marker
        val sub = url.substring(start, url.indexOf(".", start)).split("_")
        if (sub.size == 2) Pair(sub.first().toInt(), sub.last().toInt()) else null
    } else null
} catch (e: NumberFormatException) {
    null
} catch (e: IndexOutOfBoundsException) {
    null
}
