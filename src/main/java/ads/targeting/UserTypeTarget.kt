/*
 * Reports the user type by mapping the userType enum on AdManagerInfo to a label, without reading
 * customTargetData.
 */
package ads.targeting

import com.britezo.ovia.model.ads.AdManagerInfo
import com.britezo.ovia.model.ads.UserType

class UserTypeTarget : AdTarget {
    override val key: String = ""

    override val name: String = "ut"

    override fun getValue(adManagerInfo: AdManagerInfo): String? {
        // A null userType skips the lookup, and an enum constant missing from the map also yields
        // null.
        val mappedValue: String? = adManagerInfo.userType?.let { getValueMap()[it] }

        return when {
            adManagerInfo.userType == null -> null
            else -> mappedValue
        }
    }

    /**
     * Keys are UserType constants, not strings; for example, LOGGED_OUT becomes "notLoggedIn".
     */
    override fun getValueMap(): Map<Any, String> {
        return mapOf(
            UserType.CONSUMER to "consumer",
            UserType.ENTERPRISE to "enterprise",
            UserType.LOGGED_OUT to "notLoggedIn"
        )
    }
}
