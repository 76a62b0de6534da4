package com.dordevan.pregnancy.ui.fragment.cyvalor

/**
 * Forwards the cancel click to the view model unchanged.
 */
internal class CancelAction(private val fragment: CyvaLorFragment) : Function0<Unit> {
    override fun invoke() {
        fragment.viewModel.onCancel()
    }
}
