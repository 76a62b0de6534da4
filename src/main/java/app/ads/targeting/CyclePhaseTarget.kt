/*
 * Ad targeting entry for key c12, cycle_phase, that returns its injected value map (empty by
 * default) and takes its value from getFirstValue.
 */
package app.ads.targeting

import ads.targeting.AdTarget
import com.britezo.ovia.model.ads.AdManagerInfo

class CyclePhaseTarget(
    override val key: String = "c12",
    override val name: String = "cycle_phase",
    private val keyValueMap: Map<out Any, String> = mapOf()
) : AdTarget {

    override fun getValueMap() = keyValueMap

    override fun getValue(adManagerInfo: AdManagerInfo) = getFirstValue(adManagerInfo)
}
