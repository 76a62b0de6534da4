package com.dordevan.healthplan.viewmodel

import com.britezo.ovia.viewmodel.ViewModelState

/**
 * State that ends the page. The message is optional and defaults to null.
 */
data class ClosePage(
    val message: String? = null
) : ViewModelState
