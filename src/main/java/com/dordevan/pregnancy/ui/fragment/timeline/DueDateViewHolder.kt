/*
 * Fills the due date page of the timeline header pager from a TimelineHeader, using a pregnancy
 * layout or a postpartum one. bind casts the item and hands it to bindHeader, which works out the
 * overdue flag and routes to bindDueDate or bindBirthDate. Both branches write the same month and
 * day texts, title, edit link, date container, progress bar and countdown view, so each rebind
 * overwrites what the other branch set. Edit link and date container click handlers are reassigned
 * on every bind and forward to the TimelineActionCallbacks passed in. The details link handler is
 * set once at construction.
 */
package com.dordevan.pregnancy.ui.fragment.timeline

import app.accessibility.ViewAccessibilityUtils
import android.graphics.Paint
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.dordevan.pregnancy.model.TimelineHeader
import com.dordevan.pregnancy.ui.view.DashboardProgressBar
import com.dordevan.pregnancy.ui.view.countdown.DashboardCountdownView
import com.britezo.ovia.application.OviaApplication
import com.britezo.ovia.data.utils.daysBetweenDateTimes
import com.britezo.ovia.data.utils.monthsBetween
import com.britezo.ovia.data.utils.weeksBetweenDateTimes
import com.squareup.phrase.Phrase
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.format.TextStyle
import java.util.Locale
import com.dordevan.pregnancy.R.string as ChartIds
import app.weightchart.resources.IdRes
import app.weightchart.resources.PluralIds
import app.trimester.getTrimesterDescription
import app.ui.AnimatedViewHolder

/**
 * RecyclerView ViewHolder responsible for displaying the pregnancy due date card, both when
 * expecting and after the baby has been born.
 */
