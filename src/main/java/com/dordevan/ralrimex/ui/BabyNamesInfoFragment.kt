/*
 * Shows an info screen in one of two modes, popularity or ranking, chosen from the fragment's
 * arguments. onAttach reads the mode into isPopularityScreen before any UI is built, so the
 * Compose content and the toolbar setup in onViewCreated both see the same value. The Compose part
 * draws a heading and, in popularity mode only, five semi-bold items. onViewCreated restyles the
 * host activity's toolbar, back icon, title and app bar to match the mode.
 */
package com.dordevan.ralrimex.ui

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.Toolbar
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.core.content.ContextCompat
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import androidx.fragment.app.FragmentActivity
import com.google.android.material.appbar.AppBarLayout
import com.dordevan.branding.theme.AppTypography
import com.dordevan.branding.theme.ThemeDimens
import com.britezo.ovia.ui.activity.BaseActivity
import com.britezo.ovia.ui.fragment.BaseComposeFragment
import res.ColorIds
import res.DrawableIds
import res.StringIds
import res.ViewIds

class BabyNamesInfoFragment : BaseComposeFragment() {
    override fun getScreenName(): String = "RalriMexInfoFragment"

    /**
     * The default true is always replaced in onAttach, which runs before the content and view
     * callbacks read this field.
     */
    private var isPopularityScreen: Boolean = true

    @Composable
    override fun ComposableContent() {
        // The field is passed in explicitly, so the composable below takes the mode as a parameter
        // instead of reading fragment state.
        BabyNamesInfoScreen(isPopularityScreen)
    }

    @Composable
    private fun BabyNamesInfoScreen(
        isPopularityScreen: Boolean
    ) {
        Column(
            modifier = Modifier.padding(ThemeDimens.dp14),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = stringResource(
                    id = if (isPopularityScreen) StringIds.popularityHeading
                    else StringIds.rankingHeading
                ),
                modifier = Modifier.padding(bottom = ThemeDimens.dp14)
            )
            // Ranking mode shows only the heading; the five item strings appear in popularity mode
            // alone.
            if (isPopularityScreen) {
                SemiBoldTextWithIcon(stringRes = StringIds.infoItemTitle1)
                SemiBoldTextWithIcon(stringRes = StringIds.infoItemTitle2)
                SemiBoldTextWithIcon(stringRes = StringIds.infoItemTitle3)
                SemiBoldTextWithIcon(stringRes = StringIds.infoItemTitle4)
                SemiBoldTextWithIcon(stringRes = StringIds.infoItemTitle5)
            }
        }
    }

    @Composable
    private fun SemiBoldTextWithIcon(
        @StringRes stringRes: Int
    ) {
        Text(
            text = stringResource(id = stringRes),
            modifier = Modifier
                .padding(bottom = ThemeDimens.dp12),
            fontWeight = FontWeight.SemiBold,
            fontFamily = AppTypography.fontFamily
        )
    }

    override fun onAttach(context: Context) {
        // Bundle.getBoolean returns false when the key is absent, so the let branch covers any
        // non-null arguments bundle, and the run branch handles only a null bundle, which also
        // gives false. For example, arguments with is_popularity_screen=true give popularity mode,
        // and no arguments at all give ranking mode.
        arguments?.getBoolean("is_popularity_screen")?.let {
            isPopularityScreen = it
        } ?: run {
            isPopularityScreen = false
        }
        super.onAttach(context)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Both casts throw ClassCastException if the host is not a BaseActivity. The toolbar,
        // title and app bar are looked up in that activity's layout and are expected to be there.
        val activity = activity as FragmentActivity
        val backIcon = AppCompatResources.getDrawable(requireContext(), DrawableIds.backIcon)
        val color = BlendModeColorFilterCompat
            .createBlendModeColorFilterCompat(
                ContextCompat.getColor(activity, ColorIds.accent),
                BlendModeCompat.SRC_ATOP
            )
        // SRC_ATOP tints the drawable's opaque pixels with the accent colour and keeps its shape.
        backIcon?.colorFilter = color
        val baseActivity = activity as BaseActivity
        val actionBar = baseActivity.supportActionBar
        actionBar?.setHomeAsUpIndicator(backIcon)
        val toolbar = baseActivity.findViewById<Toolbar>(ViewIds.toolbar)
        val colorValue = ContextCompat.getColor(activity, ColorIds.toolbarBackground)
        toolbar.setBackgroundColor(colorValue)

        val titleView = baseActivity.findViewById<TextView>(ViewIds.titleView)
        val titleRes = if (isPopularityScreen) {
            StringIds.popularityTitle
        } else {
            StringIds.rankingTitle
        }
        // The title choice mirrors the Compose heading, since both switch on the same flag.
        titleView.text = titleView.resources.getString(titleRes)
        titleView.setTextColor(ContextCompat.getColor(titleView.context, ColorIds.accent))

        val appBar = baseActivity.findViewById<AppBarLayout>(ViewIds.appBar)
        // A null outline provider stops the app bar from casting its elevation shadow.
        appBar.outlineProvider = null
    }

    companion object
}
