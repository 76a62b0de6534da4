/*
 * Shows a scrollable screen where the user picks one of three pill types (combo, extended or
 * minipill), each offered as a button followed by a short explanation. A tap logs an analytics
 * event carrying the mode's analytic name, then asks the host activity to show
 * YourPillPackFragment for that mode. The host is captured as a NavigationHost in onAttach and
 * cleared in onDetach. It is stored in the companion object, so all instances of this fragment
 * share one reference.
 */
package com.dordevan.fentavia.ui

import app.analytics.Analytics
import android.content.Context
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import com.dordevan.branding.theme.views.PrimaryButton
import com.dordevan.branding.theme.ThemeColors
import com.dordevan.branding.theme.ThemeDimens
import com.britezo.ovia.ui.activity.NavigationHost
import com.britezo.ovia.ui.fragment.BaseComposeFragment
import resources.PillStrings

class TypeOfPillFragment : BaseComposeFragment() {

    companion object {
        // Host activity that performs the navigation to the next screen
        private var listener: NavigationHost? = null
    }

    /**
     * Navigation goes through the shared listener, so this only works while some instance is
     * attached.
     */
    private fun openYourPillPack(mode: PillMode) {
        // Sends the chosen mode under the "type" parameter so the selection can be told apart in
        // analytics.
        Analytics.logEventWithParams("",   mapOf(Pair("type", mode.analyticName)))
        // With the safe call, a tap while no host is attached does nothing instead of throwing.
        // The fragment is added under the tag "YourPillPackFragment".
        listener?.onFragmentSelected(YourPillPackFragment.newInstance(mode), "YourPillPackFragment")
    }

    override fun getScreenName(): String = "TypeOfPillComposeFragment"

    /**
     * The base fragment renders this; all UI lives in Content.
     */
    @Composable
    override fun ComposableContent() =   Content()

    @Composable
    fun Content(){
        // The column scrolls vertically, so the three options and their texts stay reachable on
        // small screens or with large fonts.
        Column(
            Modifier
                .fillMaxWidth()
                .padding(horizontal = ThemeDimens.contentPadding)
                .verticalScroll(rememberScrollState())
        ) {
            Text(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = ThemeDimens.contentPadding)
                    .semantics {
                        // Marks the title as a heading so screen-reader users can jump to it.
                        heading()
                    },
                text = stringResource(id = PillStrings.typeOfPillTitle),
                color = ThemeColors.titleColor,
                fontWeight = FontWeight.Bold ,
                fontSize = ThemeDimens.titleTextSize,
            )
            // The visible intro text and what accessibility services read differ.
            Text(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = ThemeDimens.sectionSpacing)
                    .clearAndSetSemantics {
                        // clearAndSetSemantics drops the text's own semantics and uses this
                        // separate description instead. getString needs the fragment to be
                        // attached.
                        contentDescription = getString(PillStrings.typeOfPillIntroDescription)
                    },
                fontSize = ThemeDimens.bodyTextSize,
                text = stringResource(id = PillStrings.typeOfPillIntro) ,
                fontWeight = FontWeight.Bold
            )
            // Each option repeats the same pattern: a button bound to one PillMode, then a padded
            // info text describing it.
            PrimaryButton(stringResource(PillStrings.comboPill)) {
                openYourPillPack(
                    PillMode.COMBO
                )
            }
            Text(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = ThemeDimens.optionInfoTopPadding, bottom = ThemeDimens.optionInfoBottomPadding)
                ,
                fontSize = ThemeDimens.bodyTextSize,
                text = stringResource(id = PillStrings.comboPillInfo) ,

            )
            PrimaryButton(stringResource(PillStrings.extendedPill)) {
                openYourPillPack(
                    PillMode.EXTENDED
                )
            }
            Text(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = ThemeDimens.optionInfoTopPadding, bottom = ThemeDimens.optionInfoBottomPadding)
                ,
                text = stringResource(id = PillStrings.extendedPillInfo) ,
                fontSize = ThemeDimens.bodyTextSize,

            )
            PrimaryButton(stringResource(PillStrings.miniPill)) {
                openYourPillPack(
                    PillMode.MINIPILL
                )
            }
            Text(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = ThemeDimens.optionInfoTopPadding, bottom = ThemeDimens.optionInfoBottomPadding)
                ,
                text = stringResource(id = PillStrings.miniPillInfo) ,
                fontSize = ThemeDimens.bodyTextSize,

            )
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host activity must implement NavigationHost; any other context fails here with a
        // ClassCastException carrying the context in its message.
        try {
            listener = context as NavigationHost
        } catch (e: ClassCastException) {
            throw ClassCastException("$context must implement AuthenticateFragmentInteractionListener")
        }
    }

    override fun onDetach() {
        super.onDetach()
        // Clearing the static reference stops it from keeping the detached activity alive. It also
        // makes later taps a no-op through the safe call.
        listener = null
    }
}
