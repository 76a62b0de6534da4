/*
 * Holds a list of DynamicMoreMenuItem values, empty when none is given.
 */
package com.britezo.ovia.model.more

class DynamicMoreMenuList(
    val list: List<DynamicMoreMenuItem> = emptyList()
)
