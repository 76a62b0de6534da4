package app.navigation.composables

import com.dordevan.fentavia.model.enums.IUDBrand
import com.dordevan.fentavia.ui.PillMode

/**
 * Destinations of the birth-control flow's back stack.
 *
 * Each key is rendered by its own entry in [FentaViaHolder].
 */
sealed interface FentaViaScreen {
    /**
     * Destinations without arguments are data objects, so every use is the same equal key and
     * prints as its plain name in the unknown-screen error.
     */
    data object FentaViaMethods : FentaViaScreen

    data object CurrentFentaVia : FentaViaScreen

    data object TypeOfPill : FentaViaScreen

    /** Pill pack screen for the given [mode]. */
    data class YourPillPack(val mode: PillMode) : FentaViaScreen

    /**
     * IUD brand picker entry.
     */
    data object IudList : FentaViaScreen

    /**
     * IUD detail for a selected [brand].
     * Pushed after the user picks a brand from [IudList].
     */
    data class IudDetails(val brand: IUDBrand) : FentaViaScreen

    data object PatchDetails : FentaViaScreen

    data object Implant : FentaViaScreen

    data object Ring : FentaViaScreen

    data object Shot : FentaViaScreen
}
