/*
 * Builds a log-page control where the user enters a time period as a start time, an end time and a
 * duration, each chosen in its own picker dialog. After any pick, adjustModelValues fills in
 * whichever third value follows from the two that are set, then updateViews redraws all three
 * pickers from the shared TimePeriodModel. Submitting checks the values, updates and executes the
 * model's command with the minutes and a formatted summary, and then resets the model. Two
 * one-shot flags stop the focus listeners from reopening a picker when validation moves focus to
 * it to show an error.
 */
package com.britezo.ovia.ui.logpage.viewholders

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.Resources
import android.view.View
import androidx.annotation.ColorInt
import androidx.fragment.app.FragmentManager
import com.britezo.ovia.data.utils.DateTimeFormatUtils
import com.britezo.ovia.data.utils.isTalkBackEnabled
import com.britezo.ovia.ui.dialogs.BrandedDialog
import com.britezo.ovia.ui.dialogs.BrandedTimePickerDialog
import com.britezo.ovia.utils.ThemeAttrUtils
import commands.SetIntegerValueWithKeyCommand
import cycles.MinuteCycle
import databinding.TimePeriodBinding
import formatting.LogSummaryFormatter
import holders.BaseViewHolder
import models.TimePeriodModel
import res.AttrIds
import res.DimenIds
import res.QuantityStringIds
import res.StringIds
import res.ViewIds
import styling.ViewStyler
import java.time.LocalTime
import java.time.temporal.ChronoField
import java.util.Locale
import java.util.concurrent.TimeUnit

