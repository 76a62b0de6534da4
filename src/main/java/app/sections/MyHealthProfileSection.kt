/*
 * Renders a health-profile section as a column with a centered heading, a subheading, body text
 * and then two or three tappable cards, all built by one private helper. The caller supplies a
 * HealthProfile and three click callbacks, and each card forwards its tap to exactly one of them.
 * Which cards appear, and whether a card shows a date, depends only on whether the profile's link
 * and date strings are empty. Completion dates are placed into localized templates through Phrase
 * before they reach the helper as plain text.
 */
package app.sections

import android.content.Context
import androidx.annotation.StringRes
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import com.dordevan.branding.theme.BrandedTheme
import com.dordevan.branding.theme.ThemeColors
import com.dordevan.branding.theme.actionCornerRadius
import com.dordevan.branding.theme.actionHorizontalPadding
import com.dordevan.branding.theme.actionSmallSpacing
import com.dordevan.branding.theme.actionSpacing
import com.dordevan.branding.theme.actionVerticalPadding
import com.dordevan.branding.theme.bold
import com.dordevan.branding.theme.linkStyle
import com.dordevan.branding.theme.sectionDescriptionBottomPadding
import com.dordevan.branding.theme.sectionHorizontalPadding
import com.dordevan.branding.theme.sectionTitleBottomPadding
import com.dordevan.branding.theme.sectionTopPadding
import com.dordevan.branding.theme.semiBold
import com.dordevan.branding.theme.views.SurfaceBoxWithRipple
import com.squareup.phrase.Phrase
import health.R
import domain.HealthProfile

/**
 * Holds no state of its own, so every choice below is derived from the healthProfile passed in on
 * each composition.
 */
@Composable
fun MyHealthProfileSection(
    healthProfile: HealthProfile,
    onRetakeAssessmentClick: () -> Unit,
    onRetakeScreenerClick: () -> Unit,
    onReviewHealthConditionsClick: () -> Unit,
) {
    // Phrase is built from a Context rather than a composable string lookup, so the
    // current Context is read once here.
    val context: Context = LocalContext.current

    val colors = BrandedTheme.colors
    // The full-width column paints the section background behind every card, because the cards
    // only add padding and a shape on top of it.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(ThemeColors.sectionBackground)
    ) {
        // The heading semantics let accessibility services jump to this title, and it is the only
        // centered text in the section.
        Text(
            text = stringResource(R.string.my_health_profile),
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = sectionTopPadding, bottom = sectionTitleBottomPadding)
                .semantics { heading() },
            style = BrandedTheme.typography.headline.bold(),
            textAlign = TextAlign.Center,
        )
        // This also carries heading semantics, so screen readers treat the subheading as a second
        // navigation stop. It has only start padding, unlike the body text below.
        Text(
            text = stringResource(R.string.health_profile_section_description),
            modifier = Modifier.padding(start = sectionHorizontalPadding, bottom = actionSpacing).semantics { heading() },
            style = BrandedTheme.typography.subhead.semiBold(),
        )
        Text(
            text = stringResource(R.string.health_profile_section_body),
            modifier = Modifier.padding(
                start = sectionHorizontalPadding,
                end = sectionHorizontalPadding,
                bottom = sectionDescriptionBottomPadding,
            ),
            style = BrandedTheme.typography.body,
        )

        // The screener card appears only when a screener exists; the review and assessment
        // cards are always shown.
        if (healthProfile.screenerLink.isNotEmpty()) {
            // Builds a pair of (action string resource, date text). With no completion date, the
            // action uses the "empty" wording and the date text is "", which hides the card's date
            // row. With a non-empty date, the action switches to the "not empty" wording and the
            // date is formatted into the screener_date template.
            val action = if (healthProfile.screenerCompletionDate.isEmpty()) {
                R.string.health_profile_section_screener_date_empty to ""
            } else {
                // Phrase fills the template's date placeholder and rejects a key the template does
                // not contain, so this key name must match the string resource.
                R.string.health_profile_section_screener_date_not_empty to Phrase.from(
                    context, R.string.screener_date
                ).put("date", healthProfile.screenerCompletionDate).format().toString()
            }
            // first and second unpack the pair chosen above, so the action wording and the
            // presence of the date row always agree.
            HealthProfileAction(
                descriptionRes = R.string.health_profile_section_screener_description,
                actionRes = action.first,
                titleRes = R.string.health_profile_section_screener_title,
                dateText = action.second,
                onClick = { onRetakeScreenerClick() },
            )
        }

        // No dateText is passed, so the default empty string applies and this card never shows a
        // date row.
        HealthProfileAction(
            descriptionRes = R.string.health_profile_section_review_description,
            actionRes = R.string.health_profile_section_review_action,
            titleRes = R.string.health_profile_section_review_title,
            onClick = { onReviewHealthConditionsClick() },
        )

        // dateText stays empty when assessmentCompletionDate is empty, so the card then shows
        // no date row.
        HealthProfileAction(
            descriptionRes = R.string.health_profile_description,
            actionRes = R.string.health_profile_retake_assessment,
            titleRes = R.string.health_profile_take_assessment_action,
            dateText = if (healthProfile.assessmentCompletionDate.isEmpty()) "" else Phrase.from(context, R.string.health_profile_assessment_date)
                .put("date", healthProfile.assessmentCompletionDate).format().toString(),
            onClick = { onRetakeAssessmentClick() },
        )
    }
}

