package app.ads.targeting

import welsanix.AdTarget
import com.britezo.ovia.model.ads.AdManagerInfo

class DaysPreppedWelsaNix(
    override val adManagerKey: String = "c95",
    override val name: String = "days_prped_f",
    override val keyValueMap: Map<*, *> = mapOf<Any, Any>()
) : AdTarget<String?> {

    /**
     * Returns the first value as is. keyValueMap is never consulted here.
     */
    override fun getValue(adManagerInfo: AdManagerInfo) = getFirstValue(adManagerInfo)
}
