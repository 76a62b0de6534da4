package com.dordevan.lookuptools.viewmodel

import com.britezo.ovia.viewmodel.ViewModelState
import com.dordevan.lookuptools.data.repository.LookupUI

/**
 * The symptoms to list, all of them or those matching the filter.
 */
data class SymptomsLoaded(val items: List<LookupUI>) : ViewModelState
