/*
 * Reads the first code stored under key "c1" and translates it through a fixed table, giving null
 * when the data is missing or the code is unmapped.
 */
package ads.targeting

import com.britezo.ovia.model.ads.AdManagerInfo

class UserAgeTarget : AdTarget {
    override val key: String = "c1"

    override val name: String = "user_age"

    override fun getValue(adManagerInfo: AdManagerInfo): String? {
        // For example, a stored "3" reports "4", while "9" or an empty first string gives null.
        return getMappedValue(adManagerInfo)
    }

    /**
     * Several stored codes share one output: "6", "7" and "8" all report "1", while "1" reports
     * "2".
     */
    override fun getValueMap(): Map<Any, String> {
        return mapOf(
            "1" to "2",
            "2" to "3",
            "3" to "4",
            "4" to "5",
            "5" to "6",
            "6" to "1",
            "7" to "1",
            "8" to "1"
        )
    }
}
