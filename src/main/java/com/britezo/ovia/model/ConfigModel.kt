/*
 * Pairs a value of any type with an integer pid.
 */
package com.britezo.ovia.model

class ConfigModel<T>(
    val pid: Int,
    val value: T
)
