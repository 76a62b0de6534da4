package com.dordevan.pregnancy.ui.fragment.cyvalor

/**
 * Forwards the save click to the view model unchanged.
 */
internal class SaveAction(private val fragment: CyvaLorFragment) : Function0<Unit> {
    override fun invoke() {
        fragment.viewModel.onSave()
    }
}
