/*
 * Draws a round avatar with a status dot over its bottom-end corner, all sizes taken from one
 * AvatarSize.
 */
package com.dordevan.coaching.ui.inbox

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import com.dordevan.branding.theme.ThemeColors
import com.dordevan.coaching.R

/**
 * The sender's avatar on a round coloured background, with a status dot at its corner: one colour
 * while the sender is online (or the message unread), another otherwise.
 */
@Composable
internal fun SenderAvatarAndStatus(
    iconBackground: Color,
    isOnline: Boolean,
    modifier: Modifier = Modifier,
    size: AvatarSize = AvatarSize.Default,
) {
    // Only the dot reflects isOnline; the avatar looks the same either way.
    val dotColor = if (isOnline) ThemeColors.color31 else ThemeColors.color23
    // This Box does not clip, so an offset dot may draw past the avatar's edge.
    Box(modifier = modifier.size(size.size), contentAlignment = Alignment.TopStart) {
        // The background paints the circle, then clip keeps the icon inside it.
        Box(
            modifier = Modifier
                .size(size.size)
                .background(iconBackground, CircleShape)
                .clip(CircleShape),
            contentAlignment = Alignment.TopStart
        ) {
            // Fills the circle inset by size.padding on every side; with a null description the
            // icon is treated as decorative by accessibility services.
            Icon(
                painter = painterResource(R.drawable.ic_user_avatar_placeholder),
                contentDescription = null,
                modifier = Modifier.fillMaxSize().padding(size.padding),
                tint = ThemeColors.color75
            )
        }
        // Declared last, so Box draws it above the avatar; align puts it in the bottom-end corner
        // and offset then moves it dotOffset on both axes.
        Box(
            modifier = Modifier
                .align(Alignment.BottomEnd)
                .offset(size.dotOffset, size.dotOffset)
                .size(size.dotSize)
                .background(dotColor, CircleShape)
        )
    }
}
