/*
 * Shows an ovulation insight card in a timeline list, using a view holder whose item view is a
 * ComposeView. `bind` takes a `TimelineUiModel`, builds a header model and attaches a view-level
 * accessibility delegate. It then pulls two values out of the model's body text and sets Compose
 * content: a header, a two-column insight row, an explanation and a button. The button and a
 * custom accessibility action both call `openCalendar`, which reads the `model` field that `bind`
 * stores, so `bind` must run first. Instances come only from `create`, because the constructor is
 * private.
 */
package com.britezo.fertility.ui.fragments.timeline

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityNodeInfo
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.material3.minimumInteractiveComponentSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.text.style.TextAlign
import app.accessibility.setHeading
import com.britezo.ovia.theme.AppTheme
import com.dordevan.branding.theme.BrandedTheme
import com.dordevan.branding.theme.ThemeDimens
import com.dordevan.branding.theme.views.PrimaryButtonSmall
import com.britezo.fertility.R
import com.britezo.ovia.timeline.ui.TimelineColorCategory
import com.britezo.ovia.timeline.ui.composable.TimelineCard
import com.britezo.ovia.timeline.ui.composable.TimelineHeader
import com.britezo.ovia.timeline.ui.viewholders.TimelineItemViewHolder
import com.britezo.ovia.timeline.uimodel.TimelineUiModel
import com.britezo.ovia.timeline.uimodel.parts.HeaderUiModel
import com.britezo.fertility.ui.fragments.timeline.mvp.TimelineView
import java.util.Calendar

