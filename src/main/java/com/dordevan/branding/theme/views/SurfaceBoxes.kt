/*
 * Three public composables pick a container and content color pair from BrandedTheme and pass
 * every other argument unchanged to BaseSurfaceBoxWithRipple. That function scopes a ripple
 * configuration in the content color over the whole subtree, then baseSurfaceBoxContent draws the
 * shaped background, attaches click handling when enabled, and places a full-size ripple layer
 * under the caller's content. A single remembered MutableInteractionSource ties the clickable, the
 * ripple layer and the content lambda together, so all three see the same press, hover and focus
 * interactions.
 */
package com.dordevan.branding.theme.views

import androidx.compose.foundation.LocalIndication
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.indication
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.material.ripple.RippleAlpha
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.LocalRippleConfiguration
import androidx.compose.material3.RippleConfiguration
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import com.dordevan.branding.theme.BrandedTheme

/**
 * Variant that uses the theme's surface and onSurface colors; all other behavior comes from
 * BaseSurfaceBoxWithRipple.
 */
@Composable
fun SurfaceBoxWithRipple(
    onClick: (() -> Unit)?,
    modifier: Modifier = Modifier,
    shape: Shape = RectangleShape,
    enabled: Boolean = true,
    contentDescription: String? = null,
    onClickLabel: String? = null,
    role: Role? = null,
    alignment: Alignment = Alignment.TopStart,
    content: @Composable BoxScope.(MutableInteractionSource) -> Unit
) {
    BaseSurfaceBoxWithRipple(
        containerColor = BrandedTheme.colors.surface,
        contentColor = BrandedTheme.colors.onSurface,
        onClick = onClick,
        modifier = modifier,
        shape = shape,
        enabled = enabled,
        contentDescription = contentDescription,
        onClickLabel = onClickLabel,
        role = role,
        alignment = alignment,
        content = content
    )
}

/**
 * Same as SurfaceBoxWithRipple but with the surface2 and onSurface2 pair.
 */
@Composable
fun Surface2BoxWithRipple(
    onClick: (() -> Unit)?,
    modifier: Modifier = Modifier,
    shape: Shape = RectangleShape,
    enabled: Boolean = true,
    contentDescription: String? = null,
    onClickLabel: String? = null,
    role: Role? = null,
    alignment: Alignment = Alignment.TopStart,
    content: @Composable BoxScope.(MutableInteractionSource) -> Unit
) {
    BaseSurfaceBoxWithRipple(
        containerColor = BrandedTheme.colors.surface2,
        contentColor = BrandedTheme.colors.onSurface2,
        onClick = onClick,
        modifier = modifier,
        shape = shape,
        enabled = enabled,
        contentDescription = contentDescription,
        onClickLabel = onClickLabel,
        role = role,
        alignment = alignment,
        content = content
    )
}

/**
 * Same as SurfaceBoxWithRipple but with the surface3 and onSurface3 pair.
 */
@Composable
fun Surface3BoxWithRipple(
    onClick: (() -> Unit)?,
    modifier: Modifier = Modifier,
    shape: Shape = RectangleShape,
    enabled: Boolean = true,
    contentDescription: String? = null,
    onClickLabel: String? = null,
    role: Role? = null,
    alignment: Alignment = Alignment.TopStart,
    content: @Composable BoxScope.(MutableInteractionSource) -> Unit
) {
    BaseSurfaceBoxWithRipple(
        containerColor = BrandedTheme.colors.surface3,
        contentColor = BrandedTheme.colors.onSurface3,
        onClick = onClick,
        modifier = modifier,
        shape = shape,
        enabled = enabled,
        contentDescription = contentDescription,
        onClickLabel = onClickLabel,
        role = role,
        alignment = alignment,
        content = content
    )
}

// Supplies a fully opaque ripple in the content color to the surface box.
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun BaseSurfaceBoxWithRipple(
    containerColor: Color,
    contentColor: Color,
    onClick: (() -> Unit)?,
    modifier: Modifier = Modifier,
    shape: Shape = RectangleShape,
    enabled: Boolean = true,
    contentDescription: String? = null,
    onClickLabel: String? = null,
    role: Role? = null,
    alignment: Alignment = Alignment.TopStart,
    content: @Composable BoxScope.(MutableInteractionSource) -> Unit
) {
    // The configuration is provided around the whole box, so ripples created by composables inside
    // content also pick up contentColor at these alphas, not only the surface's own ripple layer.
    CompositionLocalProvider(
        LocalRippleConfiguration provides RippleConfiguration(
            color = contentColor,
            rippleAlpha = RippleAlpha(
                pressedAlpha = 1f,
                focusedAlpha = 1f,
                draggedAlpha = 1f,
                hoveredAlpha = 1f
            )
        )
    ) {
        // Arguments are positional and must follow baseSurfaceBoxContent's parameter order, which
        // puts modifier before containerColor, unlike this function's signature.
        baseSurfaceBoxContent(
            modifier, containerColor, shape, enabled, contentDescription,
            onClick, onClickLabel, role, alignment, content
        )
    }
}


@Composable
private fun baseSurfaceBoxContent(
    modifier: Modifier,
    containerColor: Color,
    shape: Shape,
    enabled: Boolean,
    contentDescription: String?,
    onClick: (() -> Unit)?,
    onClickLabel: String?,
    role: Role?,
    alignment: Alignment,
    content: @Composable BoxScope.(MutableInteractionSource) -> Unit
) {
    // Remembered so the same source survives recomposition; a fresh one each time would drop press
    // state mid-gesture and reset the ripple.
    val interactionSource = remember { MutableInteractionSource() }

    // When disabled the box gets no click action, no role and no contentDescription, and the
    // clickable emits no interactions, so the ripple layer only reacts to what content itself
    // emits.
    val clickModifier = if (enabled) {
        val hasContentDescription = !contentDescription.isNullOrEmpty()
        // A null onClick still yields a clickable node with a no-op handler, so an enabled box
        // stays focusable and still shows the ripple on press. The clickable's own indication is
        // null because the overlay Box draws it instead.
        Modifier
            .semantics(hasContentDescription) {
                if (!contentDescription.isNullOrEmpty()) {
                    this.contentDescription = contentDescription
                }
            }
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                enabled = true,
                onClickLabel = onClickLabel,
                role = role,
                onClick = onClick ?: {},
            )
    } else {
        Modifier
    }

    // Background is drawn with the shape before clipping, and the clip then bounds the ripple
    // overlay and content to the same shape, for example keeping a ripple inside rounded corners.
    Box(
        modifier = modifier
            .background(color = containerColor, shape = shape)
            .clip(shape)
            .then(clickModifier),
        contentAlignment = alignment
    ) {
        // Ripple layer covering the whole surface, driven by the shared interaction source.
        Box(
            modifier = Modifier
                .matchParentSize()
                .indication(interactionSource, LocalIndication.current),
        )

        // Content is composed after the overlay, so it draws on top of the ripple, and it receives
        // the shared source to read pressed state or emit its own interactions.
        content.invoke(this, interactionSource)
    }
}
