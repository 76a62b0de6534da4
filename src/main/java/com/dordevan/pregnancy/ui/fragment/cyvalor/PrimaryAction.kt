package com.dordevan.pregnancy.ui.fragment.cyvalor

/**
 * Forwards the primary button click to the view model unchanged.
 */
internal class PrimaryAction(private val fragment: CyvaLorFragment) : Function0<Unit> {
    override fun invoke() {
        fragment.viewModel.onPrimaryAction()
    }
}