/** This class represents Time period log page control. */
class TimePeriodVH(rootView: View, private val fragmentManager: FragmentManager) :
  BaseViewHolder(rootView),
  View.OnClickListener,
  BrandedDialog.OnTimeSetListener {

  private val binding: TimePeriodBinding = TimePeriodBinding.bind(rootView)

  /**
   * Set only by setModel, so setModel (directly or through bind3) must run before any click or
   * redraw reaches the model.
   */
  private lateinit var model: TimePeriodModel

  @ColorInt
  private var pickerColor: Int = 0

  @ColorInt
  private var accentDarkColor: Int = 0

  /**
   * One-shot flags: validateInputs sets one just before requesting focus, and the matching focus
   * listener clears it instead of opening the picker.
   */
  private var suppressTotalFocus = false
  private var suppressEndFocus = false

  init {
    pickerColor = ThemeAttrUtils.getThemeColor(rootView.context, AttrIds.PICKER_COLOR)

    binding.startPicker.setOnClickListener(this)
    binding.endPicker.setOnClickListener(this)
    binding.endPicker.isFocusableInTouchMode = true
    binding.totalPicker.isFocusableInTouchMode = true
    binding.totalPicker.setOnClickListener(this)
    binding.resetButton.setOnClickListener(this)
    binding.submitButton.setOnClickListener(this)
  }

  /**
   * The model is reset through its own reset, and the pickers are then redrawn from the result.
   */
  private fun resetModel() {
    model.reset()
    updateViews()
  }

  /**
   * Only a SetIntegerValueWithKeyCommand is updated and executed, but the model is reset on every
   * path, so a submit always clears the entry.
   */
  private fun submitSelection() {
    val command = model.getCommand(0)

    if (command is SetIntegerValueWithKeyCommand) {
      command.update(
        model.endMinutes,
        model.totalMinutes,
        LogSummaryFormatter.format(
          DateTimeFormatUtils.formatMinutes(itemView.context, model.startMinutes),
          DateTimeFormatUtils.formatMinutes(itemView.context, model.endMinutes),
          formatDuration(itemView.resources, model.totalMinutes, true)
        )
      )
      command.execute()
    }

    resetModel()
  }

  private fun getStringRes(resId: Int): String = itemView.resources.getString(resId)

  // requestCode 1 picks the start time, 2 picks the end time.
  private fun openTimeDialog(context: Context, requestCode: Int) {
    val title: String
    // An unset start or end opens the dialog at the current time of day. A set value is split back
    // into an hour and a minute below.
    var minutesOfDay: Int = LocalTime.now().get(ChronoField.MINUTE_OF_DAY)

    if (requestCode == 1) {
      title = getStringRes(StringIds.START_TIME_TITLE)
      if (model.isStartSet) {
        minutesOfDay = model.startMinutes
      }
    } else {
      title = getStringRes(StringIds.END_TIME_TITLE)
      if (model.isEndSet) {
        minutesOfDay = model.endMinutes
      }
    }

    BrandedTimePickerDialog(
      null,
      title = title,
      is24HourFormat = BrandedTimePickerDialog.is24HourFormat(context),
      hour = minutesOfDay / 60,
      minute = minutesOfDay % 60,
      timeSetListener = { hour, minute ->
        val selectedMinutes = hour * 60 + minute
        if (requestCode == 1) {
          model.setStartMinutes(selectedMinutes)
        } else if (requestCode == 2) {
          model.setEndMinutes(selectedMinutes)
        }
        if (model.isTotalVisible) {
          // When the total row is shown, the total is cleared so that adjustModelValues sees start
          // and end (mask 3) and works the duration out again, instead of keeping an old one.
          model.setTotalMinutes(-1)
        }
        adjustModelValues()
        updateViews()
      }
    )
      .build()
      .show(fragmentManager, "BrandedTimePickerDialog")
  }

  /**
   * An unset total (-1) leaves the dialog at its own defaults. Otherwise it opens at the current
   * duration, for example 135 minutes as 2 hours 15 minutes.
   */
  private fun showDurationPicker() {
    val dialog = BrandedDialog.DialogBuilder.create()
      .setTitle(getStringRes(StringIds.DURATION_TITLE))
      .setListener(this)
      .build()

    val totalMinutes = model.totalMinutes
    if (totalMinutes != -1) {
      dialog.setHours(hoursOf(totalMinutes))
      dialog.setMinutes(minutesOf(totalMinutes))
    }

    dialog.show(fragmentManager)
  }

  private fun validateInputs() {
    // A zero duration is rejected first, and the end-time check is skipped. The error text is also
    // added to the content description so screen readers announce it.
    if (model.totalMinutes == 0) {
      suppressTotalFocus = true

      val totalRequiredErrorMessage = getStringRes(StringIds.TOTAL_REQUIRED_ERROR)
      binding.totalPicker.contentDescription =
        @Suppress("HardCodedStringLiteral")
        "${binding.totalPicker.text}, $totalRequiredErrorMessage"
      binding.totalPicker.error = totalRequiredErrorMessage
      binding.totalPicker.requestFocus()
      return
    }

    val startTime = model.startMinutes

    // The cast assumes this model's cycle is always a MinuteCycle and throws otherwise. Whether
    // the period is accepted depends on overlaps, given the start and the duration.
    val cycle = model.getCycle() as MinuteCycle

    if (cycle.overlaps(startTime, model.totalMinutes)) {
      suppressEndFocus = true

      val endBeforeStartError = getStringRes(StringIds.END_BEFORE_START_ERROR)

      binding.endPicker.contentDescription =
        @Suppress("HardCodedStringLiteral")
        "${binding.endPicker.text}, $endBeforeStartError"
      binding.endPicker.error = endBeforeStartError
      binding.endPicker.requestFocus()
      return
    }

    submitSelection()
  }

  private fun updateViews() {
    binding.startPicker.text =
      DateTimeFormatUtils.formatMinutes(itemView.context, model.startMinutes)
    binding.endPicker.text =
      DateTimeFormatUtils.formatMinutes(itemView.context, model.endMinutes)
    binding.totalPicker.text = formatTime(itemView.resources, model.totalMinutes)

    ViewStyler.applyPickerStyle(binding.startPicker, pickerColor, accentDarkColor, false)
    ViewStyler.applyPickerStyle(binding.endPicker, pickerColor, accentDarkColor, false)
    ViewStyler.applyPickerStyle(binding.totalPicker, pickerColor, accentDarkColor, false)

    binding.totalContainer.visibility =
      if (model.isTotalVisible) View.VISIBLE else View.GONE

    // Focus is cleared after every redraw, so a picker has to gain focus again before its listener
    // opens a dialog.
    clearPickerFocus()
  }

  private fun adjustModelValues() {
    val start = model.startMinutes
    val end = model.endMinutes
    val total = model.totalMinutes

    // Each value that is set adds a bit: start 1, end 2, total 4. For example, start and total set
    // gives 1 or 4 = 5. Masks with one value, or all three, change nothing.
    var itemsSet = if (model.isStartSet) 1 else 0
    itemsSet = itemsSet or if (model.isEndSet) 2 else 0
    itemsSet = itemsSet or if (total != -1) 4 else 0

    when (itemsSet) {
      3 -> {
        // Start & End are set
        var remainder = end - start
        // An end earlier than the start is treated as the next day, so one day's minutes are
        // added.
        if (remainder < 0) {
          remainder += MinuteCycle.MINUTES_PER_DAY
        }
        model.setTotalMinutes(remainder)
      }
      5 -> {
        // Start & Total are set
        var result = total + start
        // A sum that reaches a full day wraps back into the same day range.
        if (result >= MinuteCycle.MINUTES_PER_DAY) {
          result -= MinuteCycle.MINUTES_PER_DAY
        }
        model.setEndMinutes(result)
      }
      6 -> {
        // End & Total are set
        var result = end - total
        if (result < 0) {
          result += MinuteCycle.MINUTES_PER_DAY
        }
        model.setStartMinutes(result)
      }
    }
  }

  /**
   * Runs at the start of every click, so an error stays visible only until the next interaction.
   * The content descriptions go back to plain picker text.
   */
  private fun clearErrors() {
    binding.endPicker.error = null
    binding.totalPicker.error = null
    binding.endPicker.contentDescription = binding.endPicker.text
    binding.totalPicker.contentDescription = binding.totalPicker.text
  }

  private fun clearPickerFocus() {
    binding.endPicker.clearFocus()
    binding.totalPicker.clearFocus()
  }

  /**
   * Called by the duration dialog. Clearing the end (when the total is visible) gives mask 5, so
   * the end is worked out again from start plus the new duration.
   */
  override fun onTimeSet(hour: Int, minute: Int) {
    model.setTotalMinutes(toTotalMinutes(hour, minute))
    if (model.isTotalVisible) {
      model.setEndMinutes(-1)
    }
    adjustModelValues()
    updateViews()
  }

  /**
   * Any data that is not a TimePeriodModel throws a ClassCastException here.
   */
  override fun bind3(data: Any) {
    setModel(data as TimePeriodModel)
  }

  override fun onClick(v: View) {
    clearErrors()

    val id = v.id
    // Any other view id only clears picker focus.
    when {
      id == ViewIds.START_PICKER -> openTimeDialog(v.context, 1)
      id == ViewIds.END_PICKER -> openTimeDialog(v.context, 2)
      id == ViewIds.DURATION_PICKER -> showDurationPicker()
      id == ViewIds.SUBMIT -> validateInputs()
      id == ViewIds.RESET -> resetModel()
      else -> clearPickerFocus()
    }
  }

  fun setModel(model: TimePeriodModel) {
    this.model = model

    // The accent colours are read here and not in init, because they come from the model.
    // updateViews uses accentDarkColor when it styles the pickers.
    accentDarkColor = ThemeAttrUtils.getThemeColor(itemView.context, model.colors.accentDarkColorAttr)
    val accentLightColor = ThemeAttrUtils.getThemeColor(itemView.context, model.colors.accentLightColorAttr)

    binding.submitButton.setTextColor(accentDarkColor)
    binding.submitButton.rippleColor = ColorStateList.valueOf(accentLightColor)
    binding.resetButton.setTextColor(accentDarkColor)
    binding.resetButton.rippleColor = ColorStateList.valueOf(accentLightColor)

    // Gaining focus opens this picker by simulating a click, unless TalkBack is on, where focus
    // moves as the user explores. A set suppress flag skips one focus change.
    binding.endPicker.setOnFocusChangeListener { view, hasFocus ->
      when {
        suppressEndFocus -> suppressEndFocus = false
        hasFocus && !isTalkBackEnabled(itemView.context) -> {
          binding.endPicker.callOnClick()
        }
      }
    }
    binding.totalPicker.setOnFocusChangeListener { view, hasFocus ->
      when {
        suppressTotalFocus -> suppressTotalFocus = false
        hasFocus && !isTalkBackEnabled(itemView.context) -> {
          binding.totalPicker.callOnClick()
        }
      }
    }

    updateViews()
  }

  companion object {

    private val DEFAULT_COLOR = DimenIds.DEFAULT_COLOR

    @JvmStatic
    fun formatTime(resources: Resources, minutes: Int): String =
      formatDuration(resources, minutes, false)

    /**
     * -1 means unset and gives an empty string. Short form drops the hours part when it is zero:
     * 45 gives only the minutes string, and 90 gives hours for 1 followed by minutes for 30. Full
     * form always includes hours, even 0.
     */
    fun formatDuration(
      resources: Resources,
      minutes: Int,
      isUpperCase: Boolean
    ): String {
      if (minutes == -1) {
        return ""
      }

      val hours = hoursOf(minutes)
      val min = minutesOf(minutes)

      var time =
        resources.getQuantityString(
          if (isUpperCase) QuantityStringIds.MINUTES_FULL else QuantityStringIds.MINUTES_SHORT,
          min,
          min
        )

      if (hours > 0 || isUpperCase) {
        // Locale.US affects only the "%s %s" join. The two quantity strings come from the
        // resources.
        time = String.format(
          Locale.US,
          "%s %s",
          resources.getQuantityString(
            if (isUpperCase) QuantityStringIds.HOURS_FULL else QuantityStringIds.HOURS_SHORT,
            hours,
            hours
          ),
          time
        )
      }

      return time
    }

    /**
     * For non-negative values this reverses hoursOf and minutesOf, for example 2 and 15 give 135.
     */
    fun toTotalMinutes(hour: Int, minute: Int) = hour * 60 + minute

    /**
     * Converts to hours by truncating, for example 135 gives 2.
     */
    fun hoursOf(minutes: Int): Int = TimeUnit.MINUTES.toHours(minutes.toLong()).toInt()

    fun minutesOf(minutes: Int) = minutes % 60

    fun defaultColor(): Int = DEFAULT_COLOR
  }
}
