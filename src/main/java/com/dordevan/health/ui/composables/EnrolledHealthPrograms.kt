/*
 * Renders a full-width section on the section background with a divider, a subheading, a body
 * paragraph and a half-width primary button, stacked from the top and aligned to the start edge.
 * All text comes from string resources. The only input is the click handler, which is passed to
 * the button.
 */
package com.dordevan.health.ui.composables

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Divider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.dordevan.branding.theme.ThemeColors
import com.dordevan.branding.theme.ThemeDimens
import com.dordevan.branding.theme.views.PrimaryButtonSmall
import c5.AppResources

/**
 * onButtonClick defaults to a no-op, so the section can be placed without wiring the button.
 */
@Composable
fun EnrolledHealthPrograms(
	onButtonClick : () -> Unit = {}
){

			Column(
				modifier = Modifier
					.fillMaxWidth()
					.background(ThemeColors.sectionBackground),
				verticalArrangement = Arrangement.Top,
				horizontalAlignment = Alignment.Start
			) {

				Divider(
					modifier = Modifier
						.padding(
							horizontal = ThemeDimens.contentPadding,
							vertical = ThemeDimens.sectionPadding
						),
					thickness = 1.dp,
					color = Color(0xFFA7B9C6)
				)

				subheading(
					value = stringResource(AppResources.enrolledProgramsTitle),
					modifier = Modifier
						.padding(
							start = ThemeDimens.contentPadding,
							bottom = ThemeDimens.itemSpacing
						)
				)

				bodyText(
					text = stringResource(AppResources.enrolledProgramsDescription),
					modifier = Modifier
						.padding(ThemeDimens.contentPadding)
				)

				// fillMaxWidth(0.5f) comes before padding, so the padding falls inside the half
				// width: in a 360dp column the button takes 180dp, start padding included.
				PrimaryButtonSmall(
					text = stringResource(AppResources.enrolledProgramsButton),
					onClick = { onButtonClick() },
					modifier = Modifier
						.fillMaxWidth(0.5f)
						.padding(
							start = ThemeDimens.contentPadding,
							bottom = ThemeDimens.sectionPadding,
							top = ThemeDimens.contentPadding
						)
				)
			}

}
