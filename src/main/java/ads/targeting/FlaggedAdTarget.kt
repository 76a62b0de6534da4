/*
 * Reports a translated flag under a configurable key, which defaults to c27, using a Yes/No code
 * table unless the caller supplies another.
 */
package ads.targeting

import com.britezo.ovia.model.ads.AdManagerInfo

class FlaggedAdTarget(
    adManagerKey: String = "c27",
    override val name: String = "rm",
    private val keyValueMap: Map<Any, String> = mapOf(
        "1" to "Yes",
        "2" to "No"
    ),
    private val isAlwaysYes: Boolean = false
) : AdTarget {
    override val key: String = adManagerKey

    override fun getValue(adManagerInfo: AdManagerInfo): String? {
        return when {
            // "Yes" is returned without reading customTargetData, so a missing key still yields
            // "Yes".
            isAlwaysYes -> "Yes"
            else -> getMappedValue(adManagerInfo)
        }
    }

    override fun getValueMap(): Map<Any, String> {
        return keyValueMap
    }

    companion object
}
