/*
 * Builds a Compose confirmation screen that shows the given email, offers a change-email action
 * and a support link, and pins two full-width buttons to the bottom. InterstitialScreen wraps
 * everything in a Scaffold: ButtonsSection is the bottom bar, and a scrollable column holds the
 * logo header and MainContent. One remembered HazeState ties the scrolling column, as haze source,
 * to the blur modifier on the bottom bar. Every user action leaves through a caller-supplied
 * callback, and the screen keeps no state besides the haze and scroll states.
 */
package com.britezo.ovia.ui.activity

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.ClickableText
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.minimumInteractiveComponentSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import com.dordevan.branding.theme.AppTypography
import com.dordevan.branding.theme.BrandedTheme
import com.dordevan.branding.theme.ThemeColors
import com.dordevan.branding.theme.ThemeDimens
import com.dordevan.branding.theme.appendLink
import com.dordevan.branding.theme.handleLinkClickAt
import com.dordevan.branding.theme.views.bottomHaze
import com.dordevan.branding.theme.views.RoundedButtons
import com.dordevan.branding.theme.views.logoHeader
import dev.chrisbanes.haze.HazeState
import dev.chrisbanes.haze.hazeSource
import resources.R

/**
 * Gets the character offset tapped in the support text as it, and passes the string, the URL and
 * that offset to handleLinkClickAt. Despite its name, the onLinkClick parameter holds the link
 * URL, and value is the callback. handleLinkClickAt decides whether value runs, and when it does,
 * value receives the URL.
 */
private fun onAnnotationClick(
    string: AnnotatedString,
    onLinkClick: String,
    value: (String) -> Unit,
    it: Int
) {
    string.handleLinkClickAt(onLinkClick, it) {
        value(onLinkClick)
    }
}

/**
 * Stacks the continue button above the inverse check button, each full width and 12 units apart.
 * The caller's modifier starts the chain, so the haze effect covers the whole padded area.
 */
@Composable
private fun ButtonsSection(
    onPrimaryClick: () -> Unit,
    onSecondaryClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // navigationBarsPadding lifts the buttons clear of the system navigation bar before the fixed
    // padding is added.
    Column(
        modifier = modifier.fillMaxWidth().navigationBarsPadding()
            .padding(
                start = ThemeDimens.dp18,
                top = ThemeDimens.dp12,
                end = ThemeDimens.dp18,
                bottom = ThemeDimens.dp18
            ),
        verticalArrangement = Arrangement.spacedBy(ThemeDimens.dp12),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        RoundedButtons.RoundedPrimaryButton(
            text = stringResource(R.string.Select_Profile_Continue_Button),
            onClick = onPrimaryClick,
            modifier = Modifier.fillMaxWidth()
        )
        RoundedButtons.RoundedInverseButton(
            text = stringResource(R.string.Check_Button),
            onClick = onSecondaryClick,
            modifier = Modifier.fillMaxWidth()
        )
    }
}

@Composable
fun InterstitialScreen(
    email: String,
    onChangeEmailClick: () -> Unit = {},
    onPrimaryClick: () -> Unit = {},
    onSecondaryClick: () -> Unit = {},
    onLinkClick: (String) -> Unit = {}
) {
    // Back presses are consumed and ignored on this screen
    BackHandler { }

    // Remembered so the same instance lasts across recompositions. bottomHaze and hazeSource must
    // share this instance to be linked.
    val hazeState = remember { HazeState() }

    // Only the bottom inset from the Scaffold is used, because there is no top bar. This ends the
    // scroll area at the top edge of the bottom bar.
    Scaffold(
        bottomBar = {
            ButtonsSection(
                onPrimaryClick = onPrimaryClick,
                onSecondaryClick = onSecondaryClick,
                modifier = Modifier.bottomHaze(hazeState, ThemeColors.color75)
            )
        },
        content = { paddingValues ->
            Column(
                modifier = Modifier
                    .padding(bottom = paddingValues.calculateBottomPadding())
                    .fillMaxSize()
                    .verticalScroll(rememberScrollState())
                    .hazeSource(hazeState),
                verticalArrangement = Arrangement.Top
            ) {
                // The logo sits inside the scrolling column, so it scrolls away with the content.
                logoHeader()

                MainContent(
                    email = email,
                    onChangeEmailClick = onChangeEmailClick,
                    onLinkClick = onLinkClick
                )
            }
        }
    )
}

