package ads.targeting

import com.britezo.ovia.model.ads.AdManagerInfo

interface AdTarget {
    val key: String
    val name: String

    /**
     * Null means there is nothing to report for this target.
     */
    fun getValue(adManagerInfo: AdManagerInfo): String?

    fun getValueMap(): Map<out Any, String>

    // First targeting value stored under [key], or null when there is none
    fun getFirstValue(adManagerInfo: AdManagerInfo): String? {
        // The stored value must be a List. A missing key or empty list gives null, and the first
        // element must be a String or null.
        return adManagerInfo.customTargetData[key]?.let { (it as List<*>) }
            ?.takeIf { it.isNotEmpty() }?.let { adManagerInfo.customTargetData[key]?.let { values -> (values as List<*>)[0] as String? } }
    }

    // First targeting value stored under [key], translated through the value map
    fun getMappedValue(adManagerInfo: AdManagerInfo): String? {
        // A missing key, an empty list, an empty first string, or a string absent from the value
        // map all give null.
        return adManagerInfo.customTargetData[key]?.let { (it as List<*>) }
            ?.takeIf { it.isNotEmpty() }?.let { adManagerInfo.customTargetData[key]?.let { values -> (values as List<*>)[0] as String? } }
            ?.takeIf { it.isNotEmpty() }?.let { getValueMap()[it] }
    }

    companion object
}
