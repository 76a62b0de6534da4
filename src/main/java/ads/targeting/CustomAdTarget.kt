/*
 * Reports the untranslated first value stored under a configurable key, which defaults to c94.
 */
package ads.targeting

import com.britezo.ovia.model.ads.AdManagerInfo

class CustomAdTarget(
    adManagerKey: String = "c94",
    override val name: String = "account_status",
    private val keyValueMap: Map<Any, String> = emptyMap()
) : AdTarget {
    override val key: String = adManagerKey

    /**
     * Returns the stored string as is, so a value map passed to the constructor has no effect on
     * this result.
     */
    override fun getValue(adManagerInfo: AdManagerInfo): String? {
        return getFirstValue(adManagerInfo)
    }

    override fun getValueMap(): Map<Any, String> {
        return keyValueMap
    }
}
