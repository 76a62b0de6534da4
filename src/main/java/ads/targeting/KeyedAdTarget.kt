/*
 * Configurable ad target whose key, name and value map come from constructor arguments. getValue
 * returns getFirstValue's result rather than a mapped value, and the map is empty unless one is
 * supplied.
 */
package ads.targeting

import com.britezo.ovia.model.ads.AdManagerInfo

class KeyedAdTarget(
    private val adManagerKey: String = "c96",
    override val name: String = "days_brped_p",
    private val keyValueMap: Map<String, String> = mapOf()
) : AdTarget {

    override val key: String get() = adManagerKey

    override fun getValue(adManagerInfo: AdManagerInfo): String? = getFirstValue(adManagerInfo)

    override fun getValueMap() = keyValueMap

}
