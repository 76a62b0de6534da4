/*
 * Holds an IUD's name, years effective, and brand and hormonal flags.
 */
package com.dordevan.fentavia.model

class IudDetailsModel(
    val name: String,
    val yearsEffective: Int,
    val isBrand: Boolean,
    val isHormonal: Boolean
)