internal class DueDateViewHolder(
    itemView: View,
    private val listener: TimelineActionCallbacks
) : AnimatedViewHolder(itemView) {
    /**
     * Resolved once when the holder is created, so a nickname changed later is not shown until a
     * new holder is built; an empty setting falls back to the default nickname string.
     */
    private val nickname = OviaApplication.getInstance().settings.babyNickname.ifEmpty {
        itemView.resources.getString(ChartIds.defaultNickname)
    }

    private val editLink: TextView = itemView.findViewById(IdRes.editLink)
    private val monthText: TextView = itemView.findViewById(IdRes.monthText)
    private val dayText: TextView = itemView.findViewById(IdRes.dayText)
    private val detailsLink: TextView = itemView.findViewById(IdRes.detailsLink)
    private val overdueText: TextView = itemView.findViewById(IdRes.overdueText)
    private val weeksLayout: ConstraintLayout = itemView.findViewById(IdRes.weeksLayout)
    private val titleText: TextView = itemView.findViewById(IdRes.titleText)
    private val dateContainer: LinearLayout = itemView.findViewById(IdRes.dateContainer)
    private val progressBar: DashboardProgressBar = itemView.findViewById(IdRes.progressBar)
    private val countdownView: DashboardCountdownView = itemView.findViewById(IdRes.countdownView)

    init {
        // Wired once because only the link's visibility changes per bind, and a tap always reports
        // a header tap.
        detailsLink.setOnClickListener { listener.onHeaderTapped() }
    }

    override fun bind(item: Any?) {
        // The cast is non-nullable, so a null item or any type other than TimelineHeader throws
        // ClassCastException.
        bindHeader(item as TimelineHeader)
    }

    fun bindHeader(data: TimelineHeader) {
        // Strictly after, so on the due date itself the card is not overdue; a postpartum header
        // is never overdue.
        val isOverdue = LocalDate.now().isAfter(data.dueDate) && !data.isPostpartum()
        // INVISIBLE rather than GONE keeps the text's space, so the layout does not shift when the
        // overdue state changes.
        overdueText.visibility = (if (isOverdue) View.VISIBLE else View.INVISIBLE)
        if (!data.isPostpartum()) {
            bindDueDate(data, isOverdue)
        } else {
            bindBirthDate(data)
        }
    }

    private fun bindDueDate(data: TimelineHeader, isOverdue: Boolean) {
        // Month and day of the due date
        val (month, day) = data.dueDate.let {
            // With a null due date the month becomes null and the day becomes the text "null",
            // since toString on a null Int? returns that string.
            it?.month?.getDisplayName(
                TextStyle.SHORT_STANDALONE,
                Locale.getDefault()
            ) to it?.dayOfMonth.toString()
        }
        monthText.text = month
        dayText.text = day
        titleText.text = Phrase.from(itemView.resources, ChartIds.dueDateTitle)
            .put("nickname", nickname)
            .format()
        // The details link is only shown in trimester 3; INVISIBLE keeps its space in the other
        // trimesters.
        detailsLink.visibility = if (data.trimester == 3) View.VISIBLE else View.INVISIBLE
        editLink.setText(ChartIds.pregnancyLinkText)
        // OR-ing in the underline flag keeps any flags already set, and repeating it on rebind
        // changes nothing.
        editLink.paintFlags = editLink.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        // Reassigned on each bind because bindBirthDate points this same view at onHelpTapped.
        editLink.setOnClickListener { listener.onRefreshRequested() }

        // The spoken description uses the full month name, while the visible text uses the short
        // standalone form.
        dateContainer.contentDescription = Phrase.from(
            itemView.resources,
            ChartIds.dueDateDescription
        ).put(
            "month",
            data.dueDate?.month?.getDisplayName(TextStyle.FULL, Locale.getDefault())
        ).put(
            "day",
            data.dueDate?.dayOfMonth.toString()
        ).format().toString()
        ViewAccessibilityUtils.setAccessibilityLabel(
            dateContainer,
            itemView.resources.getString(ChartIds.dueDateActionLabel)
        )

        dateContainer.setOnClickListener { listener.onRefreshRequested() }

        // The bar's progress is driven by the header's weeks and days.
        progressBar.setProgressByWeeksAndDays(data.weeks, data.days)
        progressBar.contentDescription = if (isOverdue) {
            itemView.resources.getString(ChartIds.overdueProgressDescription)
        } else {
            Phrase.from(itemView.resources, ChartIds.trimesterProgressDescription)
                .put(
                    "trimester",
                    getTrimesterDescription(data.trimester, itemView.context)
                ).format().toString()
        }

        // With a null due date the countdown and its description are left as previously bound.
        data.dueDate?.let {
            // Ordering the two dates keeps both spans non-negative, so an overdue pregnancy counts
            // up from the due date instead of going negative.
            val (firstDate, secondDate) = if (it.isBefore(LocalDate.now())) {
                it to LocalDate.now()
            } else {
                LocalDate.now() to it
            }
            // Whole weeks come first; the later date is then moved back by those weeks and the
            // leftover days are counted up to it. For example, if the helper returns 2 for dates
            // 17 days apart, the later date moves back 14 days and 3 days remain.
            val weeksToDue = weeksBetweenDateTimes(
                firstDate.atStartOfDay(),
                secondDate.atStartOfDay()
            )
            val daysRemaining = daysBetweenDateTimes(
                firstDate.atStartOfDay(), secondDate.minusWeeks(weeksToDue.toLong())
                    .atStartOfDay()
            )
            // The mode is set on every bind because the same view also shows the postpartum age in
            // bindBirthDate.
            countdownView.setMode(1)
            countdownView.setCountdown(weeksToDue, daysRemaining)
            // Overdue selects a different string, but it is filled with the same weeks and days
            // values.
            weeksLayout.contentDescription = Phrase.from(
                itemView.resources,
                if (isOverdue) ChartIds.overdueCountdownDescription else ChartIds.countdownDescription
            ).put("nickname", nickname)
                .put(
                    "weeks",
                    itemView.resources.getQuantityString(
                        PluralIds.weeksCount,
                        weeksToDue,
                        weeksToDue
                    )
                )
                .put(
                    "days",
                    itemView.resources.getQuantityString(
                        PluralIds.daysCount,
                        daysRemaining,
                        daysRemaining
                    )
                )
                .format()
        }
    }

    private fun bindBirthDate(data: TimelineHeader) {
        // Postpartum branch: it shows the birth date and baby age, and both click targets go to
        // onHelpTapped.
        titleText.text = Phrase.from(itemView.resources, ChartIds.birthDateTitle)
            .put("nickname", nickname)
            .format()

        // A null birth date gives a null month and the day text "null", as in bindDueDate.
        val (month, day) = data.babyBirthDate.let {
            it?.month?.getDisplayName(TextStyle.SHORT_STANDALONE, Locale.getDefault()) to
                it?.dayOfMonth.toString()
        }
        monthText.text = month
        dayText.text = day

        // Hidden whatever the trimester, because the details link only applies before birth.
        detailsLink.visibility = View.INVISIBLE
        editLink.setText(ChartIds.postpartumLinkText)
        editLink.paintFlags = editLink.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        editLink.setOnClickListener { listener.onHelpTapped() }

        dateContainer.contentDescription = Phrase.from(
            itemView.resources,
            ChartIds.birthDateDescription
        ).put(
            "month",
            data.babyBirthDate?.month?.getDisplayName(TextStyle.FULL, Locale.getDefault())
        ).put(
            "day",
            data.babyBirthDate?.dayOfMonth.toString()
        ).format().toString()
        ViewAccessibilityUtils.setAccessibilityLabel(
            dateContainer,
            itemView.resources.getString(ChartIds.birthDateActionLabel)
        )
        dateContainer.setOnClickListener { listener.onHelpTapped() }

        // Months and weeks since birth
        val now = LocalDateTime.now()
        // Counting starts one day before the birth date. Months are counted from there, the start
        // is moved forward by those whole months, and the remaining weeks run from that point to
        // now. For example, for a birth on 10 March and now 20 May, the start is 9 March; if two
        // months are returned, afterBirth is 9 May and the weeks cover 11 days.
        val birthDate = data.babyBirthDate?.minusDays(1)
        val monthsFromBirth = monthsBetween(birthDate, now)
        val afterBirth = birthDate?.plusMonths(monthsFromBirth.toLong())
        val weeksFromBirth = weeksBetweenDateTimes(afterBirth, now)
        // After birth the bar is always full.
        progressBar.setProgress(100)
        progressBar.contentDescription = itemView.resources.getString(ChartIds.postpartumProgressDescription)

        countdownView.setMode(0)
        // Here the countdown gets months then weeks, whereas bindDueDate passes weeks then days.
        countdownView.setCountdown(monthsFromBirth, weeksFromBirth)
        weeksLayout.contentDescription = Phrase.from(
            itemView.resources,
            ChartIds.babyAgeDescription
        )
            .put("nickname", nickname)
            .put(
                "months",
                itemView.resources.getQuantityString(
                    PluralIds.monthsCount,
                    monthsFromBirth,
                    monthsFromBirth
                )
            )
            .put(
                "weeks",
                itemView.resources.getQuantityString(
                    PluralIds.weeksCount,
                    weeksFromBirth,
                    weeksFromBirth
                )
            )
            .format()
    }
}
