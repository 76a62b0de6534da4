/*
 * Renders an inbox card with a title, a muted description, an image loaded from `model`, and a
 * button at the trailing end. A tap anywhere on the card and a press of the button both call the
 * same `onClick`. The card is marked as a traversal group for accessibility. The button replaces
 * its own semantics with a custom description and click action.
 */
package com.dordevan.coaching.ui.inbox

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.isTraversalGroup
import androidx.compose.ui.semantics.onClick
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import coaching.R
import coil.compose.AsyncImage
import com.dordevan.branding.theme.BrandedTheme
import com.dordevan.branding.theme.ThemeColors
import com.dordevan.branding.theme.ThemeDimens
import com.dordevan.branding.theme.views.PrimaryButton

/**
 * `model` goes straight to `AsyncImage`, so its accepted types are whatever Coil can load. The
 * same placeholder drawable shows while loading and after a failed load.
 */
@Composable
fun Banner(
    model: Any?,
    onClick: () -> Unit = {}
) {
    // This string is resolved here, in composable scope, because the `clearAndSetSemantics` lambda
    // below is not composable and cannot call `stringResource`.
    val buttonDescription = stringResource(R.string.banner_button_content_description)
    val elevation = ThemeDimens.cardElevation
    Surface(
        color = ThemeColors.bannerBackground,
        shadowElevation = elevation,
        modifier =
            Modifier
                .fillMaxWidth()
                .padding(ThemeDimens.screenPadding)
                .semantics { isTraversalGroup = true }
                .pointerInput(Unit) {
                    // The tap detector reacts to pointer taps over the whole surface, including
                    // the text and image. It adds no accessibility click action, so screen readers
                    // reach the action through the button instead.
                    detectTapGestures(onTap = { onClick() })
                }
    ) {
        Column(
            modifier =
                Modifier
                    .padding(horizontal = ThemeDimens.screenPadding, vertical = ThemeDimens.sectionPadding)
        ) {
            Text(
                text = stringResource(R.string.banner_title),
                style = BrandedTheme.typography.title2
            )
            Text(
                text = stringResource(R.string.banner_description),
                style =
                    BrandedTheme
                        .typography
                        .body
                        .copy(color = ThemeColors.secondaryText),
                modifier = Modifier.padding(top = ThemeDimens.textTopPadding, bottom = ThemeDimens.textBottomPadding)
            )
            // `IntrinsicSize.Min` sets the row to its children's minimum intrinsic height. This
            // gives the image's `fillMaxHeight` a finite height to fill rather than all the space
            // the parent allows.
            Row(
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .height(IntrinsicSize.Min),
                verticalAlignment = Alignment.CenterVertically
            ) {
                AsyncImage(
                    model = model,
                    contentDescription = stringResource(R.string.banner_image_content_description),
                    placeholder = painterResource(R.drawable.banner_placeholder),
                    error = painterResource(R.drawable.banner_placeholder),
                    contentScale = ContentScale.FillHeight,
                    modifier =
                        Modifier
                            .fillMaxHeight()
                            .padding(vertical = ThemeDimens.imagePadding)
                )
                // The weighted spacer takes the remaining width, pushing the button to the row's
                // end edge.
                Spacer(modifier = Modifier.weight(1f))
                PrimaryButton(
                    text = stringResource(R.string.banner_button_label),
                    onClick = onClick,
                    // The button is announced with its own description and keeps its click action.
                    modifier =
                        Modifier.clearAndSetSemantics {
                            contentDescription = buttonDescription
                            // `clearAndSetSemantics` drops the button's own click semantics, so
                            // the action is set again here. It calls the same `onClick` as a tap,
                            // and returning `true` reports the action as handled.
                            this.onClick {
                                onClick()
                                true
                            }
                        },
                    textStyle = TextStyle(fontSize = ThemeDimens.buttonTextSize, fontWeight = FontWeight.Bold),
                    contentPadding =
                        PaddingValues(
                            horizontal = ThemeDimens.buttonHorizontalPadding,
                            vertical = ThemeDimens.buttonVerticalPadding
                        )
                )
            }
        }
    }
}
