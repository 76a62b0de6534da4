/*
 * Reports a blocked flag by translating the first value under a configurable key, which defaults
 * to c108, through a Yes/No table.
 */
package ads.targeting

import com.britezo.ovia.model.ads.AdManagerInfo

class OviaBlockedTarget(
    adManagerKey: String = "c108",
    override val name: String = "is_ovia_blocked",
    private val keyValueMap: Map<Any, String> = mapOf(
        "1" to "Yes",
        "2" to "No"
    )
) : AdTarget {
    override val key: String = adManagerKey

    /**
     * A caller-supplied map replaces the default, so a stored "1" gives "Yes" only while the
     * default table is in use.
     */
    override fun getValue(adManagerInfo: AdManagerInfo): String? {
        return getMappedValue(adManagerInfo)
    }

    override fun getValueMap(): Map<Any, String> {
        return keyValueMap
    }
}
