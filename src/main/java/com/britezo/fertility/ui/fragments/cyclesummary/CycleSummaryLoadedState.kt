package com.britezo.fertility.ui.fragments.cyclesummary

/**
 * The loaded cycle summary, the success content of CycleSummaryViewModel.
 */
internal class CycleSummaryLoadedState(val summary: CycleSummary)
