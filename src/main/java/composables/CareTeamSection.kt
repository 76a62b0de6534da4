/*
 * Renders a care-team section: an always-shown title, a heading and description only when the team
 * has a CA assigned, then a row with an illustration and a button that overlaps a rounded card of
 * three bullet points, and finally an optional care management block. Layout happens in two
 * passes. The image reports its height after layout into `spacerHeight`, and that state then
 * drives both the row's downward offset and the card's top padding, each set to half the height.
 * On the first frame the value is only 1dp, so the overlap appears once the image has been
 * measured and the section recomposes.
 */
package composables

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.zIndex
import com.dordevan.branding.theme.BrandedTheme
import com.dordevan.branding.theme.TextStyles
import com.dordevan.branding.theme.ThemeDimens
import com.dordevan.branding.theme.views.PrimaryButtonSmall
import app.sections.CareManagement
import healthdto.CareTeamDto
import uimodel.CareManagementModel
import resources.ImageResources
import resources.StringResources
import com.squareup.phrase.Phrase

@Composable
fun CareTeamSection(careTeam: CareTeamDto, 
    onPrimaryClick: () -> Unit = {},
    onCareManagementClick: () -> Unit = {}
) {
    // The context is used only by Phrase, which needs it to load the raw description pattern.
    val context = LocalContext.current

    // Measured height of the image; half of it shifts the image row down over the card below,
    // and the card's top padding makes room for that overlap
    var spacerHeight: Dp by remember { mutableStateOf(ThemeDimens.dp1) }
    // The Density receiver provides `toDp()`, so the pixel height from `onGloballyPositioned` can
    // be stored as Dp.
    with(receiver = LocalDensity.current) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            val titleText: String = stringResource(id = StringResources.careTeamTitle)

                // The title is shown whatever the assignment state, and it is marked as a heading
                // so screen readers can jump to it.
                Text(
                    modifier = Modifier.fillMaxWidth().padding(top = ThemeDimens.dp48).semantics {
                        heading()
                    }
                    ,
                    text = titleText,
                    style = TextStyles.title(style = BrandedTheme.typography.title()),
                    textAlign = TextAlign.Center
                )

            // When nothing is assigned, this heading and description are skipped, and the image
            // row follows the title directly.
            if (careTeam.hasCaAssigned) {
                Text(
                    modifier = Modifier
                        .padding(start = ThemeDimens.dp12, top = ThemeDimens.dp48, bottom = ThemeDimens.dp6)
                        .semantics {
                            heading()
                        }
                        ,
                    text = stringResource(id = StringResources.careTeamHeading),
                    style = TextStyles.emphasized(style = BrandedTheme.typography.subhead)
                )
                // Phrase needs the pattern to contain an {app_name} placeholder; `put` and
                // `format` throw if the keys and the pattern do not match.
                Text(
                    modifier = Modifier.padding(start = ThemeDimens.dp12), text = Phrase.from(
                        context, StringResources.careTeamDescription
                    ).put(
                        "app_name", stringResource(
                            id = StringResources.appName
                        )
                    ).format().toString(), style = BrandedTheme.typography.body
                )

            }

            // `offset` moves only where the row is drawn, not the space it takes, so the card
            // still starts right below the row's measured bottom. With a 120dp image, the row is
            // drawn 60dp lower, across the card's top. `zIndex(1f)` keeps it drawn above the card,
            // which comes later in the Column.
            Row(
                modifier = Modifier.fillMaxWidth().padding(horizontal = ThemeDimens.dp12)
                    .offset(y = spacerHeight / 2f).zIndex(1f),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {

                    // Both children are weighted, so the row width is split 57:43 between image
                    // and button. The height is written on every layout pass. `mutableStateOf`
                    // compares values structurally, so writing an unchanged height does not
                    // trigger another recomposition.
                    Image(
                        modifier = Modifier
                            .weight(weight = 0.57f)
                            .padding(start = ThemeDimens.dp12)
                            .onGloballyPositioned(onGloballyPositioned = { coords: LayoutCoordinates ->
                                spacerHeight = coords.size.height.toDp()
                            }),

                        painter = painterResource(
                            id = ImageResources.careTeamIllustration
                        ),
                        contentDescription = stringResource(id = StringResources.careTeamImageDescription),

                        contentScale = ContentScale.FillWidth
                    )
                // The button takes the remaining 43% of the width, and its horizontal padding sits
                // inside that share.
                PrimaryButtonSmall(

                    modifier = Modifier
                        .weight(weight = 0.43f)
                        .padding(horizontal = ThemeDimens.dp12),
                    text = stringResource(id = StringResources.careTeamButton),
                    onClick = { onPrimaryClick() }
                )
            }
            // Modifier order matters here. The outer horizontal padding insets the card, the
            // background fills the rounded shape, and the later top padding of half the image
            // height lies inside the coloured area. That padding pushes the list below the part
            // the image covers.
            Column(modifier = Modifier
                .padding(horizontal = ThemeDimens.dp12)
                .background(
                    color = BrandedTheme.colors.cardBackground(),
                    shape = RoundedCornerShape(ThemeDimens.dp40)
                )
                .padding(top = (spacerHeight / 2f), bottom = ThemeDimens.dp14)
                // Read the card's texts as one accessibility node
                .semantics(
                    mergeDescendants = true,
                ) {
                },
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {

                // The list title changes with the assignment state, but the three bullets below it
                // are the same in both cases.
                Text(
                    modifier = Modifier.padding(
                        start = ThemeDimens.dp12,
                        top = ThemeDimens.dp14,
                        end = ThemeDimens.dp12,
                        bottom = ThemeDimens.dp12
                    ),
                    text = stringResource(
                        id = if (careTeam.hasCaAssigned) {
                            StringResources.careTeamListTitleActive
                        } else StringResources.careTeamListTitleInactive
                    ),
                    style = TextStyles.emphasized(
                        style = BrandedTheme.typography.body
                    )
                )
                // The bullets are fixed resources, always shown in this order.
                Bullet(textResId = StringResources.careTeamBulletFirst)
                Bullet(textResId = StringResources.careTeamBulletSecond)
                Bullet(StringResources.careTeamBulletThird)
            }

            // The care management block is left out entirely when the team has no care management card.
            if (careTeam.ncmSupportItem != CareManagementModel())
                CareManagement(
                    model = careTeam.ncmSupportItem,
                    onClick = { onCareManagementClick() }
                )
        }
    }
}

/**
 * Draws one bullet line: a tinted icon followed by body text, padded to match the card's content.
 */
@Composable
private fun Bullet(textResId: Int) = Row(
    modifier = Modifier.fillMaxWidth().padding(horizontal = ThemeDimens.dp12, vertical = ThemeDimens.dp8),
    horizontalArrangement = Arrangement.Start,
    verticalAlignment = Alignment.CenterVertically
) {
    // A null contentDescription marks the icon as decorative, so the card's merged accessibility
    // node reads only the bullet texts.
    Icon(
        painter = painterResource(
            id = ImageResources.bulletIcon
        ), contentDescription = null, tint = BrandedTheme.colors.iconSecondary
    )
    // `textResId` must be a string resource id, because `stringResource` resolves it during
    // composition.
    Text(modifier = Modifier.padding(start = ThemeDimens.dp9), text = stringResource(
        id = textResId
    ), style = BrandedTheme.typography.body)
}
