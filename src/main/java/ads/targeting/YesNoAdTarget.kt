/*
 * Configurable ad target that defaults to key "c30" and name "ftm". getValue goes through
 * getMappedValue, and the default map turns "1" into Yes and "2" into No.
 */
package ads.targeting

import com.britezo.ovia.model.ads.AdManagerInfo

class YesNoAdTarget(
    private val adManagerKey: String = "c30",
    override val name: String = "ftm",
    private val keyValueMap: Map<String, String> = mapOf(
        "1" to "Yes", "2" to "No"
    )
) : AdTarget {
    override val key: String get() = adManagerKey

    override fun getValue(adManagerInfo: AdManagerInfo): String? = getMappedValue(adManagerInfo)

    override fun getValueMap() = keyValueMap
}
