/*
 * Turns the number stored first under key "c25" in customTargetData into a trimester code: "1" to
 * "3" by range, "4" for exactly 50, otherwise null.
 */
package ads.targeting

import com.britezo.ovia.model.ads.AdManagerInfo

class TrimesterAdTarget : AdTarget {

    override val key: String = "c25"

    override fun getValue(adManagerInfo: AdManagerInfo): String? {
        val trimesterValues = adManagerInfo.customTargetData.get(key)
        return if (!trimesterValues.isNullOrEmpty()) {
            // The first entry of the list under this key holds the number that is mapped to a trimester
            val days = (adManagerInfo.customTargetData.get(key)
                ?.get(0) ?: "")
                .toInt()
            // Example: 20 lies in 14..27, so the result is "2"; 0, 44 to 49, and anything above 50
            // give null.
            when {
                firstTrimester(days) -> "1"
                secondTrimester(days) -> "2"
                thirdTrimester(days) -> "3"
                // 50 lies outside all three ranges, so the order of these checks cannot change its
                // result.
                days == 50 -> "4"
                else -> null
            }
        } else {
            null
        }
    }

    /**
     * Empty map, because getValue already produces the final codes.
     */
    override fun getValueMap(): Map<String, String> = mapOf()

    override val name: String = "utr"

    /**
     * Ranges are inclusive and contiguous, covering 1 to 43 with no gaps or overlap.
     */
    companion object TrimesterRanges {
        fun firstTrimester(numDays: Int) = numDays in 1..13

        fun secondTrimester(numDays: Int) = numDays in 14..27

        fun thirdTrimester(numDays: Int) = numDays in 28..43
    }
}
