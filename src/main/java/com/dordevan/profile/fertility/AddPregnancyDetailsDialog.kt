/*
 * Shows a modal asking the user to add pregnancy details, and logs analytics events when it first
 * appears and when its add or cancel actions run. AddPregnancyDetailsDialog holds a local
 * visibility flag and wraps a heading plus DialogContent in a card inside a Dialog. DialogContent
 * draws a looping Lottie animation, the body text and two PrimaryDialogButton instances. Both
 * buttons are handed the same dismiss callback, which clears the flag and then calls the caller's
 * onDismiss.
 */
package com.dordevan.profile.fertility

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalResources
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import app.analytics.Analytics
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.animateLottieCompositionAsState
import com.airbnb.lottie.compose.rememberLottieComposition
import com.dordevan.branding.theme.BrandedTheme
import com.dordevan.branding.theme.ThemeDimens
import com.dordevan.branding.theme.views.PrimaryDialogButton
import com.dordevan.profile.R

@Composable
fun AddPregnancyDetailsDialog(
    onPositiveClick: () -> Unit,
    onDismiss: () -> Unit,
    modifier: Modifier = Modifier,
    onCancelClick: (() -> Unit)? = null
) {
    // Keyed on Unit, so the displayed event is logged once each time this composable enters
    // composition, not on every recomposition.
    LaunchedEffect(Unit) {
        Analytics.logEvent("AddPregModalDisplayed")
    }

    // Once the dismiss callback sets this to false, the dialog stays hidden while this composable
    // remains in composition, whatever the caller does. A plain remember is reset whenever the
    // composition is recreated.
    var shouldShow by remember {
        mutableStateOf(true)
    }

    if (shouldShow) {
        // Tapping outside never dismisses. A back press goes straight to onDismiss and leaves
        // shouldShow unchanged.
        Dialog(
            onDismissRequest = onDismiss,
            properties = DialogProperties(
                dismissOnClickOutside = false,
                usePlatformDefaultWidth = false,
                decorFitsSystemWindows = true,
            ),
        ) {
            // usePlatformDefaultWidth is false, so the width is set here instead, at 85% of the
            // dialog window.
            Card(
                modifier = modifier.fillMaxWidth(0.85f),
                shape = RoundedCornerShape(ThemeDimens.dp40),
                elevation = CardDefaults.cardElevation(
                    defaultElevation = ThemeDimens.dp9
                )
            ) {
                Column(
                    modifier = Modifier
                        .run {
                            // There is no bottom padding here because the button row adds its own
                            // bottom spacing.
                            padding(
                                start = ThemeDimens.dp18,
                                top = ThemeDimens.dp18,
                                end = ThemeDimens.dp18
                            )
                        },
                ) {
                    // The heading semantics lets screen readers announce the title as a heading.
                    Text(
                        modifier = Modifier
                            .semantics { heading() }
                            .padding(bottom = ThemeDimens.dp18),
                        text = stringResource(id = R.string.add_pregnancy_title),
                        color = BrandedTheme.colors.textPrimary,
                        style = BrandedTheme.typography.title2
                    )

                    // Cancel always logs its event. If the caller passed no onCancelClick, the
                    // safe call makes logging the only effect.
                    DialogContent(
                        onAddDetailsClick = {
                            Analytics.logEvent("AddPregModalAddDetails")
                            onPositiveClick()
                        },
                        onDismissClick = {
                            shouldShow = false
                            onDismiss()
                        },
                        onCancelClick = {
                            Analytics.logEvent("AddPregModalCancelled")
                            onCancelClick?.invoke()
                        },
                    )
                }
            }
        }
    }
}

@Composable
private fun DialogContent(
    onAddDetailsClick: () -> Unit,
    onDismissClick: () -> Unit,
    onCancelClick: (() -> Unit)? = null
) {
    // The column scrolls so the animation, text and buttons can still be reached when the dialog
    // is taller than the screen.
    Column(
        modifier = Modifier.verticalScroll(rememberScrollState()),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The resources are read here because the semantics block below is not composable and
        // cannot call stringResource.
        val resources = LocalResources.current
        // Keyed on the configuration so the animation is reloaded when it changes
        val composition by rememberLottieComposition(
            spec = LottieCompositionSpec.RawRes(R.raw.cancel_button),
            cacheKey = LocalConfiguration.current.toString()
        )
        // IterateForever keeps the animation looping for as long as the dialog is shown.
        val progress by animateLottieCompositionAsState(
            composition = composition,
            iterations = LottieConstants.IterateForever
        )

        LottieAnimation(
            composition = composition,
            progress = { progress },
            modifier = Modifier
                .fillMaxWidth(0.9f)
                .aspectRatio(1.122807f)
                .padding(
                    bottom = ThemeDimens.dp14
                ).semantics(mergeDescendants = false) {
                    // mergeDescendants is false, so this description belongs to the animation
                    // alone rather than to its parent.
                    contentDescription = resources.getString(R.string.animation_content_description)
                    role = Role.Image
                }
        )

        Text(
            text = stringResource(id = R.string.add_pregnancy_body),
            style = BrandedTheme.typography.body
        )

        // Arrangement.Start lines the buttons up from the leading edge, with cancel placed first.
        Row(
            modifier = Modifier
                .padding(
                    top = ThemeDimens.dp18,
                    end = ThemeDimens.dp9,
                    bottom = ThemeDimens.dp9
                )
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.Start
        ) {
            // Both buttons receive onDismissClick along with their own click handler, so either
            // one can hide the dialog through shouldShow.
            PrimaryDialogButton(
                text = stringResource(id = R.string.cancel_label),
                textColor = BrandedTheme.colors.primary,
                onClick = onCancelClick,
                onDismiss = onDismissClick
            )

            PrimaryDialogButton(
                text = stringResource(id = R.string.addDetailsLabel),
                onClick = onAddDetailsClick,
                onDismiss = onDismissClick
            )
        }
    }
}
