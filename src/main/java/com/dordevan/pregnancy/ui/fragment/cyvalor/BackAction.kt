package com.dordevan.pregnancy.ui.fragment.cyvalor

/**
 * Forwards the back action to the view model unchanged.
 */
internal class BackAction(private val fragment: CyvaLorFragment) : Function0<Unit> {
    override fun invoke() {
        fragment.viewModel.onBackAction()
    }
}
