/*
 * Draws one legend entry: an icon followed by a localized label, both taken from resource ids.
 */
package com.dordevan.calendar.common.ui

import androidx.annotation.DrawableRes
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.clearAndSetSemantics
import com.dordevan.branding.theme.BrandedTheme
import com.dordevan.branding.theme.ThemeDimens
import androidx.compose.ui.graphics.Color

/**
 * Callers pass a drawable id for the icon and a string id for the label, and the whole row is
 * removed from accessibility semantics.
 */
@Composable
internal fun LegendItem(
    @DrawableRes iconRes: Int,
    labelRes: Int,
    modifier: Modifier = Modifier
) {
    // Hidden from the accessibility tree
    Row(
        modifier = modifier.then(Modifier.clearAndSetSemantics { }),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        // Color.Unspecified draws the drawable in its own colours. The end padding is taken out of
        // the fixed icon size rather than added after it, and there is no description because
        // screen readers never reach this row.
        Icon(
            painter = painterResource(iconRes),
            contentDescription = null,
            modifier = Modifier
                .size(ThemeDimens.dp14)
                .padding(end = ThemeDimens.dp6),
            tint = Color.Unspecified
        )
        // The label is read from resources on each composition in caption1 style and, like the
        // icon, stays unheard by screen readers.
        Text(
            text = stringResource(labelRes),
            style = BrandedTheme.typography.caption1
        )
    }
}
