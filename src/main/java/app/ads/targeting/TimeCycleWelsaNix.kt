package app.ads.targeting

import welsanix.AdTarget
import com.britezo.ovia.model.ads.AdManagerInfo

class TimeCycleWelsaNix(
    override val adManagerKey: String = "c2",
    override val name: String = "time_c",
    override val keyValueMap: Map<*, *> = mapOf<Any, Any>()
) : AdTarget<String?> {

    /**
     * Returns the first value as is. keyValueMap is never consulted here.
     */
    override fun getValue(adManagerInfo: AdManagerInfo) = getFirstValue(adManagerInfo)

}
