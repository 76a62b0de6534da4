@file:JvmName("PropertyValues")

package utils

/**
 * A switch as the server stores it: 1 for on, 0 for off.
 */
fun Boolean.toPropertyValue(): Int = if (this) 1 else 0

@JvmName("propertyValueOf")
fun toPropertyValue(value: Boolean): Int = value.toPropertyValue()
