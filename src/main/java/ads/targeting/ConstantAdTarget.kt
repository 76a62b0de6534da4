/*
 * Ad target under key "c42" whose value comes from getMappedValue, using a fixed map of "1" to Yes
 * and "2" to No.
 */
package ads.targeting

import com.britezo.ovia.model.ads.AdManagerInfo

class ConstantAdTarget : AdTarget {

    override val key: String = "c42"

    override fun getValue(adManagerInfo: AdManagerInfo): String? = getMappedValue(adManagerInfo)

    override fun getValueMap(): Map<String, String> = mapOf("1" to "Yes", "2" to "No")

    override val name: String = "rb"

}
