// Stand-in for Google Fit (com.google.android.gms:play-services-fitness), which no registry serves: this device has no Fit service.
package com.google.android.gms.fitness.data

/** One value of a data point, by name. */
class Field(val name: String) {
    override fun equals(other: Any?): Boolean = other is Field && other.name == name

    override fun hashCode(): Int = name.hashCode()
}
