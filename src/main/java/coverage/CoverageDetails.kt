/*
 * Renders a rounded card of coverage details from a CoverageUi: a subscriber section and a member
 * section, each a heading over a two-column grid of label and value pairs, with an action button
 * after them when a callback is given. CoverageDetails builds ordered lists of string-resource id
 * and value pairs and drops pairs whose value is null. It hands each list as a fresh queue to
 * NameValuePairGrid, which drains it two entries per row into NameAndValueText cells.
 */
package coverage

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import com.dordevan.branding.theme.AppTypography
import com.dordevan.branding.theme.ThemeColors
import com.dordevan.branding.theme.ThemeDimens
import com.dordevan.branding.theme.views.PrimaryButton
import com.britezo.ovia.utils.getFullStateName
import resources.AppStrings
import java.util.LinkedList
import java.util.Queue

/**
 * Style for the small label above each value; valueStyle below differs only in colour and a medium
 * weight.
 */
private val labelStyle = TextStyle(
	color = ThemeColors.color15,
	fontSize = ThemeDimens.sp4,
	fontWeight = FontWeight.Normal,
	fontFamily = AppTypography.fontFamily
)
private val valueStyle = TextStyle(
	color = ThemeColors.color39,
	fontSize = ThemeDimens.sp4,
	fontWeight = FontWeight.Medium,
	fontFamily = AppTypography.fontFamily
)

@Composable
fun CoverageDetails(
	ui: CoverageUi,
	modifier: Modifier = Modifier,
	verticalPadding: Dp = ThemeDimens.dp12,
	onAction: (() -> Unit)? = null
) {
	val titleStyle = TextStyle(
		color = ThemeColors.color15,
		fontSize = ThemeDimens.sp7,
		fontWeight = FontWeight.Normal,
		fontFamily = AppTypography.fontFamily
	)
	// Modifier order matters here: the first padding acts as an outer margin, clip and background
	// then shape the card, and the last padding insets the content inside it.
	Column(
		modifier = modifier
			.fillMaxWidth()
			.padding(horizontal = ThemeDimens.dp14, vertical = verticalPadding)
			.clip(RoundedCornerShape(ThemeDimens.dp8))
			.background(color = ThemeColors.color9)
			.padding(ThemeDimens.dp14),
		verticalArrangement = Arrangement.Top,
		horizontalAlignment = Alignment.Start
	) {
		Text(
			stringResource(AppStrings.subscriberInfo),
			Modifier
				.padding(bottom = ThemeDimens.dp12)
				.semantics { heading() },
			style = titleStyle
		)

		// List order is display order, filled into rows left to right, so sponsor and health plan
		// share the first row when both are present. Pairs with null values are filtered out
		// because the grid casts every value to a non-null String.
		val orderedSubscriberInfo = listOf(
			AppStrings.sponsor to ui.oviaSponsor,
			AppStrings.healthPlan to ui.healthPlan,
			AppStrings.state to getFullStateName(ui.state ?: ""),
			AppStrings.employer to ui.employer
		)
			.filter { it.second != null }
		// A new LinkedList is made on every composition because NameValuePairGrid empties the
		// queue it is given.
		NameValuePairGrid(LinkedList(orderedSubscriberInfo))
		
		HorizontalDivider(color = ThemeColors.color11)
		
		Text(
			stringResource(AppStrings.memberInfo),
			Modifier
				.padding(top = ThemeDimens.dp12, bottom = ThemeDimens.dp12)
				.semantics { heading() },
			style = titleStyle
		)

		// firstName, lastName and dateOfBirth are non-null in CoverageUi, so only postal code and
		// email can drop out; with all five present the rows are (first, last), (birth, postal),
		// (email).
		val orderedMemberInfo = listOf(
			AppStrings.firstName to ui.firstName,
			AppStrings.lastName to ui.lastName,
			AppStrings.dateOfBirth to ui.dateOfBirth,
			AppStrings.postalCode to ui.postalCode,
			AppStrings.emailAddress to ui.emailAddress
		)
			.filter { it.second != null }
		NameValuePairGrid(LinkedList(orderedMemberInfo))
		
		// The button is shown only when a callback is supplied.
		if (onAction != null)
			PrimaryButton(
				stringResource(AppStrings.buttonLabel),
				modifier = Modifier
					.padding(start = ThemeDimens.dp9, top = ThemeDimens.dp16, end = ThemeDimens.dp9)
					.fillMaxWidth()
			) {
				onAction()
			}
		
	}
}

@Composable
private fun NameAndValueText(
	name: String,
	value: String,
	modifier: Modifier = Modifier
) {
	Column(
		modifier,
		verticalArrangement = Arrangement.Top,
		horizontalAlignment = Alignment.Start
	) {
		Text(
			name,
			Modifier.padding(bottom = ThemeDimens.dp6),
			style = labelStyle
		)
		Text(
			value,
			Modifier.padding(bottom = ThemeDimens.dp18),
			style = valueStyle
		)
	}
}

@Composable
private fun NameValuePairGrid(queue: Queue<Pair<Int, String?>>) {
	Column(
		Modifier
			.fillMaxWidth()
			// The whole grid is read as a single accessibility node
			.semantics(mergeDescendants = true) {},
		verticalArrangement = Arrangement.Top,
		horizontalAlignment = Alignment.Start
	) {
		// Each pass takes up to two entries, so n entries give ceil(n / 2) rows, and an odd last
		// entry sits alone in the left half.
		while (queue.isNotEmpty()) {
			Row(
				verticalAlignment = Alignment.CenterVertically,
				horizontalArrangement = Arrangement.Start
			) {
				val leftColumn = queue.remove()
				NameAndValueText(
					stringResource(leftColumn.first),
					leftColumn.second as String,
					Modifier.fillMaxWidth(0.5f)
				)
				
				if (queue.isNotEmpty()) {
					
					Spacer(Modifier.width(ThemeDimens.dp9))
					
					val rightColumn = queue.remove()
					NameAndValueText(
						stringResource(rightColumn.first),
						rightColumn.second as String
					)
				}
			}
		}
	}
}
