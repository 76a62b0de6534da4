/*
 * Returns transform(items[position]); the position must be a Number, and toInt truncates
 * fractional values.
 */
package com.dordevan.community.ui

class IndexedListMapper(
    private val transform: (Any?) -> Any?,
    private val items: List<Any?>,
) : Function1<Any?, Any?> {
    override fun invoke(position: Any?): Any? {
        val index = (position as Number).toInt()
        return transform(items[index])
    }
}
