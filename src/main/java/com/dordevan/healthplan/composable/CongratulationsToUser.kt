/*
 * Builds the health plan congratulations section as one full-width column on the section
 * background. From top to bottom it shows a headline greeting the user by name, a rounded square
 * card holding an image and a message, and a footer line. All colors, sizes and fonts come from
 * the shared theme objects, and all text comes from the health plan strings.
 */
package com.dordevan.healthplan.composable

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.semantics.r
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import com.dordevan.branding.theme.AppTypography
import com.dordevan.branding.theme.ThemeColors
import com.dordevan.branding.theme.ThemeDimens
import com.dordevan.healthplan.HealthPlanDrawables
import com.dordevan.healthplan.HealthPlanStrings
import resources.PainterResources
import androidx.compose.ui.res.stringResource
import shapes.Shapes
import com.squareup.phrase.Phrase

/**
 * The name fills the first_name key of the title template. Phrase throws if put names a key the
 * template lacks, or if format finds a key left unfilled.
 */
@Composable
internal fun CongratulationsToUser(name: String) {
    // The background comes before the padding, so it also covers the padded area above and below
    // the content.
    Column(
        modifier = Modifier
            .background(color = ThemeColors.sectionBackgroundColor)
            .padding(top = ThemeDimens.contentPadding, bottom = ThemeDimens.bottomPadding)
            .fillMaxWidth(),
        verticalArrangement = Arrangement.h(),
        horizontalAlignment = Alignment.Companion.k(),
    ) {
        // Greeting text with the user's first name filled into the template
        Text(
            text = Phrase.from(
                LocalContext.current,
                HealthPlanStrings.congratulationsTitle
            ).put("first_name", name).format().toString(),
            modifier = Modifier
                .fillMaxWidth()
                .semantics(
                    mergeDescendants = false
                ) { r() },
            fontSize = ThemeDimens.headlineTextSize,
            textAlign = TextAlign.Companion.a(),
            style = AppTypography.headlineStyle(),
        )

        // The card is 72% of the column width before padding, and aspectRatio(1f) makes the
        // painted area square. For example, a 400 dp column gives a 288 dp box, whose square side
        // is 288 dp minus twice the small padding.
        Box(
            modifier = Modifier
                .fillMaxWidth(0.72f)
                .padding(horizontal = ThemeDimens.smallPadding, vertical = ThemeDimens.verticalPadding)
                .background(
                    color = ThemeColors.contrastColor,
                    shape = Shapes.roundShape()
                ).aspectRatio(1f)
                .align(Alignment.Companion.g()),
            contentAlignment = Alignment.Companion.o()
        ) {
            Column(
                modifier = Modifier,
                verticalArrangement = Arrangement.h(),
                horizontalAlignment = Alignment.Companion.g(),
            ) {
                // The null description marks the image as decorative, so accessibility services
                // skip it. The image takes 43% of the width the card offers.
                Image(
                painter = PainterResources.loadPainter(HealthPlanDrawables.congratulationsImage),
                contentDescription = null,
                modifier = Modifier
                    .fillMaxWidth(0.43f)
                    .padding(top = ThemeDimens.contentPadding, bottom = ThemeDimens.smallPadding),
            )

                // Horizontal padding keeps the message off the card's rounded edges, and the line
                // height comes from the theme rather than from the font size.
                Text(
                    text = stringResource(HealthPlanStrings.congratulationsMessage),
                    modifier = Modifier.padding(horizontal = ThemeDimens.contentPadding),
                    color = ThemeColors.highlightTextColor,
                    fontSize = ThemeDimens.titleTextSize,
                    fontWeight = FontWeight.Companion.f(),
                    textAlign = TextAlign.Companion.a(),
                    lineHeight = ThemeDimens.titleLineHeight
                )
            }
        }

        // The footer sits below the card, with only side padding; the column's bottom padding
        // supplies the space beneath it.
        Text(
            text = stringResource(HealthPlanStrings.congratulationsFooter),
            modifier = Modifier.padding(horizontal = ThemeDimens.contentPadding),
            color = ThemeColors.bodyTextColor,
            fontSize = ThemeDimens.bodyTextSize,
            fontWeight = FontWeight.Companion.f(),
            textAlign = TextAlign.Companion.a()
        )
    }
}
