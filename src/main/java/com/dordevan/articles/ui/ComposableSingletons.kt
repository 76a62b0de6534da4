/*
 * Draws a saved or unsaved label as an icon followed by text in one row, picking both the drawable
 * and the string from one Boolean. Tint, spacing and text size come from shared theme objects, so
 * the icon and the text always share one color.
 */
package com.dordevan.articles.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import resources.Drawables
import resources.Strings
import com.dordevan.branding.theme.ThemeColors
import com.dordevan.branding.theme.ThemeDimens
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource

internal object ComposableSingletons {
    val Lambda1: @Composable (Boolean) -> Unit = { isSaved ->
        val painterResId = when {
            isSaved -> Drawables.savedIcon
            else -> Drawables.unsavedIcon
        }
        val titleResId = when {
            isSaved -> Strings.savedLabel
            else -> Strings.unsavedLabel
        }
        Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start) {
            Icon(
                painter = painterResource(painterResId),
                contentDescription = null,
                tint = ThemeColors.contentColor
            )
            Text(
                text = stringResource(titleResId),
                modifier = Modifier.padding(start = ThemeDimens.iconTextSpacing),
                color = ThemeColors.contentColor,
                fontSize = ThemeDimens.labelTextSize
            )
        }
    }
}
