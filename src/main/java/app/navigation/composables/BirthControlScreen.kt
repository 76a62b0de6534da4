package app.navigation.composables

import com.dordevan.fentavia.model.enums.IUDBrand
import com.dordevan.fentavia.ui.PillMode

/**
 * Destinations of the birth-control flow's back stack.
 *
 * Each key is rendered by its own entry in [BirthControlHolder].
 */
sealed interface BirthControlScreen {
    /**
     * Destinations without arguments are data objects, so every use is the same equal key and
     * prints as its plain name in the unknown-screen error.
     */
    data object BirthControlMethods : BirthControlScreen

    data object CurrentBirthControl : BirthControlScreen

    data object TypeOfPill : BirthControlScreen

    /** Pill pack screen for the given [mode]. */
    data class YourPillPack(val mode: PillMode) : BirthControlScreen

    /**
     * IUD brand picker entry.
     */
    data object IudList : BirthControlScreen

    /**
     * IUD detail for a selected [brand].
     * Pushed after the user picks a brand from [IudList].
     */
    data class IudDetails(val brand: IUDBrand) : BirthControlScreen

    data object PatchDetails : BirthControlScreen

    data object Implant : BirthControlScreen

    data object Ring : BirthControlScreen

    data object Shot : BirthControlScreen
}
