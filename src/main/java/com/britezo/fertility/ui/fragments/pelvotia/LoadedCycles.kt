package com.britezo.fertility.ui.fragments.pelvotia

import com.britezo.ovia.viewmodel.ViewModelState

/**
 * Cycle trends with at least one cycle, the success content of PelvoTiaViewModel.
 */
class LoadedCycles(val cycles: CycleTrends) : ViewModelState
