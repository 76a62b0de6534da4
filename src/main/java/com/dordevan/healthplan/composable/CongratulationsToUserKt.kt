/*
 * Renders a congratulations section as three blocks stacked top to bottom on a full-width coloured
 * background: a centred heading that greets the user by name, a square rounded card with an image
 * and bold text, and a bold footer line. The card is centred inside the outer column with `align`.
 * All colours, sizes and strings come from theme and resource lookups. The composable keeps no
 * state; it only reads the `name` it is given.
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
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import com.dordevan.branding.theme.TextStyles
import com.dordevan.branding.theme.ThemeColors
import com.dordevan.branding.theme.ThemeDimens
import com.dordevan.healthplan.DrawableIds
import com.dordevan.healthplan.ThemeRefs
import com.squareup.phrase.Phrase
import androidx.compose.foundation.shape.RoundedCornerShape

/**
 * `name` goes into the `first_name` placeholder through Phrase. Phrase rejects a key the pattern
 * lacks, so the greeting resource must contain that placeholder.
 */
@Composable
internal fun CongratulationsToUser(name: String) {
    // `background` comes before `padding`, so the coloured area also covers the top and bottom
    // padding.
    Column(
        modifier = Modifier
                .background(ThemeColors.color10)
                .padding(top = ThemeDimens.dp23, bottom = ThemeDimens.dp17)
                .fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Greeting that fills in the user's first name
        Text(
            text = Phrase
                    .from(LocalContext.current, ThemeRefs.congratulationsGreeting)
                    .put("first_name", name)
                    .format()
                    .toString(),
            modifier = Modifier
                .fillMaxWidth()
                .semantics { heading() },
            fontSize = ThemeDimens.sp10,
            textAlign = TextAlign.Center,
            style = TextStyles.heading()
        )
        // Modifier order sets the card's size. Take a 400dp-wide column: `fillMaxWidth(0.72f)`
        // gives 288dp, and the horizontal padding then takes `dp14` from each side. That padding
        // sits outside the rounded background and works as a margin. `aspectRatio(1f)` makes the
        // remaining area square, so its height equals 288dp minus twice `dp14`.
        Box(
            modifier = Modifier
                    .fillMaxWidth(0.72f)
                    .padding(horizontal = ThemeDimens.dp14, vertical = ThemeDimens.dp16)
                    .background(ThemeColors.color75, shape = RoundedCornerShape(ThemeDimens.cornerRadius))
                    .aspectRatio(1f)
                    .align(Alignment.CenterHorizontally),
            contentAlignment = Alignment.Center
        ) {
            // This column wraps its content, and the Box's `contentAlignment` centres it inside
            // the square card.
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // A null `contentDescription` marks the image as decorative for accessibility. The
                // 0.43 fraction is taken from the card's width, because the wrapping column passes
                // on the Box's maximum width.
                Image(
                    painter = painterResource(id = DrawableIds.congratulationsImage),
                    contentDescription = null,
                    modifier = Modifier
                            .fillMaxWidth(0.43f)
                            .padding(top = ThemeDimens.dp23, bottom = ThemeDimens.dp14)
                )
                // The fixed `lineHeight` keeps wrapped card text evenly spaced. The horizontal
                // padding keeps it clear of the card's rounded edges.
                Text(
                    text = stringResource(id = ThemeRefs.congratulationsCardText),
                    modifier = Modifier.padding(horizontal = ThemeDimens.dp23),
                    color = ThemeColors.color15,
                    fontSize = ThemeDimens.sp7,
                    fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.Center,
                    lineHeight = ThemeDimens.sp21
                )
            }
        }
        // The footer sits below the card on the outer background. Because it does not fill the
        // width, centred alignment acts within the text's own measured width.
        Text(
            text = stringResource(id = ThemeRefs.congratulationsFooterText),
            modifier = Modifier.padding(horizontal = ThemeDimens.dp23),
            color = ThemeColors.color39,
            fontSize = ThemeDimens.sp6,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center
        )
    }
}
