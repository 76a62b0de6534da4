package app.ads.targeting

import welsanix.AdTarget
import com.britezo.ovia.model.ads.AdManagerInfo

class OviaGoalWelsaNix(
    override val adManagerKey: String = "c97",
    override val name: String = "ovia_goal",
    override val keyValueMap: Map<*, *> = mapOf<Any, Any>()
) : AdTarget<String?> {

    /**
     * Returns the first value as is. keyValueMap is never consulted here.
     */
    override fun getValue(adManagerInfo: AdManagerInfo) = getFirstValue(adManagerInfo)

}
