/*
 * Holds two composable lambdas for the articles screen, so every caller reuses one lambda
 * instance. fullWidthSpacerLambda runs inside a lazy grid item and draws a fixed-size gap.
 * expandCollapseRowLambda takes an expanded flag and draws a matching icon and label. Both lambdas
 * only forward to private composables in this object.
 */
package com.dordevan.articles.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.dordevan.articles.R
import com.dordevan.branding.theme.BrandedTheme
import com.dordevan.branding.theme.ThemeColors
import com.dordevan.branding.theme.ThemeDimens

internal object ArticlesComposableSingletons {
    var fullWidthSpacerLambda: @Composable LazyGridItemScope.() -> Unit =
        {
            FullWidthSpacer()
        }
        /**
         * The setter is private, so code outside the object can read the lambda but never replace
         * it.
         */
        private set

    var expandCollapseRowLambda: @Composable (Boolean) -> Unit =
        {
            ExpandCollapseRow(it)
        }
        private set

    @Composable
    private fun LazyGridItemScope.FullWidthSpacer() {
        // Modifier.size applies dp9 to both width and height, so the gap is square.
        Spacer(modifier = Modifier.size(ThemeDimens.dp9))
    }

    @Composable
    private fun ExpandCollapseRow(expanded: Boolean) {
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The same expanded flag picks both the icon and the label text, so the two always
            // agree.
            val imageRes =
                if (expanded) {
                    R.drawable.ic_expanded
                } else {
                    R.drawable.ic_collapsed
                }
            // No content description is given; the label drawn beside the icon carries the state
            // as text.
            Icon(
                painter = painterResource(imageRes),
                contentDescription = null,
                tint = ThemeColors.color99,
            )
            Text(
                text =
                    stringResource(
                        if (expanded) {
                            R.string.expanded_label
                        } else {
                            R.string.collapsed_label
                        },
                    ),
                modifier = Modifier.padding(start = ThemeDimens.dp9),
                style = BrandedTheme.typography.footnote,
            )
        }
    }
}
