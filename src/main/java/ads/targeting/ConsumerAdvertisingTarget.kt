/*
 * Reports the consumer advertising setting by translating the first value under key c105 through a
 * fixed code table.
 */
package ads.targeting

import com.britezo.ovia.model.ads.AdManagerInfo

class ConsumerAdvertisingTarget : AdTarget {
    override val key: String = "c105"

    override val name: String = "advertising_targeting_consumers"

    override fun getValue(adManagerInfo: AdManagerInfo): String? {
        return getMappedValue(adManagerInfo)
    }

    override fun getValueMap(): Map<Any, String> {
        // A code outside this table, such as "4", gives null.
        return mapOf(
            "1" to "all",
            "2" to "generic only",
            "3" to "none"
        )
    }
}
