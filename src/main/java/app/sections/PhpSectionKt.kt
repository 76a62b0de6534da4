/*
 * Shows a full-width section with a heading, a description, an action button and a progress
 * indicator with a caption, laid out side by side below a divider. The single percentage value
 * drives the button label, the bar's fill and the spoken description of the bar. Taps on the
 * button go straight to the caller's onClick.
 */
package app.sections

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import com.dordevan.branding.theme.BrandedTheme
import com.dordevan.branding.theme.TextStyles
import com.dordevan.branding.theme.ThemeDimens
import com.dordevan.branding.theme.views.CompletionProgressBar
import com.dordevan.branding.theme.views.PrimaryButtonSmall
import com.dordevan.branding.theme.views.divider
import strings.StringResources
import com.squareup.phrase.Phrase
import androidx.compose.ui.text.style.TextAlign

/**
 * A percentage of 0 picks the not-started label, 50 picks the in-progress label and exactly 100
 * picks the complete label. The same number is also handed to the progress bar and to its
 * accessibility text.
 */
@Composable
fun PhpSection(
    percentage: Int = 0,
    animate: Boolean = true,
    onClick: () -> Unit = {}
) {
    // The context is read here, in composable scope, because the semantics lambda below is not
    // composable and cannot read LocalContext itself, yet Phrase needs a Context to load its
    // pattern.
    val context = LocalContext.current
    // Button label depends on whether the section is not started, in progress or complete
    val buttonTitle =
        if (1 <= percentage && percentage < 100) { StringResources.phpButtonInProgress } else if (percentage == 100) { StringResources.phpButtonComplete } else { StringResources.phpButtonNotStarted }
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(BrandedTheme.colors.background)
            .padding(horizontal = ThemeDimens.dp12),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The divider opens the section, and its top and bottom padding set the gap before the
        // divider and before the title.
        divider(modifier = Modifier.padding(top = ThemeDimens.dp272, bottom = ThemeDimens.dp18))
        // Marking the title as a heading lets screen-reader users jump to this section.
        // mergeDescendants = false keeps it as its own node.
        Text(
            text = stringResource(StringResources.phpSectionTitle),
            modifier = Modifier
                .padding(bottom = ThemeDimens.dp14)
                .semantics(mergeDescendants = false) { heading() },
            style = TextStyles.branded(BrandedTheme.typography.title())
        )
        // Weights 5, 1 and 4 split the row's width in tenths. For example, 300dp gives 150dp for
        // the text column, 30dp of spacer and 120dp for the progress column.
        Row (horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
            Column(
                modifier = Modifier.weight(5f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = stringResource(StringResources.phpSectionDescription),
                    modifier = Modifier
                        .padding(bottom = ThemeDimens.dp18),
                    style = BrandedTheme.typography.body
                )

                // The label resource chosen in buttonTitle is resolved to text here, and onClick
                // is passed through unchanged.
                PrimaryButtonSmall(
                    stringResource(buttonTitle),
                    onClick = onClick,
                    modifier = Modifier.fillMaxWidth()
                )
            }

            Spacer(modifier = Modifier.weight(1f))

            Column(
                modifier = Modifier.weight(4f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                CompletionProgressBar(
                    modifier =
                        Modifier.clearAndSetSemantics {
                            // This replaces the bar's own semantics with one sentence. Phrase
                            // fills the percentage key, so 40 is spoken within the formatted text.
                            // The pattern must contain that key, because Phrase throws when asked
                            // to put a key that the pattern lacks.
                            contentDescription = (
                                Phrase
                                    .from(context, StringResources.phpProgressContentDescription)
                                    .put(
                                        "percentage",
                                        percentage
                                    )
                                    .format()
                                    .toString()
                            )
                        },
                    percent = percentage,
                    trackColor = BrandedTheme.colors.progressGoal(),
                    color = BrandedTheme.colors.progressFill(),
                    animate = animate,
                )
                // An empty semantics block hides this caption from accessibility services, so only
                // the bar's description is announced for this column.
                Text(
                    text = stringResource(StringResources.phpProgressLabel),
                    modifier = Modifier
                        .clearAndSetSemantics { },
                    textAlign = TextAlign.Center,
                    style = TextStyles.branded(BrandedTheme.typography.caption())
                )
            }
        }
    }
}