/**
 * Draws one tappable rounded card. The top row holds the bold description and, when dateText is
 * non-empty, a calendar icon with the date pushed to the end; a link-styled action line sits
 * below. The whole card calls onClick, and an empty dateText is the only thing that hides the date
 * part.
 */
@Composable
private fun HealthProfileAction(
    @StringRes descriptionRes: Int,
    @StringRes actionRes: Int,
    @StringRes titleRes: Int,
    dateText: String = "",
    onClick: () -> Unit,
) {
    // The horizontal padding reuses sectionHorizontalPadding, so the card edges line up with the
    // section text above.
    SurfaceBoxWithRipple(
        onClick,
        Modifier
            .fillMaxWidth()
            .padding(horizontal = sectionHorizontalPadding, vertical = actionVerticalPadding),
        RoundedCornerShape(actionCornerRadius),
    ) {
        Column {
            // Merging descendants makes the description and the date read out as one accessibility
            // item instead of separate stops.
            Row(
                modifier = Modifier.semantics(mergeDescendants = true) {},
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    text = stringResource(descriptionRes),
                    modifier = Modifier.padding(start = actionHorizontalPadding, top = actionSpacing, end = actionSpacing),
                    style = BrandedTheme.typography.body.semiBold(),
                )
                // Only the exact empty string hides the date, so any other value, even whitespace,
                // shows the icon and date.
                if (dateText != "") {
                    // The weighted spacer takes all leftover row width and pushes the icon and
                    // date to the end edge. Without it, they would sit directly after the
                    // description.
                    Spacer(modifier = Modifier.weight(1f))
                    // A null description keeps the icon silent for screen readers, since the date
                    // beside it is read anyway. Color.Unspecified draws the drawable in its own
                    // colors instead of applying a tint.
                    Icon(
                        painter = painterResource(R.drawable.calendar_today),
                        contentDescription = null,
                        modifier = Modifier.padding(top = actionSpacing),
                        tint = Color.Unspecified,
                    )
                    // The end padding mirrors the description's start padding, so the date is
                    // inset from the card edge by the same amount.
                    Text(
                        text = dateText,
                        modifier = Modifier.padding(
                            start = actionSmallSpacing,
                            top = actionSpacing,
                            end = actionHorizontalPadding,
                        ),
                        style = BrandedTheme.typography.caption,
                    )
                }
            }
            // The action text is announced with the title string instead of its own text
            val titleText = stringResource(titleRes)
            // This text is styled as a link, but the surrounding card, not this Text, handles the
            // click.
            Text(
                text = stringResource(actionRes),
                modifier = Modifier
                    .padding(start = actionHorizontalPadding, top = actionSmallSpacing, bottom = actionSpacing)
                    .semantics { contentDescription = titleText },
                style = BrandedTheme.typography.body.linkStyle(),
            )
        }
    }
}
