package app.timeline.mapping

import com.britezo.ovia.domain.model.Data

/**
 * Lookups over the entries of a property response.
 */
object DataLookup {

    /**
     * The entry whose value is the given filter value, or null when none has it.
     */
    @JvmStatic
    fun findDataByFilterValue(filterValue: String, data: List<Data?>): Data? =
        data.firstOrNull { it != null && it.stringValue == filterValue }
}
