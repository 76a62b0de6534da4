/*
 * The two screen states are the editable form, which carries its shared model, and verification
 * success.
 */
package com.britezo.ovia.ui.fragment.settings.emailverification

import com.britezo.ovia.viewmodel.ViewModelState

internal sealed interface VerificationState : ViewModelState {
    data class ShowForm(val uiModel: FormUiModel) : VerificationState
    data object VerificationSuccessful : VerificationState
}
