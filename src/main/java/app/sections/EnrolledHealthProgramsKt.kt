/*
 * Renders the enrolled health programs section on a full-width surface background: a divider, a
 * heading, a message and a half-width primary button that calls onClick. Because onClick defaults
 * to an empty lambda, the section can be placed without a handler, and the button then does
 * nothing.
 */
package app.sections

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import com.dordevan.branding.theme.BrandedTheme
import com.dordevan.branding.theme.ThemeDimens
import com.dordevan.branding.theme.TextStyles
import com.dordevan.branding.theme.views.PrimaryButtonSmall
import com.dordevan.branding.theme.views.divider
import strings.StringResources

@Composable
fun EnrolledHealthPrograms(onClick: () -> Unit = {}) {
    // background follows fillMaxWidth, so the surface colour covers the full width rather than
    // only the content's width.
    Column(
        modifier = Modifier.fillMaxWidth().background(BrandedTheme.colors.surface),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The divider is drawn first, above the title, and sits on the Column's surface
        // background.
        divider(
            Modifier.padding(horizontal = ThemeDimens.dp12, vertical = ThemeDimens.dp21)
        )
        Text(
            stringResource(StringResources.enrolledProgramsTitle),
            modifier = Modifier
                .padding(start = ThemeDimens.dp12, bottom = ThemeDimens.dp9)
                .semantics(mergeDescendants = false) {
                    heading()
                },
            style = TextStyles.bold(BrandedTheme.typography.title1)
        )
        // padding(dp12) pads all four sides. With the button's 12 top padding, this leaves a 24
        // gap between message and button.
        Text(
            stringResource(StringResources.enrolledProgramsMessage),
            Modifier.padding(ThemeDimens.dp12),
            style = BrandedTheme.typography.body
        )
        // fillMaxWidth(0.5f) comes before padding, so the button's slot is half the width. The 12
        // start inset is then taken from inside that half.
        PrimaryButtonSmall(
            stringResource(StringResources.enrolledProgramsButton),
            { onClick() },
            Modifier.fillMaxWidth(0.5f)
                .padding(start = ThemeDimens.dp12, top = ThemeDimens.dp12, bottom = ThemeDimens.dp21)
        )
    }
}