/**
 * Lays out, top to bottom: header, subheading, email, change-email action, choice subheading, and
 * support link text.
 */
@Composable
private fun MainContent(
    email: String,
    onChangeEmailClick: () -> Unit,
    onLinkClick: (String) -> Unit,
    modifier: Modifier = Modifier
) {
    Column(
        modifier = modifier.padding(horizontal = ThemeDimens.dp16),
        verticalArrangement = Arrangement.Top
    ) {
        // Header section
        val headerText = buildAnnotatedString {
            // The header is two lines. The newline splits the plain text from the highlighted
            // second line, which gets the accent style on top of the base headline style.
            append(stringResource(R.string.Select_Profile_Change_Confirmation_Header))
            append('\n')
            withStyle(BrandedTheme.oldTypography.headlineAccent.copy(color = ThemeColors.color15).toSpanStyle()) {
                append(stringResource(R.string.Select_Profile_Change_Confirmation_Header_Highlight))
            }
        }
        Text(
            text = headerText,
            modifier = Modifier
                .padding(horizontal = ThemeDimens.dp6, vertical = ThemeDimens.dp18)
                .semantics { heading() },
            style = BrandedTheme.oldTypography.headline.copy(color = ThemeColors.color15)
        )

        // Subheading and email
        Text(
            text = stringResource(R.string.Select_Profile_Change_Confirmation_Subheading),
            style = BrandedTheme.oldTypography.body.regular
        )

        // The email is shown exactly as passed in, with no formatting or validation.
        Text(
            text = email,
            modifier = Modifier.padding(top = ThemeDimens.dp18),
            style = BrandedTheme.oldTypography.body.emphasized
        )

        // Change email button
        Row(
            modifier = Modifier
                .minimumInteractiveComponentSize()
                .clickable(role = Role.Button, onClick = onChangeEmailClick),
            horizontalArrangement = Arrangement.Start
        ) {
            // Padding comes after size, so the end gap is taken from inside the 20dp box. This
            // shrinks the drawn glyph instead of widening the row.
            Icon(
                painter = painterResource(R.drawable.ic_edit),
                contentDescription = "",
                modifier = Modifier
                    .size(20.dp)
                    .padding(end = ThemeDimens.dp9),
                tint = ThemeColors.color57
            )
            Text(
                text = stringResource(R.string.Select_Profile_Change_Confirmation_Link),
                style = AppTypography.action
            )
        }

        Text(
            text = stringResource(R.string.Select_Profile_Choice_SubHeading),
            modifier = Modifier.padding(top = ThemeDimens.dp9),
            style = BrandedTheme.oldTypography.body.regular
        )

        // Plain concatenation with no separator added, so the base URL string must already end
        // where "support" belongs.
        val link = "${stringResource(R.string.Track_History_Configuration_Support_Base_URL)}support"
        val linkText = buildAnnotatedString {
            // The leading newline puts the support sentence on its own line below the subheading
            // text.
            append('\n')
            append(stringResource(R.string.Select_Profile_Change_Confirmation_Support_Text))
            withStyle(BrandedTheme.oldTypography.body.link.copy(color = ThemeColors.color57).toSpanStyle()) {
                // Only the link label gets the link span style, and appendLink attaches the URL to
                // that label within this builder.
                appendLink(this, stringResource(R.string.Select_Profile_Change_Confirmation_Support_Link), link)
            }
        }

        // ClickableText reports the tapped offset. The same link value built above is forwarded,
        // so onLinkClick gets the full support URL.
        ClickableText(
            text = linkText,
            modifier = Modifier.padding(bottom = ThemeDimens.dp9),
            style = BrandedTheme.oldTypography.body.regular,
            onClick = { onAnnotationClick(linkText, link, onLinkClick, it) }
        )
    }
}
