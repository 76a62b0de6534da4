/*
 * Draws a rounded card with an icon beside a bold title, a body text and a footer line. The caller
 * supplies resource ids for the icon, title and body, while the footer always comes from fixed
 * string resources. The footer's placeholder is filled through Phrase, and the result is passed
 * with a second string to AnnotatedStrings.withDescription.
 */
package com.britezo.ovia.ui.fragment.settings.privacy

import resources.StringRes
import com.squareup.phrase.Phrase
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import com.dordevan.branding.theme.AnnotatedStrings
import com.dordevan.branding.theme.Colors
import com.dordevan.branding.theme.Dimens

/**
 * The caller's modifier is applied only to the outer column, and the background parameter colours
 * just the rounded card area.
 */
@Composable
fun SecurityPromptView(iconResId: Int, titleResId: Int, bodyResId: Int, modifier: Modifier = Modifier, background: Color = Colors.surface()) {
    // Modifier order matters here: the first padding lies outside the background and acts as a
    // margin, while the later padding insets the content inside the card.
    Column(modifier = modifier
        .padding(start = Dimens.horizontalPadding(), top = Dimens.verticalPadding(), end = Dimens.horizontalPadding())
        .background(color = background,
            shape = RoundedCornerShape(Dimens.cornerRadius()))
        .padding(Dimens.smallPadding())
        ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // A null contentDescription leaves the icon out of accessibility announcements, so the
            // title carries the meaning.
            Icon(
                painter = painterResource(iconResId),
                contentDescription = null,
                modifier = Modifier
                    .size(Dimens.iconSize())
                    .padding(top = Dimens.iconTopPadding()),
                tint = Colors.surface()
            )
        // The start padding separates the text column from the icon.
        Column(modifier = Modifier.padding(start = Dimens.smallPadding())) {
            Text(fontWeight = FontWeight.Bold, text = stringResource(titleResId))
            // The bottom padding spaces the body away from the footer line below it.
            Text(text = stringResource(bodyResId), modifier = Modifier.padding(bottom = Dimens.smallPadding()))
            // The "bold_text" placeholder is filled with a marker that is then rendered in bold
            Text(text = AnnotatedStrings.withDescription(Phrase.from(LocalContext.current, StringRes.securityPromptFooter)
                .put("bold_text", "[bold]").format().toString(), stringResource(StringRes.securityPromptBoldText)), )
        }

        }
    }
}
