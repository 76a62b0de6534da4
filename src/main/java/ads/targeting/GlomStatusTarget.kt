/*
 * Reports the raw first value under a configurable key, which defaults to c107; getValueMap
 * returns the optional map, but getValue does not apply it.
 */
package ads.targeting

import com.britezo.ovia.model.ads.AdManagerInfo

class GlomStatusTarget(
    adManagerKey: String = "c107",
    private val keyValueMap: Map<Any, String> = mapOf()
) : AdTarget {

    override val key: String = adManagerKey

    override val name: String = "glom_status"

    override fun getValue(adManagerInfo: AdManagerInfo): String? {
        return getFirstValue(adManagerInfo)
    }

    override fun getValueMap(): Map<Any, String> {
        return keyValueMap
    }

    companion object
}
