package com.dordevan.branding.theme.views

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Info
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.TextUnit
import com.dordevan.branding.theme.BrandedTheme
import com.dordevan.branding.theme.ThemeColors
import com.dordevan.branding.theme.ThemeDimens
import resources.R

/**
 * The bar that opens a section of a list or form: its title in the heading style on a light
 * tint of the brand colour, marked as a heading for screen readers.
 */
@Composable
fun heading(
    text: String,
    modifier: Modifier = Modifier,
    colorLight: Color = ThemeColors.color9,
    colorDark: Color = ThemeColors.color15,
) {
    Text(
        text = text,
        modifier = modifier
            .fillMaxWidth()
            .background(colorLight)
            .padding(horizontal = ThemeDimens.dp14, vertical = ThemeDimens.dp9)
            .semantics { heading() },
        style = BrandedTheme.typography.headline,
        color = colorDark,
    )
}

/**
 * A section heading in textColor on a pale tint of tintColor, as heading's own light colour is a
 * tint of its dark one.
 */
@Composable
fun SectionHeader(
    text: String,
    modifier: Modifier = Modifier,
    textColor: Color = ThemeColors.color15,
    tintColor: Color = ThemeColors.color15,
) {
    heading(
        text = text,
        modifier = modifier,
        colorLight = tintColor.copy(alpha = ThemeColors.color9.alpha),
        colorDark = textColor,
    )
}

/**
 * Text in the given style: the same as Text.
 */
@Composable
fun StyledText(text: String, style: TextStyle, modifier: Modifier = Modifier) {
    Text(text = text, modifier = modifier, style = style)
}

/**
 * A section heading on the pale accent colour. Whatever content is given (an info button, say)
 * sits at the end of the bar.
 */
@Composable
fun AccentPaleHeading(
    text: String,
    modifier: Modifier = Modifier,
    textColor: Color = ThemeColors.color57,
    content: @Composable RowScope.() -> Unit = {},
) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .background(ThemeColors.accentBackground)
            .padding(horizontal = ThemeDimens.dp14, vertical = ThemeDimens.dp9),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = text,
            modifier = Modifier
                .weight(1f)
                .semantics { heading() },
            style = BrandedTheme.typography.headline,
            color = textColor,
        )
        content()
    }
}

/**
 * The small info button beside a label that opens an explanation of it; screen readers hear
 * "What's this?" with the label it explains.
 */
@Composable
fun whatsThisInfoIcon(
    contentDescription: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    IconButton(onClick = onClick, modifier = modifier) {
        Icon(
            imageVector = Icons.Outlined.Info,
            contentDescription = stringResource(R.string.whats_this_about, contentDescription),
            tint = ThemeColors.color15,
        )
    }
}

/**
 * The underlined "What's this?" link under a field that opens an explanation of it. textValue,
 * when given, is what screen readers hear instead of the link text.
 */
@Composable
fun whatsThisInfoTextLink(
    modifier: Modifier = Modifier,
    text: String = stringResource(R.string.whats_this_link),
    textValue: String? = null,
    textSize: TextUnit = ThemeDimens.sp4,
    onClick: () -> Unit,
) {
    Text(
        text = text,
        modifier = modifier
            .clickable(role = Role.Button, onClick = onClick)
            .semantics { if (textValue != null) this.contentDescription = textValue },
        style = BrandedTheme.typography.subhead,
        fontSize = textSize,
        color = BrandedTheme.colors.link,
        textDecoration = TextDecoration.Underline,
    )
}

/**
 * A link under a field that opens more about it: the same as whatsThisInfoTextLink.
 */
@Composable
fun LinkButton(text: String, modifier: Modifier = Modifier, onClick: () -> Unit) {
    whatsThisInfoTextLink(modifier = modifier, text = text, onClick = onClick)
}

/** A link under a form to the document that explains it: the same as LinkButton. */
@Composable
fun DocLink(text: String, modifier: Modifier = Modifier, onClick: () -> Unit) {
    LinkButton(text = text, modifier = modifier, onClick = onClick)
}

/**
 * The explanation that a "What's this?" link opens: the same as BrandedDialog.
 */
@Composable
fun WhatIsThisDialog(title: String, message: String, onDismiss: () -> Unit) {
    com.dordevan.branding.theme.views.dialogs.BrandedDialog(title = title, message = message, onDismiss = onDismiss)
}

/** A text button in the link colour at the given text size: the same as whatsThisInfoTextLink. */
@Composable
fun OviaTextButton(text: String, modifier: Modifier = Modifier, fontSize: TextUnit = ThemeDimens.sp4, onClick: () -> Unit) {
    whatsThisInfoTextLink(modifier = modifier, text = text, textSize = fontSize, onClick = onClick)
}

/** The picture at the top of a form screen: the same as logoHeader. */
@Composable
fun HeaderImage(modifier: Modifier = Modifier) {
    logoHeader(modifier)
}

/**
 * The brand logo, centred at the top of an interstitial screen.
 */
@Composable
fun logoHeader(modifier: Modifier = Modifier) {
    Box(modifier = modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
        Image(
            painter = painterResource(R.drawable.main_logo),
            contentDescription = stringResource(R.string.cd_header),
            modifier = Modifier
                .fillMaxWidth(0.7f)
                .padding(top = ThemeDimens.dp18, bottom = ThemeDimens.dp9),
        )
    }
}
