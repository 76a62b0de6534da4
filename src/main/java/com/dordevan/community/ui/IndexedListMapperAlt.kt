/*
 * Casts the position to Number, truncates it with toInt, and returns transform applied to that
 * element.
 */
package com.dordevan.community.ui

class IndexedListMapperAlt(
    private val transform: (Any?) -> Any?,
    private val items: List<Any?>,
) : Function1<Any?, Any?> {
    override fun invoke(position: Any?): Any? {
        val index = (position as Number).toInt()
        return transform(items[index])
    }
}
