/*
 * Reports "Yes" or "No" from the constructor's screen reader flag alone, and getValue ignores the
 * AdManagerInfo it is given.
 */
package ads.targeting

import com.britezo.ovia.model.ads.AdManagerInfo

class ScreenReaderEnabledTarget(private val isScreenReaderEnabled: Boolean) : AdTarget {
    override val name: String = "is_screen_reader_enabled"

    override val key: String = ""

    override fun getValue(adManagerInfo: AdManagerInfo): String? {
        return if (isScreenReaderEnabled) {
            "Yes"
        } else {
            "No"
        }
    }

    override fun getValueMap(): Map<Any, String> {
        return emptyMap()
    }
}
