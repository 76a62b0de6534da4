/*
 * Abstract base that reduces the list stored under a subclass's key to "Yes" or "No".
 */
package ads.targeting

import com.britezo.ovia.model.ads.AdManagerInfo

abstract class PushAllowedTarget : AdTarget {
    override val name: String = "push_allowed"

    override fun getValue(adManagerInfo: AdManagerInfo): String? {
        val pushAllowed: List<String>? =
            adManagerInfo.customTargetData[key]?.takeIf { it.isNotEmpty() }

        return when {
            pushAllowed.isNullOrEmpty() -> null
            // "2" anywhere in the list yields "Yes"; for example, ["1", "2"] gives "Yes" and ["1"]
            // gives "No".
            pushAllowed.contains("2") -> "Yes"
            else -> "No"
        }
    }

    override fun getValueMap(): Map<Any, String> {
        return emptyMap()
    }

    companion object
}
