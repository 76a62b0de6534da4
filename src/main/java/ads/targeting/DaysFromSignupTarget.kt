/*
 * Abstract base that reports the untranslated first value under a key each subclass supplies, with
 * an always-empty value map.
 */
package ads.targeting

import com.britezo.ovia.model.ads.AdManagerInfo

abstract class DaysFromSignupTarget : AdTarget {
    override val name: String = "days_from_signup"

    override fun getValue(adManagerInfo: AdManagerInfo): String? {
        return getFirstValue(adManagerInfo)
    }

    override fun getValueMap(): Map<Any, String> {
        return emptyMap()
    }
}
