// Stand-in for Google Fit (com.google.android.gms:play-services-fitness), which no registry serves: this device has no Fit service.
package com.google.android.gms.fitness.data

/** A kind of fitness data, by name. */
class DataType(val name: String) {
    override fun equals(other: Any?): Boolean = other is DataType && other.name == name

    override fun hashCode(): Int = name.hashCode()
}
