/*
 * Provides the overlay controls for a video view: a centered play button whose icon fades in and
 * out, and a bottom-end row of small icon buttons for play/pause, mute and expand. Neither
 * composable keeps any playback state. Each reads its flags from parameters and reports taps
 * through callbacks, so the caller must update isHidden, isPlaying or isMuted after a callback
 * before any icon changes. MediaControlButton is the shared wrapper behind every small button in
 * the row.
 */
package com.dordevan.branding.theme.views

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.Crossfade
import androidx.compose.animation.core.spring
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.unit.Dp
import com.dordevan.branding.theme.BigPlayButtonTint
import com.dordevan.branding.theme.dp13
import com.dordevan.branding.theme.dp23
import com.dordevan.branding.theme.dp42
import com.dordevan.branding.theme.MediaControlsTint
import resources.BrandingDrawables
import resources.DialogResources

@Composable
fun BigPlayButton(
    isHidden: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    iconSize: Dp = dp23,
) {
    // The string is resolved during composition because the semantics block below is not a
    // composable scope.
    val contentDscr = stringResource(DialogResources.play)
    // Replaces the semantics of everything inside, so screen readers announce the whole button
    // once as "play". The icon's null description relies on this.
    // The tap area stays clickable while the icon is hidden, so a tap still calls onClick when
    // isHidden is true. A null indication shows no ripple.
    val clickableModifier = modifier
        .clickable(
            interactionSource = remember { MutableInteractionSource() },
            indication = null,
            onClick = onClick,
        )
        .clearAndSetSemantics {
            contentDescription = contentDscr
        }
    Box(
        modifier = clickableModifier,
        contentAlignment = Alignment.Center,
    ) {
        // Enter and exit use the same spring, so the icon fades in and out at the same speed.
        AnimatedVisibility(
            visible = !isHidden,
            enter = fadeIn(animationSpec = spring(stiffness = 1500f)),
            exit = fadeOut(animationSpec = spring(stiffness = 1500f)),
        ) {
            Icon(
                painter = painterResource(BrandingDrawables.ic_big_play),
                contentDescription = null,
                modifier = Modifier.size(iconSize),
                tint = BigPlayButtonTint,
            )
        }
    }
}

/**
 * Wraps a 13dp icon in a 42dp IconButton, so the touch target is much larger than the glyph.
 * Unlike BigPlayButton, the icon here carries its own content description.
 */
@Composable
private fun MediaControlButton(
    iconRes: Int,
    contentDescription: String,
    tint: Color,
    onClick: () -> Unit,
) {
    IconButton(
        onClick = onClick,
        modifier = Modifier.size(dp42),
    ) {
        Icon(
            painter = painterResource(iconRes),
            contentDescription = contentDescription,
            modifier = Modifier.size(dp13),
            tint = tint,
        )
    }
}

/**
 * The Row is aligned to the bottom end of the Box built from the caller's modifier. That
 * modifier's size therefore sets the area whose corner holds the controls; with fillMaxSize they
 * land in the bottom-right. The buttons run left to right as play/pause, mute, expand.
 */
@Composable
fun BoxScope.MediaControls(
    isMuted: Boolean,
    onMute: () -> Unit,
    onExpand: () -> Unit,
    modifier: Modifier = Modifier,
    isPlaying: Boolean? = null,
    onPlayPause: (() -> Unit)? = null,
    tint: Color = MediaControlsTint,
) {
    Box(modifier) {
        Row(modifier = Modifier.align(Alignment.BottomEnd)) {
            // The play/pause button exists only when isPlaying is not null. If onPlayPause is
            // null, the button still shows but a tap does nothing.
            if (isPlaying != null) {
                // The icon shows the action a tap would take: pause while playing (true), play
                // while stopped (false). The branch reads the lambda's own state value, so the
                // outgoing icon keeps its old image while it fades out.
                Crossfade(targetState = isPlaying, label = "Crossfade play/pause") {
                    if (it) {
                        MediaControlButton(
                            iconRes = BrandingDrawables.ic_pause,
                            contentDescription = stringResource(DialogResources.pause),
                            tint = tint,
                        ) {
                            onPlayPause?.invoke()
                        }
                    } else {
                        MediaControlButton(
                            iconRes = BrandingDrawables.ic_play,
                            contentDescription = stringResource(DialogResources.play),
                            tint = tint,
                        ) {
                            onPlayPause?.invoke()
                        }
                    }
                }
            }

            // The icon shows the current state rather than the action, with the muted icon when
            // isMuted is true. Both branches call the same onMute, so the caller decides what a
            // tap toggles.
            Crossfade(targetState = isMuted, label = "Crossfade mute") {
                if (it) {
                    MediaControlButton(
                        iconRes = BrandingDrawables.ic_muted,
                        contentDescription = stringResource(DialogResources.muted),
                        tint = tint,
                        onClick = onMute,
                    )
                } else {
                    MediaControlButton(
                        iconRes = BrandingDrawables.ic_unmuted,
                        contentDescription = stringResource(DialogResources.unmuted),
                        tint = tint,
                        onClick = onMute,
                    )
                }
            }

            // Expand is always shown and, as the last child, sits at the far right.
            MediaControlButton(
                iconRes = BrandingDrawables.ic_expand,
                contentDescription = stringResource(DialogResources.expand),
                tint = tint,
                onClick = onExpand,
            )
        }
    }
}
