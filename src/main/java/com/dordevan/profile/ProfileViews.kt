package com.dordevan.profile

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.text.font.FontWeight
import com.dordevan.branding.theme.ThemeColors
import com.dordevan.branding.theme.ThemeDimens
import resources.DrawableIds

/**
 * Null content description, so accessibility services skip this icon. It uses the small icon size,
 * unlike the goal management icon.
 */
internal val iconLambda: @Composable () -> Unit = {
    Icon(
        painter = painterResource(id = DrawableIds.profileIcon),
        contentDescription = null,
        modifier = Modifier.size(ThemeDimens.iconSizeSmall()),
        tint = ThemeColors.contentColor()
    )
}

/**
 * clearAndSetSemantics with an empty block removes this text from accessibility, so each animated
 * label change is not read aloud. The getter builds a new lambda on every read.
 */
internal val animatedContentLambda: @Composable AnimatedContentScope.(String) -> Unit
    get() = { targetState ->
        Text(
            modifier = Modifier.padding(top = ThemeDimens.labelTopPadding()).clearAndSetSemantics {},
            text = targetState,
            color = ThemeColors.contentColor(),
            fontWeight = FontWeight.Medium
        )
    }
