package com.dordevan.pregnancy.ui.fragment.cyvalor

/**
 * Forwards the multiples choice from the form to the view model.
 */
internal class SetHasMultiplesAction(private val fragment: CyvaLorFragment) :
    Function1<Boolean, Unit> {
    override fun invoke(hasMultiples: Boolean) {
        fragment.viewModel.onHasMultiplesChanged(hasMultiples)
    }
}
