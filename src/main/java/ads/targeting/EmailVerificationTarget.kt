/*
 * Reports email verification status by translating the first value under key c104 through a fixed
 * code table.
 */
package ads.targeting

import com.britezo.ovia.model.ads.AdManagerInfo

class EmailVerificationTarget : AdTarget {
    override val key: String = "c104"

    override val name: String = "email_verification_status"

    override fun getValue(adManagerInfo: AdManagerInfo): String? {
        return getMappedValue(adManagerInfo)
    }

    /**
     * A code outside "1" to "3" maps to null, as does a missing or empty list.
     */
    override fun getValueMap(): Map<Any, String> {
        return mapOf(
            "1" to "verified",
            "2" to "required",
            "3" to "waived"
        )
    }
}
