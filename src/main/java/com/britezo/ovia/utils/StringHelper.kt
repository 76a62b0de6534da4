package com.britezo.ovia.utils

object StringHelper {
    /** True when [value] is not null and holds at least one non-whitespace character. */
    @JvmStatic
    fun hasText(value: CharSequence?): Boolean = !value.isNullOrBlank()
}
