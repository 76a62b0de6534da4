/*
 * Renders a care management section: a heading and a message from fixed string resources, then a
 * full-width bordered card with the model's title and description and a link label. The card as a
 * whole receives onClick, and none of its inner texts has a click handler of its own. Fixed copy
 * comes from StringResources, while the card's title and description come from
 * CareManagementModel, so one layout serves any model passed in.
 */
package app.sections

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
import borders.BorderStrokes
import com.dordevan.branding.theme.BrandedTheme
import com.dordevan.branding.theme.ThemeDimens
import com.dordevan.branding.theme.TextStyles
import com.dordevan.branding.theme.views.Surface2BoxWithRipple
import uimodel.CareManagementModel
import strings.StringResources

@Composable
fun CareManagement(model: CareManagementModel, onClick: () -> Unit) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The section title is tagged as a heading so screen readers can jump to it.
        // mergeDescendants = false keeps its semantics from pulling in child nodes.
        Text(
            stringResource(StringResources.careManagementTitle),
            modifier = Modifier
                .padding(
                    start = ThemeDimens.dp12,
                    top = ThemeDimens.dp21,
                    bottom = ThemeDimens.dp6
                )
                .semantics(mergeDescendants = false) {
                    heading()
                },
            style = TextStyles.bold(BrandedTheme.typography.title1)
        )
        Text(
            stringResource(StringResources.careManagementMessage),
            Modifier.padding(start = ThemeDimens.dp12),
            style = BrandedTheme.typography.body
        )
        // Padding is applied before fillMaxWidth, so the card fills the width left after the 12
        // start and 12 end insets rather than reaching the edges. The card's 14 top padding
        // separates it from the message above.
        Surface2BoxWithRipple(
            onClick,
            Modifier
                .padding(start = ThemeDimens.dp12, top = ThemeDimens.dp14, end = ThemeDimens.dp12)
                .fillMaxWidth(),
            BorderStrokes.tertiary(ThemeDimens.dp11)
        ) {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The two padding calls add up, giving the title 12 on each side and 14 on top.
                // The same 12 start inset lines it up with the section heading outside the card.
                Text(
                    model.title,
                    modifier = Modifier
                        .padding(horizontal = ThemeDimens.dp12)
                        .padding(top = ThemeDimens.dp14),
                    style = TextStyles.bold(BrandedTheme.typography.title1)
                )
                // The end and bottom insets use named theme spacings rather than numeric ones.
                // Changing textBottomSpacing moves the link label below it.
                Text(
                    model.description,
                    Modifier
                        .padding(
                            start = ThemeDimens.dp12,
                            top = ThemeDimens.dp4,
                            end = ThemeDimens.textEndSpacing,
                            bottom = ThemeDimens.textBottomSpacing
                        ),
                    style = BrandedTheme.typography.body
                )
                // Resolved here because the semantics block is not composable
                val linkDescription = stringResource(StringResources.careManagementLinkDescription)
                // Screen readers announce linkDescription in place of the visible link label. The
                // whole card, not this text, handles the tap.
                Text(
                    stringResource(StringResources.careManagementLink),
                    modifier = Modifier
                        .padding(start = ThemeDimens.dp12, bottom = ThemeDimens.dp12)
                        .semantics(mergeDescendants = false) {
                            contentDescription = linkDescription
                        },
                    style = TextStyles.regular(BrandedTheme.typography.body)
                )
            }
        }
    }
}
