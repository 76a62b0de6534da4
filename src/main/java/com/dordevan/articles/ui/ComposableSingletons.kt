package com.dordevan.articles.ui

import K.c_2
import K.f_2
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import articles.Drawables
import articles.Strings
import com.dordevan.branding.theme.ThemeColors
import com.dordevan.branding.theme.ThemeDimens

internal object ComposableSingletons {
    /**
     * Icon and label are both chosen from the same isSaved flag, so they always agree.
     */
    val Lambda1: @Composable (Boolean) -> Unit = { isSaved ->
        val painterResId = when {
            isSaved -> Drawables.savedIcon
            else -> Drawables.unsavedIcon
        }
        val titleResId = when {
            isSaved -> Strings.savedLabel
            else -> Strings.unsavedLabel
        }
        Row(verticalAlignment = Alignment.Companion.i(), horizontalArrangement = Arrangement.a.g()) {
            // No content description, since the Text beside it already states the same saved state
            // in words.
            Icon(
                painter = c_2.c(painterResId),
                contentDescription = null,
                tint = ThemeColors.contentColor()
            )
            Text(
                text = f_2.d(titleResId),
                modifier = Modifier.padding(start = ThemeDimens.iconTextSpacing()),
                color = ThemeColors.contentColor(),
                fontSize = ThemeDimens.labelTextSize()
            )
        }
    }
}
