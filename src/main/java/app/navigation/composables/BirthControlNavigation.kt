/*
 * Shows the birth-control flow by drawing the view model's destinations list with NavDisplay,
 * which maps each BirthControlScreen key type to a composable. Some screens get the shared view
 * model directly, and the rest come from lambdas in NavigationComposables that receive the key.
 * Moving forward means handing a new key to the view model, as picking an IUD brand does. Three
 * helpers build the slide animations for push, pop and predictive back.
 */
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
import com.dordevan.fentavia.ui.BirthControlMethodsScreen
import com.dordevan.fentavia.ui.CurrentBirthControlStateHolder
import com.dordevan.fentavia.ui.IudListScreen
import com.dordevan.fentavia.ui.TypeOfPillScreen
import com.dordevan.fentavia.viewmodel.FentaViaViewModel

/**
 * Renders the view model's back stack of [BirthControlScreen] keys, mapping each
 * destination onto its own composable, with horizontal slide transitions for
 * push, pop and predictive-back pop.
 *
 * @param viewModel The view model holding the flow's back stack.
 */
@Composable
fun BirthControlHolder(viewModel: FentaViaViewModel) {
    // The list is passed to NavDisplay unchanged, so the screen shown always follows whatever the
    // view model puts in destinations.
    val stack = viewModel.destinations
    // The saveable-state decorator keeps rememberSaveable state for each entry while it stays in
    // the stack. The view-model-store decorator gives each entry its own ViewModelStore.
    NavDisplay(
        backStack = stack,
        entryDecorators = listOf(
            rememberSaveableStateHolderNavEntryDecorator(),
            rememberViewModelStoreNavEntryDecorator(),
        ),
        entryProvider = entryProvider<BirthControlScreen>({ throw IllegalStateException("Unknown screen $it") }) {
            // Each entry is registered by key class. A key whose class is not listed reaches the
            // fallback, which throws an IllegalStateException naming that key.
            entry<BirthControlScreen.BirthControlMethods> {
                methodsContent(model = viewModel, e = it)
            }
            entry<BirthControlScreen.CurrentBirthControl> {
                currentBirthControlContent(model = viewModel, e = it)
            }
            entry<BirthControlScreen.TypeOfPill> {
                typeOfPillContent(model = viewModel, e = it)
            }
            // These destinations pass the key object itself to a lambda from NavigationComposables
            // rather than the view model.
            entry<BirthControlScreen.YourPillPack> {
                youPillPackScreenLambda(it)
            }
            entry<BirthControlScreen.IudList> {
                iudListContent(model = viewModel, e = it)
            }
            // The key carries the IUDBrand chosen on the IudList screen.
            entry<BirthControlScreen.IudDetails> {
                iudScreenLambda(it)
            }
            entry<BirthControlScreen.PatchDetails> {
                patchScreenLambda(it)
            }
            entry<BirthControlScreen.Implant> {
                implantScreenLambda(it)
            }
            entry<BirthControlScreen.Ring> {
                ringScreenLambda(it)
            }
            entry<BirthControlScreen.Shot> {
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
private fun methodsContent(model: FentaViaViewModel, e: BirthControlScreen.BirthControlMethods) {
    // The screen gets only the shared view model, so everything it shows comes from that model's
    // state.
    BirthControlMethodsScreen(model)
}

@Composable
private fun currentBirthControlContent(
    model: FentaViaViewModel,
    e: BirthControlScreen.CurrentBirthControl
) {
    CurrentBirthControlStateHolder(model)
}

@Composable
private fun typeOfPillContent(model: FentaViaViewModel, e: BirthControlScreen.TypeOfPill) {
    TypeOfPillScreen(model)
}

@Composable
private fun iudListContent(model: FentaViaViewModel, e: BirthControlScreen.IudList) {
    // Keyed on model, the same callback instance survives recompositions and is rebuilt only when
    // the view model changes.
    val onBrand = remember(model) { { b: IUDBrand -> onIudBrandSelected(model, b) } }
    IudListScreen(onBrand)
}

private fun onIudBrandSelected(model: FentaViaViewModel, brand: IUDBrand) {
    // Passes navigateTo an IudDetails key holding the brand, which the entry map above renders
    // with iudScreenLambda.
    model.navigateTo(BirthControlScreen.IudDetails(brand))
}

/**
 * The offset lambdas receive the full width. With a width of 1080, the new screen starts at x =
 * 1080 and slides to 0, while the old one slides from 0 to -1080.
 */
private fun pushTransition(scope: AnimatedContentTransitionScope<*>): ContentTransform {
    return slideInHorizontally(
        initialOffsetX = { it },
    ) togetherWith slideOutHorizontally(
        targetOffsetX = { -it },
    )
}

/**
 * This mirrors the push: the revealed screen enters from -width and the leaving one exits to
 * +width.
 */
private fun popTransitionSlide(scope: AnimatedContentTransitionScope<*>): ContentTransform {
    return slideInHorizontally(
        initialOffsetX = { -it },
    ) togetherWith slideOutHorizontally(
        targetOffsetX = { it },
    )
}

/**
 * The slide is identical to popTransitionSlide whatever the edge value, so a predictive back from
 * either side animates the same way.
 */
private fun popTransition(scope: AnimatedContentTransitionScope<*>, edge: Int): ContentTransform {
    return slideInHorizontally(
        initialOffsetX = { -it },
    ) togetherWith slideOutHorizontally(
        targetOffsetX = { it },
    )
}
