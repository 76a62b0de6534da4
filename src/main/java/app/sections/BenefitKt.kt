/*
 * Draws one benefit as a full-width tappable card, with the benefit's image in a tinted circle on
 * the left and its title, description and a fixed link label stacked on the right. A tap anywhere
 * on the card calls onViewCustomBenefitClicked. Title, description and image come from
 * BenefitModel, while the link wording and its spoken description come from string resources.
 */
package app.sections

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import benefit.BenefitModel
import app.resources.R
import coil.compose.AsyncImage
import com.dordevan.branding.theme.BrandedTheme
import com.dordevan.branding.theme.ThemeColors
import com.dordevan.branding.theme.ThemeDimens
import com.dordevan.branding.theme.linkStyle
import com.dordevan.branding.theme.emphasized
import com.dordevan.branding.theme.views.Surface2BoxWithRipple

@Composable
fun Benefit(model: BenefitModel, onViewCustomBenefitClicked: () -> Unit) {
    // Resolved here because stringResource is composable and can't be called inside the
    // non-composable semantics block where the link's description is set.
    val benefitDescription = stringResource(R.string.benefit_link_description)

    // The whole card is the single click target, so the link text below needs no click handler of
    // its own.
    Surface2BoxWithRipple(
        onClick = onViewCustomBenefitClicked,
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                start = ThemeDimens.horizontalPadding,
                end = ThemeDimens.horizontalPadding,
                bottom = ThemeDimens.itemSpacing
            ),
        shape = RoundedCornerShape(ThemeDimens.cardSpacing)
    ) {
        Row {
            // The image is decorative (null description), so screen readers skip it. Modifier
            // order matters: the outer padding spaces the circle from its surroundings, the
            // background then paints the circle, size fixes it as an iconSize square, and the
            // inner padding insets the image inside the circle.
            AsyncImage(
                model = model.image,
                contentDescription = null,
                modifier = Modifier
                    .padding(
                        start = ThemeDimens.cardEdgePadding,
                        top = ThemeDimens.iconTopPadding,
                        end = ThemeDimens.cardSpacing,
                        bottom = ThemeDimens.iconBottomPadding
                    )
                    .background(ThemeColors.iconBackground, CircleShape)
                    .size(width = ThemeDimens.iconSize, height = ThemeDimens.iconSize)
                    .padding(ThemeDimens.iconPadding),
                contentScale = ContentScale.Fit
            )
            // Inside the Row, fillMaxWidth takes only the width left over after the image.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        top = ThemeDimens.cardSpacing,
                        end = ThemeDimens.cardEdgePadding,
                        bottom = ThemeDimens.cardSpacing
                    )
            ) {
                // Marked as a heading so screen-reader users can jump between cards by heading.
                Text(
                    text = model.title,
                    style = BrandedTheme.typography.headline.emphasized(),
                    modifier = Modifier.semantics { heading() }
                )
                Text(
                    text = model.description,
                    style = BrandedTheme.typography.body,
                    modifier = Modifier.padding(top = ThemeDimens.descriptionTopPadding)
                )
                // Styled as a link, but a tap here is handled by the enclosing card; the semantics
                // description replaces the visible label when spoken.
                Text(
                    text = stringResource(R.string.benefit_link),
                    style = BrandedTheme.typography.body.linkStyle(),
                    modifier = Modifier
                        .padding(top = ThemeDimens.textSpacing)
                        .semantics { contentDescription = benefitDescription }
                )
            }
        }
    }
}
