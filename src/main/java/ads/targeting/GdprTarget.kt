/*
 * Reports GDPR status from the constructor flag alone, and getValue ignores the AdManagerInfo it
 * is given.
 */
package ads.targeting

import com.britezo.ovia.model.ads.AdManagerInfo

class GdprTarget(private val isOptedOut: Boolean) : AdTarget {
    override val name: String = "is_GDPR"

    override val key: String = ""

    override fun getValue(adManagerInfo: AdManagerInfo): String? {
        // Opted out gives "No"; otherwise "Yes".
        return if (isOptedOut) {
            "No"
        } else {
            "Yes"
        }
    }

    override fun getValueMap(): Map<Any, String> {
        return emptyMap()
    }
}
