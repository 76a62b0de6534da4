package com.dordevan.community.ui

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource

import com.dordevan.branding.theme.ThemeColors
import com.dordevan.branding.theme.ThemeDimens
import resources.Drawables
import resources.Strings

/**
 * Icon of the context menu, kept as a single shared lambda instance.
 */
val contextMenuIconContent: @Composable (() -> Unit) = {
    Icon(
        painter = painterResource(id = Drawables.contextMenuIcon),
        contentDescription = stringResource(id = Strings.contextMenuIconDescription),
        modifier = Modifier.size(ThemeDimens.menuIconSize),
        tint = ThemeColors.iconTint
    )
}
