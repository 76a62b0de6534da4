/*
 * Defines two avatar presets, each bundling the avatar size with its dot size, dot offset and
 * padding, so choosing one preset sets all four together.
 */
package com.dordevan.coaching.ui.inbox

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.dordevan.branding.theme.ThemeDimens

internal enum class AvatarSize (
    val size: Dp,
    val dotSize: Dp,
    val dotOffset: Dp,
    val padding: Dp
) {
    Default(size = 53.dp, dotSize = 12.dp, dotOffset = 2.dp, padding = ThemeDimens.avatarPadding),
    Small(size = 32.dp, dotSize = 9.dp, dotOffset = 0.dp, padding = ThemeDimens.dp8)
}
