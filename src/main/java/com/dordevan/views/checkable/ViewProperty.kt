/*
 * Delegate for view properties that ignores assignments equal to the current value; on a real
 * change it runs the optional hook, then requests layout or posts a redraw.
 */
package com.dordevan.views.checkable

import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

internal class ViewProperty<T>(
    initialValue: T,
    private val onChange: ((T) -> Unit)?,
    private val requiresLayout: Boolean,
    private val view: BaseCheckableView
) : ObservableProperty<T>(initialValue) {
    override fun beforeChange(property: KProperty<*>, oldValue: T, newValue: T): Boolean {
        // Returning false keeps the old value and skips afterChange entirely.
        return newValue != oldValue
    }

    override fun afterChange(property: KProperty<*>, oldValue: T, newValue: T) {
        onChange?.invoke(newValue)
        when {
            requiresLayout -> view.requestLayout()
            else -> view.postInvalidateOnAnimation()
        }
    }
}
