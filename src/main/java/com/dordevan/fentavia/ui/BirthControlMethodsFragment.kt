/*
 * Shows a two-column grid of birth control method buttons. Tapping a button logs an analytics
 * event and asks the host activity to open that method's detail fragment. ComposableContent builds
 * the method list from feature toggles. renderMethodsScreen lays out a heading above the grid, and
 * each renderMethodButton sends its click to openMethodFragment. Navigation goes through
 * interactionListener, which is set in onAttach and cleared in onDetach.
 */
package com.dordevan.fentavia.ui

import com.britezo.ovia.ui.fragment.BaseComposeFragment
import android.content.Context
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import com.dordevan.fentavia.model.enums.BirthControlItem
import com.dordevan.branding.theme.ThemeColors
import com.dordevan.branding.theme.ThemeDimens
import com.britezo.ovia.ui.activity.NavigationHost
import com.britezo.ovia.ui.fragment.more.debug.featuretoggle.FeatureToggle
import app.analytics.Analytics
import javax.inject.Inject
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.toPersistentList
import resources.R

class BirthControlMethodsFragment : BaseComposeFragment() {

    /**
     * Read on every composition of ComposableContent, so it must be injected before the content
     * first composes, or the lateinit access throws.
     */
    @Inject
    lateinit var featureToggle: FeatureToggle
    /**
     * Nullable so that openMethodFragment's safe call skips navigation while the fragment is not
     * attached.
     */
    private var interactionListener: NavigationHost? = null

    @Composable
    private fun renderMethodButton(item: BirthControlItem) {
        val colors = with(ThemeColors) {
            ButtonDefaults.buttonColors(
                containerColor(),
                contentColor()
            )
        }
        val shape = with(ThemeDimens) { RoundedCornerShape(cornerRadius()) }
        // Holds spacingSmall as a Dp and serves as both the border width and the padding inside
        // the button's column.
        val defaultDurationDp = with(ThemeDimens) { spacingSmall() }
        val elevation =
            with(ThemeDimens) {
                // Default, pressed and disabled elevations are all spacingSmall, so the button
                // keeps the same elevation in those states.
                ButtonDefaults.buttonElevation(spacingSmall(), spacingSmall(), disabledElevation = spacingSmall())
            }
        Button(
            onClick = { openMethodFragment(item) },
            shape = shape,
            colors = colors,
            elevation = elevation,
            border = BorderStroke(
                width = defaultDurationDp,
                color = ThemeColors.contentColor,
            )
        ) {
            Column(
                modifier = Modifier.padding(defaultDurationDp),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Image(
                    painter = painterResource(id = item.icon),
                    contentDescription = null,
                    modifier = Modifier.padding(bottom = ThemeDimens.iconSpacing)
                )
                Text(
                    text = stringResource(item.itemName),
                    color = ThemeColors.itemTextColor,
                    textAlign = TextAlign.Center,
                    style = TextStyle(
                        fontWeight = FontWeight.Medium
                    ),
                    fontSize = ThemeDimens.itemFontSize
                )
            }
        }
    }

    @Composable
    private fun renderMethodText() {
        Text(
            text = stringResource(R.string.choose_what_you_re_using),
            modifier = Modifier.padding(bottom = ThemeDimens.spacingMedium),
            color = ThemeColors.textColor,
            fontSize = ThemeDimens.labelFontSize,
            fontWeight = FontWeight.Medium
        )
    }

    @Composable
    private fun renderMethodsScreen(items: ImmutableList<BirthControlItem>) {
        Column(
            modifier = Modifier.padding(ThemeDimens.spacingMedium),
            verticalArrangement = Arrangement.Top
        ) {
            renderMethodText()

            // With two fixed columns and the list always holding 2, 4 or 6 items, the grid shows
            // 1, 2 or 3 full rows.
            LazyVerticalGrid(
                columns = GridCells.Fixed(2),
                verticalArrangement = Arrangement.spacedBy(ThemeDimens.spacingMedium),
                horizontalArrangement = Arrangement.spacedBy(ThemeDimens.spacingMedium),
            ) {
                // Items are looked up by index, and each one becomes a button.
                items(items.size) { index ->
                    val item = items[index]
                    renderMethodButton(item = item)
                }
            }
        }
    }

    private fun openMethodFragment(item: BirthControlItem) {
        // Logged before the listener check, so the event is recorded even when navigation is
        // skipped.
        Analytics.logEvent(item.logEvent)
        // Picks the fragment by the item's tag string. Any tag not listed here falls to
        // IudListFragment. The tag "TypeOfPillComposeFragment" creates a TypeOfPillFragment.
        val fragment = when (item.tag) {
            "PatchDetailsFragment" -> PatchDetailsFragment()
            "ShotFragment" -> ShotFragment()
            "RingFragment" -> RingFragment()
            "ImplantFragment" -> ImplantFragment()
            "TypeOfPillComposeFragment" -> TypeOfPillFragment()
            else -> IudListFragment()
        }
        // The item's tag, not the fragment's class name, is passed along with the fragment.
        interactionListener?.navigateTo(fragment, item.tag)
    }

    override fun getScreenName() = BIRTH_CONTROL_METHODS_FRAGMENT_TAG

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Attaching to a context that is not a NavigationHost fails with a ClassCastException
        // carrying the context in its message.
        interactionListener = try {
            context as NavigationHost
        } catch (e: ClassCastException) {
            throw ClassCastException("$context must implement AuthenticateFragmentInteractionListener")
        }
    }

    override fun onDetach() {
        super.onDetach()
        // Cleared so the fragment keeps no reference to the activity after detach.
        interactionListener = null
    }

    @Composable
    override fun ComposableContent() {
        // Order decides grid placement, filled row by row. With both toggles on, rows are pill and
        // IUD, patch and ring, then implant and shot.
        val methods = mutableListOf<BirthControlItem>()
        methods.add(BirthControlItem.PILL)
        methods.add(BirthControlItem.IUD)

        // Each toggle adds its pair together, so the count stays even.
        if (featureToggle.isPatchAndRingEnabled()) {
            methods.add(BirthControlItem.PATCH)
            methods.add(BirthControlItem.RING)
        }

        if (featureToggle.isImplantAndShotEnabled()) {
            methods.add(BirthControlItem.IMPLANT)
            methods.add(BirthControlItem.SHOT)
        }
        // Rebuilt and the toggles re-read on each recomposition of this content.
        val items = methods.toPersistentList()

        renderMethodsScreen(items)
    }

    companion object {
        /**
         * Returned by getScreenName as the screen's name.
         */
        const val BIRTH_CONTROL_METHODS_FRAGMENT_TAG = "FentaViaMethodsFragment"
    }
}
