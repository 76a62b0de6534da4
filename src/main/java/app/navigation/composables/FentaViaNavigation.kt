package app.navigation.composables

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ContentTransform
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.animation.togetherWith
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.lifecycle.viewmodel.navigation3.rememberViewModelStoreNavEntryDecorator
import androidx.navigation3.runtime.entryProvider
import androidx.navigation3.runtime.rememberSaveableStateHolderNavEntryDecorator
import androidx.navigation3.ui.NavDisplay
import app.navigation.composables.NavigationComposables.implantScreenLambda
import app.navigation.composables.NavigationComposables.iudScreenLambda
import app.navigation.composables.NavigationComposables.patchScreenLambda
import app.navigation.composables.NavigationComposables.ringScreenLambda
import app.navigation.composables.NavigationComposables.shotScreenLambda
import app.navigation.composables.NavigationComposables.youPillPackScreenLambda
import com.dordevan.fentavia.model.enums.IUDBrand
import com.dordevan.fentavia.ui.FentaViaMethodsScreen
import com.dordevan.fentavia.ui.CurrentFentaViaStateHolder
import com.dordevan.fentavia.ui.IudListScreen
import com.dordevan.fentavia.ui.TypeOfPillScreen
import com.dordevan.fentavia.viewmodel.FentaViaViewModel

/**
 * Renders the view model's back stack of [FentaViaScreen] keys, mapping each
 * destination onto its own composable, with horizontal slide transitions for
 * push, pop and predictive-back pop.
 *
 * @param viewModel The view model holding the flow's back stack.
 */
@Composable
fun FentaViaHolder(viewModel: FentaViaViewModel) {
    val stack = viewModel.destinations
    // These decorators give each entry its own saved UI state and ViewModelStore. A key with no
    // matching entry below throws IllegalStateException naming that key.
    NavDisplay(
        backStack = stack,
        entryDecorators = listOf(
            rememberSaveableStateHolderNavEntryDecorator(),
            rememberViewModelStoreNavEntryDecorator(),
        ),
        entryProvider = entryProvider<FentaViaScreen>({ throw IllegalStateException("Unknown screen $it") }) {
            entry<FentaViaScreen.FentaViaMethods> {
                methodsContent(model = viewModel, e = it)
            }
            entry<FentaViaScreen.CurrentFentaVia> {
                currentFentaViaContent(model = viewModel, e = it)
            }
            entry<FentaViaScreen.TypeOfPill> {
                typeOfPillContent(model = viewModel, e = it)
            }
            entry<FentaViaScreen.YourPillPack> {
                youPillPackScreenLambda(it)
            }
            entry<FentaViaScreen.IudList> {
                iudListContent(model = viewModel, e = it)
            }
            // Data class keys compare by value, so details for two different brands are separate
            // back stack entries.
            entry<FentaViaScreen.IudDetails> {
                iudScreenLambda(it)
            }
            entry<FentaViaScreen.PatchDetails> {
                patchScreenLambda(it)
            }
            entry<FentaViaScreen.Implant> {
                implantScreenLambda(it)
            }
            entry<FentaViaScreen.Ring> {
                ringScreenLambda(it)
            }
            entry<FentaViaScreen.Shot> {
                shotScreenLambda(it)
            }
        },
        // Forward slide on push, reverse slide on pop and predictive-back pop.
        transitionSpec = { pushTransition(this) },
        popTransitionSpec = { popTransitionSlide(this) },
        predictivePopTransitionSpec = { edge -> popTransition(this, edge) },
    )
}

@Composable
private fun methodsContent(model: FentaViaViewModel, e: FentaViaScreen.FentaViaMethods) {
    FentaViaMethodsScreen(model)
}

@Composable
private fun currentFentaViaContent(
    model: FentaViaViewModel,
    e: FentaViaScreen.CurrentFentaVia
) {
    CurrentFentaViaStateHolder(model)
}

@Composable
private fun typeOfPillContent(model: FentaViaViewModel, e: FentaViaScreen.TypeOfPill) {
    TypeOfPillScreen(model)
}

@Composable
private fun iudListContent(model: FentaViaViewModel, e: FentaViaScreen.IudList) {
    // Remembered per model so recomposition passes IudListScreen the same callback instance; a new
    // lambda is built only if the model changes.
    val onBrand = remember(model) { { b: IUDBrand -> onIudBrandSelected(model, b) } }
    IudListScreen(onBrand)
}

private fun onIudBrandSelected(model: FentaViaViewModel, brand: IUDBrand) {
    model.navigateTo(FentaViaScreen.IudDetails(brand))
}

/**
 * The incoming screen starts one full width to the right and the outgoing one ends one width to
 * the left; at 1080 px wide, 1080 and -1080.
 */
private fun pushTransition(scope: AnimatedContentTransitionScope<*>): ContentTransform {
    return slideInHorizontally(
        initialOffsetX = { it },
    ) togetherWith slideOutHorizontally(
        targetOffsetX = { -it },
    )
}

/**
 * Mirror of the push: the revealed screen comes in from the left while the popped one slides out
 * to the right.
 */
private fun popTransitionSlide(scope: AnimatedContentTransitionScope<*>): ContentTransform {
    return slideInHorizontally(
        initialOffsetX = { -it },
    ) togetherWith slideOutHorizontally(
        targetOffsetX = { it },
    )
}

/**
 * Matches popTransitionSlide, so a predictive back gesture and a back press slide the same way.
 */
private fun popTransition(scope: AnimatedContentTransitionScope<*>, edge: Int): ContentTransform {
    return slideInHorizontally(
        initialOffsetX = { -it },
    ) togetherWith slideOutHorizontally(
        targetOffsetX = { it },
    )
}
