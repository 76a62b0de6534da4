/*
 * Renders the menopause dashboard row: a left item with the days since the last period started and
 * a right item that acts as a button. Both items split the row width equally through weight(1f).
 * The left item builds the count as annotated text, giving the capped value "365+" a separately
 * styled plus sign, and reads the marker "?" to screen readers as an unknown value. The right item
 * calls the optional listener's onShowDetails when tapped; with no listener the tap does nothing.
 */
package com.britezo.fertility.ui.fragments.timeline.dashboard

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalResources
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle

import com.dordevan.branding.theme.AppTypography
import com.dordevan.branding.theme.ThemeColors
import com.dordevan.branding.theme.ThemeDimens
import com.britezo.fertility.R

@Composable
public fun MenopauseDash(
  data: CycleDayLabel,
  listener: TimelineDashboardListener? = null,
) {
  Row(
    modifier = Modifier.padding(ThemeDimens.dp14),
    verticalAlignment = Alignment.CenterVertically,
  ) {
    StartOfLastPeriodItem(data.cycleDay, data.highlighted)
    LearnAboutMenopauseItem(listener)
  }
}

@Composable
private fun RowScope.StartOfLastPeriodItem(
  cycleDay: String,
  highlighted: Boolean,
) {
  // Resources are read here during composition because the semantics lambda below is not
  // composable and cannot call stringResource.
  val resources = LocalResources.current
  val mainText =
    buildAnnotatedString {
      // A capped count shows its "+" in a separate style
      if (cycleDay == "365+") {
        // The digits keep the Text's own sp16 size, while only the "+" gets the smaller sp15 span.
        append("365")
        withStyle(
          SpanStyle(
            color = if (highlighted) ThemeColors.color63 else ThemeColors.color54,
            fontSize = ThemeDimens.sp15,
            fontFamily = AppTypography.fontFamily,
          ),
        ) {
          append("+")
        }
      } else {
        append(cycleDay)
      }
    }

  // semantics(true) merges the three texts into one accessibility node, so they are announced
  // together.
  Column(
    modifier =
      Modifier
        .weight(1f)
        .semantics(true) {},
    horizontalAlignment = Alignment.Start,
  ) {
    Text(stringResource(id = R.string.last_period_days_ago_1), fontWeight = FontWeight.Bold)
    Text(
      text = mainText,
      modifier =
        Modifier.semantics(
          mergeDescendants = false,
        ) {
          // "?" is announced with the unknown-value string. Any other value is read as written,
          // for example "42" or "365+".
          contentDescription =
            if (cycleDay == "?") {
              resources.getString(R.string.unknown_content_desc)
            } else {
              cycleDay
            }
        },
      color = if (highlighted) ThemeColors.color63 else ThemeColors.color54,
      fontSize = ThemeDimens.sp16,
      lineHeight = ThemeDimens.valueLineHeight,
    )
    // The plural lookup uses the same fallback as in the birth control dashboard, so "365+" and
    // "?" both get the fixed plural string.
    Text(
      text = cycleDay.toIntOrNull()?.let {
        pluralStringResource(id = R.plurals.last_period_days_ago_2, it)
      } ?: stringResource(R.string.last_period_days_ago_2_plural),
      fontSize = ThemeDimens.sp8,
    )
  }
}

@Composable
private fun RowScope.LearnAboutMenopauseItem(listener: TimelineDashboardListener?) {
  // The merged, clickable column with Button role is announced as a single button. The icon has no
  // content description, so the text below carries its meaning.
  Column(
    modifier = Modifier
      .weight(1f)
      .semantics(true) {}
      .clickable(role = Role.Button) {
        listener?.onShowDetails()
      },
    horizontalAlignment = Alignment.Start,
  ) {
    Icon(
      painter = painterResource(R.drawable.ic_book_open),
      contentDescription = null,
      modifier = Modifier.size(ThemeDimens.iconSize).padding(bottom = ThemeDimens.iconBottomPadding),
      tint = ThemeColors.color54,
    )
    Text(
      stringResource(R.string.learn_more_about_menopause_symptoms),
      textAlign = TextAlign.Center,
    )
  }
}
