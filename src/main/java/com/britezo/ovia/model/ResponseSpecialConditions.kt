package com.britezo.ovia.model

import W3.c_2

class ResponseSpecialConditions {
    /**
     * The property is read-only and defaults to an empty list, not null.
     */
    @c_2("1137")
    val specialConditions: List<SpecialCondition> = emptyList()
}
