/*
 * Describes, as a closed set of immutable data classes, each dialog that can be requested, with
 * what it shows and, for input dialogs, a callback given the user's value.
 */
package com.dordevan.dlp

import android.net.Uri
import app.form.section.SectionItem
import app.form.section.TitledTextModel
import com.dordevan.dlp.data.repository.LogPageLabelProvider
import com.britezo.ovia.viewmodel.ViewModelMarker
import ui.dialog.TimePickerConfig

internal sealed interface DialogRequest: ViewModelMarker {

    /**
     * These data classes hold lambdas, which compare by identity, so two requests are equal only
     * when they share the same callback instances.
     */
    data class StringInputDialog(
        val hint: String,
        val maxChars: Int,
        val onValueSet: (String) -> Unit,
    ) : DialogRequest

    data class NumberInputDialog(
        val hint: LogPageLabelProvider?,
        val initialValue: Number,
        val minValue: Int?,
        val maxValue: Int?,
        val decimals: Int,
        val onValueSet: (Number) -> Unit,
    ) : DialogRequest

    data class InfoDialog(val modal: TitledTextModel) : DialogRequest
    data class ErrorDialog(val section: SectionItem, val onReset: () -> Unit) : DialogRequest

    data class ViewImage(val imageUri: Uri): DialogRequest

    data class TimePickerDialog(val extras: TimePickerConfig): DialogRequest

    data class ImageActions(val addActionsOnly: Boolean): DialogRequest

    /**
     * The starting value is a single nullable Int, while the callback receives hours and minutes
     * separately.
     */
    data class HoursMinutesInputDialog(
        val initialValue: Int?,
        val hint: LogPageLabelProvider,
        val onValueSet: (hours: Int, minutes: Int) -> Unit,
    ): DialogRequest
}
