package com.britezo.fertility.ui.fragments.pelvotia

import kotlinx.collections.immutable.PersistentList

/**
 * Pairs the per-cycle list with their average; both references are fixed after construction.
 */
class CycleTrends(
    val cycles: PersistentList<CycleSummary>,
    val average: CycleSummary
)
