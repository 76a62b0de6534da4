package com.dordevan.branding.theme.views

import androidx.annotation.DrawableRes
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource

/**
 * A drawable icon in the theme's content colour, with no description of its own.
 */
@Composable
fun ThemedIcon(@DrawableRes icon: Int, modifier: Modifier = Modifier) {
    Icon(painter = painterResource(icon), contentDescription = null, modifier = modifier)
}
