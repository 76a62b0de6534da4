/*
 * Turns the postpartum time from the ad info into one of seven bucket labels for targeting key
 * c106.
 */
package app.ads.targeting

import ads.targeting.AdTarget
import com.britezo.ovia.model.ads.AdManagerInfo

class PostpartumTimeTarget(
    override val key: String = "c106",
    override val name: String = "time_postpartum"
) : AdTarget {
    override fun getValue(adManagerInfo: AdManagerInfo): String? {
        val postpartumTime = getFirstValue(adManagerInfo)
        // Parses the first value as an Int and returns the label of the first range holding it, so
        // 7 gives "3". A null value becomes -1, and anything outside 0..53 gives null.
        return getValueMap().entries.firstNotNullOfOrNull { (key, value) ->
            value.takeIf { key.contains(postpartumTime?.toInt() ?: -1) }
        }
    }

    override fun getValueMap(): Map<IntRange, String> =
        mapOf(
            0..1 to "1",
            2..5 to "2",
            6..11 to "3",
            12..25 to "4",
            26..38 to "5",
            39..51 to "6",
            52..53 to "7"
        )


}