class OvulationInsightVH private constructor(
    itemView: ComposeView,
    presenter: TimelineView
) : TimelineItemViewHolder(itemView, presenter) {

    private val composeView: ComposeView = itemView
    private val presenter: TimelineView = presenter
    /**
     * Last `TimelineUiModel` given to `bind`; `openCalendar` reads it when the button or the
     * accessibility action fires.
     */
    private var model: TimelineUiModel? = null

    override fun bind(viewModel: Any?) {
        super.bind(viewModel)

        // Other input returns after `super.bind`, so `model`, the delegate and the Compose content
        // keep their earlier values.
        if (viewModel !is TimelineUiModel) return
        model = viewModel

        val headerModel = HeaderUiModel(
            icon = context.getString(R.string.ic_insight),
            title = context.getString(R.string.ovulation_insight),
            subtitle = viewModel.dateShortLabel,
            colorCategory = TimelineColorCategory.OVULATION_INSIGHT
        )

        // The delegate keeps this `headerModel`, so the spoken title and subtitle follow the
        // latest bind.
        setAccessibilityInfo(model = headerModel)

        // Body text is split on "<br>". The first segment gives `mostFertile` and the last gives
        // `todaysScore`. For example, "A: x<br>B: y" gives "x" and "y". A single segment feeds
        // both values, and null `bodyText` makes both empty strings.
        val parts = viewModel.bodyText?.split("<br>")
        val todaysScore = parseValueAfterColon(parts?.lastOrNull())
        val mostFertile = parseValueAfterColon(parts?.firstOrNull())

        composeView.setContent {
            AppTheme {
                OvulationInsight(headerModel, todaysScore, mostFertile)
            }
        }
    }

    /**
     * Returns the trimmed text between the first and second colon. For example, "Score: 7" gives
     * "7" and "a: b: c" gives "b". Null text or text without a colon gives "".
     */
    private fun parseValueAfterColon(text: String?): String {
        return text?.split(":")?.getOrNull(1)?.trim().orEmpty()
    }

    @Composable
    private fun OvulationInsight(
        headerModel: HeaderUiModel,
        todaysScore: String,
        mostFertile: String
    ) {
        TimelineCard {
            Column {
                // `clearAndSetSemantics` with an empty block takes the header out of the Compose
                // accessibility tree. The ComposeView's delegate gives its title and subtitle
                // instead.
                TimelineHeader(
                    headerModel,
                    modifier = Modifier
                        .clearAndSetSemantics { }
                        .padding(bottom = ThemeDimens.dp9)
                )
                OvulationInsightBody(todaysScore, mostFertile, headerModel.colorCategory)
                OvulationInsightFooter()
            }
        }
    }

    @Composable
    private fun OvulationInsightBody(
        todaysScore: String,
        mostFertile: String,
        colorCategory: TimelineColorCategory,
    ) {
        val context = LocalContext.current
        val titleColor = colorCategory.titleColor

        Column {
            val todayScoreTypeLabel = stringResource(R.string.todays_fertility_score)
            val mostFertileTypeLabel = stringResource(R.string.most_fertile_until)

            // Both columns are replaced by one description joining the two label-value pairs with
            // ", ", so a screen reader reads the row as a single item.
            Row(
                modifier = Modifier
                    .clearAndSetSemantics {
                        contentDescription = listOf(
                            "$todayScoreTypeLabel $todaysScore",
                            "$mostFertileTypeLabel $mostFertile",
                        ).joinToString()
                    }
                    .background(colorCategory.backgroundColor)
                    .padding(
                        top = ThemeDimens.dp22,
                        bottom = ThemeDimens.dp18
                    ),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Each `Insight` takes weight 1f inside the Row, so the two columns split the
                // width equally.
                Insight(
                    typeLabel = todayScoreTypeLabel,
                    header = todaysScore,
                    color = titleColor
                )
                Insight(
                    typeLabel = mostFertileTypeLabel,
                    header = mostFertile,
                    color = titleColor
                )
            }

            // The explanation text comes from a fixed string resource and does not depend on the
            // bound model.
            Text(
                text = stringResource(R.string.ovulation_insight_text),
                modifier = Modifier.padding(
                    start = ThemeDimens.dp12,
                    top = ThemeDimens.dp9,
                    end = ThemeDimens.dp12
                ),
                lineHeight = ThemeDimens.sp21,
                color = colorCategory.textColor,
                style = BrandedTheme.typography.body,
            )
        }
    }

    @Composable
    private fun ColumnScope.OvulationInsightFooter() {
        // `align(End)` puts the button at the right of the Column, and
        // `minimumInteractiveComponentSize` pads the box up to the Material minimum touch size.
        Box(
            modifier = Modifier
                .align(Alignment.End)
                .padding(end = ThemeDimens.dp12)
                .minimumInteractiveComponentSize()
        ) {
            PrimaryButtonSmall(
                text = stringResource(R.string.update_my_calendar),
                onClick = { openCalendar() },
                contentPadding = PaddingValues(
                    horizontal = ThemeDimens.dp22,
                    vertical = ThemeDimens.dp9
                )
            )
        }
    }

    @Composable
    private fun RowScope.Insight(typeLabel: String, header: String, color: Color) {
        // Label above value, both centered and in the category title color; the value's `fontSize`
        // is set after the headline style is applied.
        Column(
            modifier = Modifier.weight(1f),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = typeLabel,
                color = color,
                textAlign = TextAlign.Center,
                style = BrandedTheme.typography.body
            )

            Text(
                text = header,
                color = color,
                fontSize = ThemeDimens.sp15,
                textAlign = TextAlign.Center,
                style = BrandedTheme.typography.headline
            )
        }
    }

    /**
     * Hands the bound model to the presenter and sets the selected date to the current time from
     * `Calendar.getInstance()`.
     */
    private fun openCalendar() {
        presenter.showTimelineModel(model as TimelineUiModel)
        presenter.setSelectedDate(Calendar.getInstance())
    }

    private fun setAccessibilityInfo(model: HeaderUiModel) {
        composeView.setHeading()
        // A new delegate replaces any earlier one on every bind, so only the latest header is
        // described.
        composeView.accessibilityDelegate = object : View.AccessibilityDelegate() {
            // The node description is title then subtitle, with nulls turned into empty strings
            // and the two joined by ", ". A custom action labeled with the update-calendar string
            // is added.
            override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfo) {
                super.onInitializeAccessibilityNodeInfo(host, info)

                val textList = mutableListOf<String>()
                textList.add(model.title.orEmpty())
                textList.add(model.subtitle.orEmpty())

                info.contentDescription = textList.joinToString()
                info.addAction(
                    AccessibilityNodeInfo.AccessibilityAction(
                        R.id.timeline_action_update_calendar,
                        context.getString(R.string.update_my_calendar)
                    )
                )
            }

            override fun performAccessibilityAction(
                host: View,
                action: Int,
                args: Bundle?
            ): Boolean {
                // Only the `timeline_action_update_calendar` id is handled here, and it returns
                // true. Every other action falls through to the default delegate.
                if (action == R.id.timeline_action_update_calendar) {
                    openCalendar()
                    return true
                }
                return super.performAccessibilityAction(host, action, args)
            }
        }
    }

    companion object {
        /**
         * Inflates with `attachToRoot` false, so `parent` supplies layout params without the view
         * being added to it. The cast throws if the layout's root is not a ComposeView.
         */
        fun create(parent: ViewGroup, presenter: TimelineView): OvulationInsightVH {
            val view = LayoutInflater.from(parent.context).inflate(
                R.layout.compose_view, parent, false
            ) as ComposeView

            return OvulationInsightVH(view, presenter)
        }
    }
}
