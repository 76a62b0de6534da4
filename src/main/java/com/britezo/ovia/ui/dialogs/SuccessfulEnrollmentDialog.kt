/*
 * Shows a modal success dialog that greets the user by first name, then shows an illustration and
 * sub-heading inside a circle, an optional description, a required primary button and an optional
 * second button. All text comes from string resources, and the greeting is built by substituting
 * firstName into a Phrase template. Neither a tap outside nor a dismiss request closes the dialog,
 * so closing it is left to the caller's button callbacks. Each optional part appears only when its
 * resource id is non-null.
 */
package com.britezo.ovia.ui.dialogs

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.window.DialogProperties
import com.dordevan.branding.theme.AppTypography
import com.dordevan.branding.theme.ThemeColors
import com.dordevan.branding.theme.ThemeDimens
import com.dordevan.branding.theme.views.InverseButton
import com.dordevan.branding.theme.views.PrimaryButton
import res.R
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import com.squareup.phrase.Phrase

/**
 * Parameters ending in Res are string resource ids, resolved with stringResource during
 * composition. button2TextRes alone decides whether the second button appears, so if
 * onButton2Click is null the button still renders but a click does nothing.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SuccessfulEnrollmentDialog(
    firstName: String,
    subHeadingRes: Int,
    button1TextRes: Int,
    onButton1Click: () -> Unit,
    modifier: Modifier = Modifier,
    descriptionRes: Int? = null,
    button2TextRes: Int? = null,
    onButton2Click: (() -> Unit)? = null,
) {
    // onDismissRequest is empty, so back presses and other dismiss requests leave the dialog open,
    // and dismissOnClickOutside is false too. It therefore stays until the caller stops composing
    // it. usePlatformDefaultWidth false lets fillMaxWidth plus the horizontal padding set the
    // width. The background sits between the two padding calls, so the side padding falls outside
    // the rounded surface and the top padding inside it.
    AlertDialog(
        onDismissRequest = {},
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = ThemeDimens.standardPadding)
            .background(
                shape = RoundedCornerShape(ThemeDimens.cornerRadius),
                color = ThemeColors.dialogBackground,
            )
            .padding(top = ThemeDimens.dialogTopPadding),
        properties = DialogProperties(
            dismissOnClickOutside = false,
            usePlatformDefaultWidth = false,
        ),
    ) {
        Column(
            Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Phrase reads the template from R.string.first_name_message and replaces its
            // first_name key with firstName. Phrase throws if the template lacks that key or
            // leaves other keys unfilled.
            val name = Phrase.from(LocalContext.current, R.string.first_name_message)
                .put("first_name", firstName)
                .format()
                .toString()
            // heading() semantics lets accessibility services announce the greeting as the
            // dialog's heading.
            Text(
                text = name,
                style = AppTypography.dialogTitle(),
                fontSize = ThemeDimens.headingFontSize,
                textAlign = TextAlign.Center,
                modifier = Modifier
                    .fillMaxWidth()
                    .semantics { heading() },
            )
            // aspectRatio(1f) makes the box square, so CircleShape draws a true circle whose
            // diameter is the width left after the side padding.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        horizontal = ThemeDimens.sidePadding,
                        vertical = ThemeDimens.bottomPadding,
                    )
                    .background(
                        shape = CircleShape,
                        color = ThemeColors.imageBackground,
                    )
                    .aspectRatio(1f)
                    .align(Alignment.CenterHorizontally),
            ) {
                Column(
                    modifier = Modifier,
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    // A null contentDescription marks the illustration as decorative, so screen
                    // readers skip it. Its width is 43% of the width available inside the circle,
                    // for example about 86 dp in a 200 dp circle, before its own vertical padding.
                    Image(
                        painter = painterResource(
                            id = R.drawable.illustration,
                        ),
                        contentDescription = null,
                        modifier = Modifier
                            .fillMaxWidth(0.43f)
                            .padding(
                                top = ThemeDimens.spacingTop,
                                bottom = ThemeDimens.standardPadding,
                            ),
                    )
                    Text(
                        text = stringResource(subHeadingRes),
                        color = ThemeColors.titleColor,
                        fontSize = ThemeDimens.titleFontSize,
                        textAlign = TextAlign.Center,
                        fontWeight = FontWeight.Medium,
                        lineHeight = ThemeDimens.subHeadingLineHeight,
                        modifier = Modifier
                            .padding(horizontal = ThemeDimens.spacingTop),
                    )
                }
            }
            // When descriptionRes is null, the description and its padding are left out entirely,
            // so the primary button sits directly under the circle.
            descriptionRes?.let {
                Text(
                    text = stringResource(it),
                    color = ThemeColors.descriptionColor,
                    fontSize = ThemeDimens.descriptionFontSize,
                    textAlign = TextAlign.Center,
                    fontWeight = FontWeight.Medium,
                    modifier = Modifier
                        .padding(
                            start = ThemeDimens.descriptionHorizontalPadding,
                            end = ThemeDimens.descriptionHorizontalPadding,
                            bottom = ThemeDimens.descriptionBottomPadding,
                        ),
                )
            }
            // The primary button has no padding of its own, so its spacing comes only from the
            // element above it.
            PrimaryButton(
                text = stringResource(button1TextRes),
                modifier = Modifier
                    .fillMaxWidth(),
                onClick = onButton1Click,
            )
            // Only this second button carries bottom padding, so without it the primary button is
            // the last element and ends flush with the bottom edge of the dialog surface.
            button2TextRes?.let { resId ->
                InverseButton(
                    text = stringResource(resId),
                    color = ThemeColors.inverseButtonColor,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(
                            top = ThemeDimens.buttonTopPadding,
                            bottom = ThemeDimens.standardPadding,
                        ),
                    onClick = {
                        onButton2Click?.invoke()
                    },
                )
            }
        }
    }
}
