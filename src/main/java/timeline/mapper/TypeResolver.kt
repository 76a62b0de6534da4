/*
 * Decides which type a model maps as: metaType is used when it is one of the supported values 2100
 * to 2104 or is 1009, otherwise model.type.
 */
package timeline.mapper

import com.britezo.ovia.timeline.datasource.TimelineModel

abstract class TypeResolver {
    private fun isSpecialMetaType(integer: Int?): Boolean =
        integer?.let { it == 1009 } ?: false

    fun isSupportedType(integer: Int?): Boolean =
        supportedTypes.contains(integer)

    /**
     * Example: metaType 2102 gives 2102; metaType 5 or a null metaType gives model.type.
     */
    open fun resolveType(model: TimelineModel): Int =
        model.metaType?.let {
            if (isSupportedType(it) || isSpecialMetaType(it)) {
                it
            } else {
                model.type
            }
        } ?: model.type


    companion object {
        private val supportedTypes = hashSetOf<Int?>(
            2100,
            2101,
            2102,
            2103,
            2104
        )
    }
}
