/*
 * Holds the report-loss form fields, each a ComposeFlags, plus a submitting flag that Compose
 * observes. Date of loss is valid once its text is not empty, and weeks pregnant once it differs
 * from -1. Type of loss has no validator.
 */
package com.britezo.fertility.ui.fragments.reportloss

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.britezo.ovia.viewmodel.ComposeFlags

class ReportLossModel(
    val dateOfLoss: ComposeFlags<String> = ComposeFlags("", labelResId = 2132019188, errorResId = 2132019437).apply {
        addValidator { text.isNotEmpty() }
    },
    val weeksPregnant: ComposeFlags<Int> = ComposeFlags(-1, labelResId = 2132019199, errorResId = 2132019449).apply {
        addValidator { text != -1 }
    },
    val typeOfLoss: ComposeFlags<Int> = ComposeFlags(-1)
) {

    private val submitting: MutableState<Boolean> = mutableStateOf(false)

    val isSubmitting: Boolean
        get() = submitting.value

    fun setSubmitting(submitting: Boolean) {
        this.submitting.value = submitting
    }
}
