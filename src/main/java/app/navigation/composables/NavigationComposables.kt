/*
 * Supplies one composable lambda per birth-control destination type for the navigation graph. Each
 * lambda forwards its destination to a private composable that shows the matching state holder.
 * Only the pill-pack and IUD screens read data from their destination, mode and brand; the others
 * ignore the argument. Because the lambdas are vals on an object, the same instances are returned
 * on every access.
 */
package app.navigation.composables

import androidx.compose.runtime.Composable
import com.dordevan.fentavia.ui.ImplantDetailsStateHolder
import com.dordevan.fentavia.ui.IudDetailsStateHolder
import com.dordevan.fentavia.ui.PatchDetailsStateHolder
import com.dordevan.fentavia.ui.ShotDetailsStateHolder
import com.dordevan.fentavia.ui.YourPillPackStateHolder
import com.dordevan.fentavia.ui.RingDetailsStateHolder

/**
 * Contains all composables used in the navigation graph.
 */
object NavigationComposables {
    /**
     * The lambda's parameter type ties it to exactly one destination class.
     */
    val youPillPackScreenLambda: @Composable (BirthControlScreen.YourPillPack) -> Unit =
        { youPillPackScreenContent(it) }
    val iudScreenLambda: @Composable (BirthControlScreen.IudDetails) -> Unit =
        { iudScreenContent(it) }
    val patchScreenLambda: @Composable (BirthControlScreen.PatchDetails) -> Unit =
        { patchScreenContent(it) }
    val implantScreenLambda: @Composable (BirthControlScreen.Implant) -> Unit =
        { implantScreenContent(it) }
    val ringScreenLambda: @Composable (BirthControlScreen.Ring) -> Unit =
        { ringScreenContent(it) }
    val shotScreenLambda: @Composable (BirthControlScreen.Shot) -> Unit =
        { shotScreenContent(it) }

    @Composable
    private fun youPillPackScreenContent(destination: BirthControlScreen.YourPillPack) {
        // The destination's mode is the only value passed to the pill-pack state holder.
        YourPillPackStateHolder(destination.mode)
    }

    @Composable
    private fun iudScreenContent(destination: BirthControlScreen.IudDetails) {
        // The IUD screen is driven by the brand carried in its destination.
        IudDetailsStateHolder(destination.brand)
    }

    @Composable
    private fun patchScreenContent(it: BirthControlScreen.PatchDetails) {
        // The destination parameter is unused here and in the implant, ring and shot screens,
        // since those state holders are called with no arguments.
        PatchDetailsStateHolder()
    }

    @Composable
    private fun implantScreenContent(it: BirthControlScreen.Implant) {
        ImplantDetailsStateHolder()
    }

    @Composable
    private fun ringScreenContent(it: BirthControlScreen.Ring) {
        RingDetailsStateHolder()
    }

    @Composable
    private fun shotScreenContent(it: BirthControlScreen.Shot) {
        ShotDetailsStateHolder()
    }
}
