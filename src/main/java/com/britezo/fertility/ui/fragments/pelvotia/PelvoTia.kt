package com.britezo.fertility.ui.fragments.pelvotia

import app.collections.immutable.OptionList

/**
 * Pairs the per-cycle list with a single CycleAverage; both references are fixed after
 * construction.
 */
class PelvoTia(
    val cycles: OptionList,
    val average: CycleAverage
)
