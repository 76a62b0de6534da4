/*
 * Runs a daily log page. It loads a section model for the chosen date from the repository, turns
 * user taps into dialog requests, and writes dialog results back into the sections as metadata
 * entries. Dialogs are posted through mutableProgress, and their callbacks call private helpers
 * that apply or remove entries on a section. Page state goes through mutableState. Each date
 * change and onSave runs saveData first and stops if any editable section fails validation. The
 * lateinit model is shared by most methods, so it must be loaded by reload before sections are
 * touched; only onSave checks this.
 */
package com.dordevan.dlp

import app.analytics.Analytics
import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.dordevan.dlp.data.model.ButtonType
import com.dordevan.dlp.data.model.ExclusiveType
import com.dordevan.dlp.data.repository.LogPageRepository
import com.dordevan.dlp.data.repository.ResourceStringWrapper
import com.dordevan.dlp.data.repository.wrap
import com.britezo.ovia.application.AppPreferences
import com.britezo.ovia.data.model.MetaData
import com.britezo.ovia.domain.model.OviaActor
import com.britezo.ovia.services.logpage.utils.SearchMetaData
import com.britezo.ovia.viewmodel.AbstractViewModel
import com.britezo.ovia.viewmodel.UiState
import com.britezo.ovia.viewmodel.ViewEvent
import com.britezo.ovia.viewmodel.ViewItem
import ui.dialog.TimePickerConfig
import app.form.section.ButtonGroupModel
import app.form.section.ButtonModel
import app.form.section.FieldModel
import app.form.section.IconItem
import app.form.section.MetaDataSection
import app.form.section.NumericFieldModel
import app.form.section.PhotoSection
import app.form.section.SectionFilters
import app.form.section.SectionItem
import app.form.section.TimeRangeSection
import app.form.section.TitledTextModel
import app.image.PhotoUploader
import text.isNotInFuture
import text.isNotNullOrEmpty
import java.io.File
import java.time.Duration
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.format.DateTimeFormatter
import java.time.temporal.Temporal
import kotlin.coroutines.suspendCoroutine

class LogPageViewModel(
    private val repository: LogPageRepository,
    private val config: AppPreferences,
    private val imageUploader: PhotoUploader,
    args: SavedStateHandle
) : AbstractViewModel() {
    /**
     * Assigned by getLogPageData. setSelectedSection and saveData read it directly, so calling
     * them before the first load finishes throws.
     */
    lateinit var model: SectionState
    /**
     * Photo section targeted by the open photo dialog or viewer. onImageSelected and
     * onImageCleared act on it once and then drop it, so a second result without a new
     * showPhotoOptions does nothing.
     */
    private var currentSectionUiModel: PhotoSection? = null

    /**
     * Current log date, exposed read-only as dateFlow.
     */
    private val dateState: MutableLiveData<LocalDate>
    val dateFlow: LiveData<LocalDate>
    /**
     * One-shot selection hints from the navigation args, where -1 means none. getLogPageData
     * resets both to -1 after using them, so later reloads do not reselect from them.
     */
    private var sectionId: Int
    private var dataPid: Int

    init {
        val targetDate = args.get<LocalDate>("target_date") ?: LocalDate.now()
        // A target date before DEFAULT_DATE becomes DEFAULT_DATE, and one after today becomes
        // today.
        val safeTargetDate = targetDate.coerceAtLeast(DEFAULT_DATE)
        dateState = MutableLiveData(safeTargetDate.coerceAtMost(LocalDate.now()))
        dateFlow = dateState
        sectionId = args.get<Int>("section_id") ?: -1
        dataPid = args.get<Int>("data_pid") ?: -1

        // Starts the first asynchronous load; model stays uninitialized until it completes.
        reload()
    }

    /**
     * Removes the button's entry through section.saveMetaData, the same call removeEntry and
     * removeNumberEntry use for removal. The summary is reported only if a callback is given, the
     * button is visible and the entry is not an incomplete timed entry. A null summary is reported
     * as an empty string.
     */
    private fun removeFromSummary(
        section: SectionItem,
        button: ButtonModel,
        onRemovedFromSummary: ((String) -> Unit)? = null
    ) {
        section.saveMetaData(button.metadata)
        if (onRemovedFromSummary != null && button.visible && button.metadata.incompleteTimedEntry.not()) {
            onRemovedFromSummary(button.metadata.summaryString ?: "")
        }
    }

    /**
     * Fetches the model for the current date, or today if unset, then applies any pending hint and
     * publishes LoadingComplete. A data_pid hint wins over section_id: the first section holding
     * an entry with that pid is selected, or -1 if none matches.
     */
    private suspend fun getLogPageData() {
        val targetDate = dateFlow.value ?: LocalDate.now()
        model = repository.getLogPageModel(targetDate)

        if (dataPid != -1) {
            val section = model.sections.firstOrNull {
                it.entriesState.any { metaData -> metaData.pid == dataPid }
            }
            setSelectedSection(section?.index ?: -1)
        } else if (sectionId != -1) {
            setSelectedSection(sectionId)
        }
        // reset
        sectionId = -1
        dataPid = -1
        mutableState.value = UiState.Success(LoadResult.LoadingComplete(model))
    }

    /**
     * Logs one DataSectionSaved event per updated section id, then one DataEntrySaved event with
     * the count and source. For example, ids {3, 5} from "day" give two section events and
     * nSections "2".
     */
    private fun trackSectionsSaved(sectionsUpdated: HashSet<Int>, source: String) {
        for (sectionId in sectionsUpdated) {
            Analytics.logEventWithProperty("DataSectionSaved", "sectionID", sectionId.toString())
        }
        Analytics.logEventWithParams(
            "DataEntrySaved",
            mapOf(
                Pair("nSections", sectionsUpdated.size.toString()),
                Pair("location", source)
            )
        )
    }

    /**
     * The dialog is seeded with the item's current Int value, or 0 when it is null. The chosen
     * number is written back through setNumberValue.
     */
    fun showNumberInput(number: ViewItem<Any?>, hint: String, minValue: Int? = null, maxValue: Int? = null, decimalPlaces: Int = 0) {
        mutableProgress.value = ViewEvent.ShowContentEvent(
            DialogRequest.NumberInputDialog(hint.wrap(), (number.keyValue as Int?) ?: 0, minValue, maxValue, decimalPlaces) {
                setNumberValue(number, it.toString())
            }
        )
    }

    /**
     * Parses the dialog text back to an Int, so the text must be a whole number.
     */
    private fun setNumberValue(number: ViewItem<Any?>, value: String) {
        number.keyValue = value.toInt()
    }

    /**
     * Applies a button toggle while keeping exclusivity rules. Clearable buttons in a
     * MetaDataSection skip all of this and open a duration dialog instead. On select, a
     * SECTION-exclusive button clears the whole section and a GROUP-exclusive one removes every
     * button of its group. Any other button removes each group's SECTION-exclusive button, plus
     * its own group's GROUP-exclusive one, before its own entry is added.
     */
    fun onButtonSelected(
        section: SectionItem,
        group: ButtonGroupModel,
        button: ButtonModel,
        isSelected: Boolean,
        onAddedToSummary: (String) -> Unit,
        onRemovedFromSummary: (String) -> Unit,
        createSummaryString: () -> String,
        createDurationSummaryString: (Int) -> String
    ) {
        if (button.clearable && section is MetaDataSection) {
            bindDurationButton(button, createSummaryString, createDurationSummaryString, onAddedToSummary, section)
            return
        }
        // The summary is refreshed only for visible buttons, and both summary helpers announce
        // only visible buttons anyway.
        if (button.visible) {
            button.metadata.summaryString = createSummaryString()
        }
        // Filtered groups of the section, used to find exclusive buttons in other groups.
        val groups = SectionFilters.filterEntries(section)
        if (isSelected) {
            when (button.exclusiveType) {
                ExclusiveType.SECTION -> {
                    section.clearEntries()
                }

                ExclusiveType.GROUP -> {
                    // These removals pass no callback, so they are not announced; only the new
                    // selection is.
                    for (grp in group.buttons) {
                        removeFromSummary(section, grp)
                    }
                }

                else -> {
                    for (g in groups) {
                        // Only the first matching button per group is removed. For example,
                        // selecting a plain button in group A removes the first SECTION-exclusive
                        // button of each group and, in group A alone, a GROUP-exclusive one.
                        val b = g.buttons.firstOrNull {
                            it.exclusiveType == ExclusiveType.SECTION
                                    || g == group && it.exclusiveType == ExclusiveType.GROUP
                        }
                        if (b != null) {
                            removeFromSummary(section, b)
                        }
                    }
                }
            }
            addToSummary(section, button, onAddedToSummary)
        } else if (group.buttonType != ButtonType.SEGMENTED_CONTROL) {
            removeFromSummary(section, button, onRemovedFromSummary)
            // After the removal, a still-checked exclusive choice is restored. For SECTION, that
            // is the first checked SECTION-exclusive button of each group; for GROUP, the first
            // checked button of the same group.
            when (button.exclusiveType) {
                ExclusiveType.SECTION -> {
                    for (g in groups) {
                        val b = g.buttons.firstOrNull { it.checked && it.exclusiveType == ExclusiveType.SECTION }
                        if (b != null) {
                            addToSummary(section, b, onAddedToSummary)
                        }
                    }
                }

                ExclusiveType.GROUP -> {
                    val b = group.buttons.firstOrNull { it.checked }
                    if (b != null) {
                        addToSummary(section, b, onAddedToSummary)
                    }
                }

                else -> {

                }
            }
        }
    }

    /**
     * Seeds the hours/minutes dialog with the stored entry for this pid and subPid when its value
     * is an Int, otherwise leaves it empty.
     */
    private fun bindDurationButton(
        button: ButtonModel,
        createSummaryString: () -> String,
        createDurationSummaryString: (Int) -> String,
        onAddedToSummary: (String) -> Unit,
        section: MetaDataSection
    ) {
        val entry = section.findEntry(pid = button.metadata.pid, subPid = button.metadata.subPid)
        mutableProgress.value = ViewEvent.ShowContentEvent(
            DialogRequest.HoursMinutesInputDialog(entry?.value as? Int, button.text) { hours, minutes ->
                addDurationToSummary(createSummaryString, createDurationSummaryString, section, button, onAddedToSummary, hours, minutes)
            }
        )
    }

    /**
     * Combines the dialog result into minutes, for example 1 h 30 min gives 90, and stores
     * "<summary> <duration>" as the entry's summary. A total of zero or less applies and announces
     * nothing, so any existing entry stays.
     */
    private fun addDurationToSummary(createSummaryString: () -> String, createDurationSummaryString: (Int) -> String, section: MetaDataSection, button: ButtonModel, onAddedToSummary: (String) -> Unit, hours: Int, minutes: Int) {
        val durationMinutes = hours * 60 + minutes
        if (durationMinutes > 0) {
            val summaryString = createSummaryString()
            val durationString = createDurationSummaryString(durationMinutes)

            val summaryStringFinal = summaryString + " " + durationString
            section.applyMetaData(
                MetaData.create(
                    button.metadata.pid,
                    button.metadata.subPid,
                    durationMinutes,
                    timestamp = button.metadata.timestamp,
                    sectionId = button.metadata.sectionId,
                    blockId = button.metadata.blockId,
                    summaryString = summaryStringFinal
                )
            )
            onAddedToSummary(summaryStringFinal)
        }
    }

    /**
     * The dialog receives true when filePathState holds no value.
     */
    fun showPhotoOptions(sectionUiModel: PhotoSection) {
        currentSectionUiModel = sectionUiModel
        mutableProgress.value = ViewEvent.ShowContentEvent(
            DialogRequest.ImageActions((sectionUiModel.filePathState.keyValue as CharSequence?).isNullOrEmpty())
        )
    }

    /**
     * Remembers the section and shows its current image, if any.
     */
    fun onSectionOpened(sectionUiModel: PhotoSection) {
        currentSectionUiModel = sectionUiModel
        updateImageState()
    }

    fun onImageSelected(imgPath: String) {
        currentSectionUiModel?.setFilePath(imgPath)
        currentSectionUiModel = null
    }

    fun onImageCleared() {
        currentSectionUiModel?.clearFilePath()
        currentSectionUiModel = null
    }

    /**
     * Logs the tap with the section id before showing the dialog.
     */
    fun showInfo(sectionId: Int, modal: TitledTextModel) {
        Analytics.logEventWithProperty("DLPInfoButtonTapped", "sectionID", sectionId.toString())
        mutableProgress.value = ViewEvent.ShowContentEvent(
            DialogRequest.InfoDialog(modal)
        )
    }

    /**
     * IconItem fields get a numeric dialog and NumericFieldModel fields get a text dialog; other
     * field types do nothing.
     */
    fun bindSection(section: MetaDataSection, model: FieldModel, createSummaryString: (Any) -> String) {
        when(model) {
            is IconItem -> bindNumberSection(model, section, createSummaryString)
            is NumericFieldModel -> bindTextSection(model, section, createSummaryString)
        }
    }

    /**
     * The label falls back to defaultLabel, and the dialog is seeded with the stored Number or 0.
     */
    private fun bindNumberSection(model: IconItem, section: MetaDataSection, createSummaryString: (Any) -> String) {
        val entry = section.findEntry(pid = model.pid, subPid = model.subPid)
        val label = (model.customLabel?.wrap() ?: model.defaultLabel)
        mutableProgress.value = ViewEvent.ShowContentEvent(
            DialogRequest.NumberInputDialog(
                label,
                entry?.value as? Number ?: 0,
                model.labelResId,
                model.subLabelResId,
                model.order
            ) {
                addNumberToSummary(model, section, createSummaryString, it.toString())
            }
        )
    }

    /**
     * Whole values are kept as Int, and fractions are kept only when model.order is positive. For
     * example, "3.0" gives 3, "2.5" with order 1 gives 2.5, and "2.5" with order 0 gives 2. The
     * entry has no timestamp and is marked timed and incomplete when the model is timed.
     */
    private fun addNumberToSummary(model: IconItem, section: MetaDataSection, createSummaryString: (Any) -> String, value: String) {
        val doubleVal = value.toDouble()
        val intVal = doubleVal.toInt()
        val finalValue: Number = if (model.order <= 0 || intVal.toDouble() == doubleVal) {
            intVal
        } else {
            doubleVal
        }
        section.applyMetaData(
            MetaData.create(
                model.pid,
                model.subPid,
                finalValue,
                timestamp = null,
                sectionId = section.index,
                blockId = model.blockId,
                summaryString = createSummaryString(finalValue),
                incompleteTimedEntry = model.isTimed(),
                timed = model.isTimed()
            )
        )
    }

    /**
     * A value of 0 removes the stored entry instead of storing zero, and does nothing when there
     * is none. Other values are applied with no summary.
     */
    fun setNumberEntry(value: Int, section: MetaDataSection, model: IconItem) {
        if (value == 0) {
            section.findEntry(pid = model.pid, subPid = model.subPid)?.let {
                section.saveMetaData(it)
            }
            return
        }
        section.applyMetaData(
            MetaData.create(
                model.pid,
                model.subPid,
                value,
                sectionId = section.index,
                blockId = model.blockId
            )
        )
    }

    /**
     * The entry is looked up when the dialog opens, and it is what addTextToSummary removes on
     * blank input.
     */
    private fun bindTextSection(model: NumericFieldModel, section: MetaDataSection, createSummaryString: (Any) -> String) {
        val entry = section.findEntry(pid = model.pid, subPid = model.subPid)
        val label = model.customLabel ?: ""
        mutableProgress.value = ViewEvent.ShowContentEvent(
            DialogRequest.StringInputDialog(label, model.maxValue) {
                addTextToSummary(entry, section, model, createSummaryString, it)
            }
        )
    }

    /**
     * Blank input removes the existing entry; blank input with no entry falls through and stores
     * the blank text. The timestamp joins the log date with the current clock time, formatted as
     * date then "HH:mm:ss".
     */
    private fun addTextToSummary(entry: MetaData?, section: MetaDataSection, model: NumericFieldModel, createSummaryString: (Any) -> String, value: String) {
        if (value.isBlank() && entry != null) {
            section.saveMetaData(entry)
        } else {
            val date = LocalDateTime.of(dateFlow.value, LocalTime.now())
            section.applyMetaData(
                MetaData.create(
                    model.pid,
                    model.subPid,
                    value,
                    timestamp = date.format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")),
                    sectionId = section.index,
                    blockId = model.blockId,
                    summaryString = createSummaryString(value),
                    incompleteTimedEntry = model.isTimed()
                )
            )
        }
    }

    /**
     * Does nothing when the section has no entry for this pid and subPid.
     */
    fun removeNumberEntry(section: MetaDataSection, model: IconItem) {
        section.findEntry(pid = model.pid, subPid = model.subPid)?.let {
            section.saveMetaData(it)
        }
    }

    /**
     * After a new start time, an existing end time recomputes the duration; with no end, an
     * existing duration derives the end. With neither set, nothing else changes.
     */
    private fun syncAfterStartTimeSet(section: TimeRangeSection) {
        if (section.endTime.keyValue != null) {
            section.updateDuration()
        } else if (section.durationMinutes.keyValue != null) {
            section.updateEndTime()
        }
    }

    /**
     * Mirror of syncAfterStartTimeSet: a set start recomputes the duration, otherwise a set
     * duration derives the start.
     */
    private fun syncAfterEndTimeSet(section: TimeRangeSection) {
        if (section.startTime.keyValue != null) {
            section.updateDuration()
        } else if (section.durationMinutes.keyValue != null) {
            section.updateStartTime()
        }
    }

    /**
     * Increment edits the end time and decrement edits the start time, each then re-syncing the
     * third value.
     */
    fun onIncrementTapped(section: TimeRangeSection) {
        showTimePicker(section.endTime, R.string.widget_ovi_TimePicker_EndTime) {
            syncAfterEndTimeSet(section)
        }
    }

    fun onDecrementTapped(section: TimeRangeSection) {
        showTimePicker(section.startTime, R.string.widget_ovi_TimePicker_StartTime) {
            syncAfterStartTimeSet(section)
        }
    }

    fun onTimeSectionTapped(section: TimeRangeSection) {
        mutableProgress.value = ViewEvent.ShowContentEvent(
            DialogRequest.HoursMinutesInputDialog(section.durationMinutes.keyValue, ResourceStringWrapper(R.string.widget_ovi_DurationPicker_DialogTitle)) { hours, minutes ->
                setDuration(section, hours, minutes)
            }
        )
    }

    /**
     * Stores total minutes, for example 2 h 15 min as 135. A set start then derives the end,
     * otherwise a set end derives the start; the start wins when both are set.
     */
    private fun setDuration(section: TimeRangeSection, hours: Int, minutes: Int) {
        section.durationMinutes.keyValue = hours * 60 + minutes
        if (section.startTime.keyValue != null) {
            section.updateEndTime()
        } else if (section.endTime.keyValue != null) {
            section.updateStartTime()
        }
    }

    /**
     * Seeds the picker with the item's LocalTime or the current time. A picked time is stored
     * first and then onTimeSet runs.
     */
    fun showTimePicker(time: ViewItem<Any?>, titleRes: Int = R.string.widget_ovi_TimePicker_DialogTitle, onTimeSet: (() -> Unit)? = null) {
        val now = LocalTime.now()
        mutableProgress.value = ViewEvent.ShowContentEvent(
            DialogRequest.TimePickerDialog(TimePickerConfig(
                titleResId = titleRes,
                hour = (time.keyValue as LocalTime?)?.hour ?: now.hour,
                minute = (time.keyValue as LocalTime?)?.minute ?: now.minute,
                onTimeSetListener = { hourOfDay, minute ->
                    setTimeValue(time, onTimeSet, hourOfDay, minute)
                }
            ))
        )
    }

    private fun setTimeValue(time: ViewItem<Any?>, onTimeSet: (() -> Unit)?, hour: Int, minute: Int) {
        time.keyValue = LocalTime.of(hour, minute)
        onTimeSet?.invoke()
    }

    /**
     * On a valid unsaved entry for the log date, it creates the entry, selects this section,
     * announces any summary and saves -1 as the section's timer start. Otherwise it shows an error
     * dialog whose action resets the section.
     */
    fun addDateEntry(section: MetaDataSection, createSummaryString: (Any) -> String, onAddedToSummary: (String) -> Unit) {
        val date = dateFlow.value ?: LocalDate.now()
        if (section.validateUnsavedEntry(date)) {
            val data = section.createMetaData(createSummaryString(section), date)
            setSelectedSection(section.index)
            data?.summaryString?.let {
                onAddedToSummary(it)
            }
            config.saveTimerSectionStart(section.index, -1)
        } else {
            mutableProgress.value = ViewEvent.ShowContentEvent(
                DialogRequest.ErrorDialog(section) { section.reset() }
            )
        }
    }

    /**
     * Resets the section, stores -1 as its timer start and keeps it selected.
     */
    fun clearSectionEntries(section: SectionItem) {
        section.reset()
        config.saveTimerSectionStart(section.index, -1)
        setSelectedSection(section.index)
    }

    /**
     * Saves first and returns without changing date if any section failed validation. The previous
     * day is taken only if it is not before defaultDate; otherwise the same date is reloaded.
     */
    fun goToPreviousDate() {
        viewModelScope.safeLaunch(onStart = null) {
            val saveResult = saveData("day")

            if (saveResult.hasErrors) return@safeLaunch

            mutableState.value = UiState.Empty

            val date = dateFlow.value?.minusDays(1)
            if (date != null && !date.isBefore(defaultDate)) {
                dateState.value = date
            }

            getLogPageData()
        }
    }

    /**
     * Applies a search hit as an entry. Unlike the other add paths, the callback gets no summary
     * text.
     */
    fun addSearchResult(sectionUiModel: SectionItem, searchMetaData: SearchMetaData, onAddedToSummary: () -> Unit) {
        sectionUiModel.applyMetaData(
            MetaData.create(
                searchMetaData.dataPid,
                searchMetaData.dataPid2,
                searchMetaData.dataValue,
                sectionId = searchMetaData.sectionId,
                blockId = searchMetaData.blockId,
                summaryString = searchMetaData.summaryString
            )
        )
        onAddedToSummary()
    }

    fun reload() {
        viewModelScope.safeLaunch {
            getLogPageData()
        }
    }

    /**
     * Requires a loaded model; getLogPageData passes -1 when no section matches.
     */
    fun setSelectedSection(sectionId: Int) {
        model.selectedIndex = sectionId
    }

    /**
     * Saves, then jumps to today and reloads; it stops early if saving reports errors.
     */
    fun resetToToday() {
        viewModelScope.safeLaunch(onStart = null) {
            val saveResult = saveData("day")

            if (saveResult.hasErrors) return@safeLaunch

            mutableState.value = UiState.Empty

            val date = LocalDate.now()
            dateState.value = date
            getLogPageData()
        }
    }

    /**
     * Validates every editable section, then uploads a pending photo and persists the model. A
     * valid unsaved entry is created with no summary and its timer start is set to -1. A time
     * range with a start but no duration stores that start as minutes after midnight, for example
     * 07:30 as 450. Anything else marks an error and posts a dialog that can clear the section.
     * All sections are checked before returning, so several dialogs may be posted.
     */
    private suspend fun saveData(source: String): SaveResult {
        val date = dateFlow.value ?: LocalDate.now()
        var hasErrors = false
        var dataUpdated = false
        var redirect: OviaActor? = null
        var photoSection: PhotoSection? = null
        for (section in model.sections) {
            // If several photo sections hold a local path, the last one in order is the one
            // uploaded.
            if (section is PhotoSection && section.filePath.isNotNullOrEmpty()) {
                photoSection = section
            }
            if (section.isEditable) {
                if (section.validateUnsavedEntry(date)) {
                    section.createMetaData(summary = null, date)
                    config.saveTimerSectionStart(section.index, -1)
                } else if (section is TimeRangeSection && section.hasStartWithoutDuration()) {
                    val minutes = Duration.between(LocalTime.parse("00:00"), section.startTime.keyValue as Temporal?).toMinutes().toInt()
                    config.saveTimerSectionStart(section.index, minutes)
                } else {
                    hasErrors = true
                    mutableProgress.value = ViewEvent.ShowContentEvent(
                        DialogRequest.ErrorDialog(section) { clearSection(section) }
                    )
                }
            }
        }
        // Nothing is uploaded or saved while any section is invalid.
        if (hasErrors) {
            return SaveResult(true, false, null)
        }
        mutableState.value = UiState.Empty

        if (photoSection != null) {
            // Suspends until the upload finishes. An upload failure is thrown here, so
            // repository.saveData is not reached.
            val imageUrl = uploadImage(photoSection.filePath!!)
            photoSection.setImageUrl(imageUrl)
        }

        // Saves with the log date at the current clock time, or now if no date is set.
        val today = dateFlow.value?.atTime(LocalTime.now()) ?: LocalDateTime.now()
        val result = repository.saveData(model, today)
        // The redirect and analytics apply only when the repository reports changes; otherwise
        // dataSaved stays false.
        if (result.updated) {
            redirect = result.redirect
            dataUpdated = true
            trackSectionsSaved(result.sectionsUpdated, source)
        }

        return SaveResult(false, dataUpdated, redirect)
    }

    private fun clearSection(section: SectionItem) {
        section.reset()
    }

    /**
     * Announces only visible, complete entries, and a null summary is announced as empty text.
     */
    private fun addToSummary(section: SectionItem, button: ButtonModel, onAddedToSummary: (String) -> Unit) {
        section.applyMetaData(button.metadata)
        if (button.visible && button.metadata.incompleteTimedEntry.not()) {
            onAddedToSummary(button.metadata.summaryString ?: "")
        }
    }

    /**
     * Wraps the callback-based uploader in a suspend call that returns the image URL or throws the
     * upload failure.
     */
    private suspend fun uploadImage(path: String): String {
        return suspendCoroutine { cx ->
            imageUploader.uploadPhoto(path, ImageUploadCallback(cx))
        }
    }

    /**
     * Same save-then-move flow as goToPreviousDate. The next day is taken only if isNotInFuture
     * accepts it; otherwise the current date reloads.
     */
    fun goToNextDate() {
        viewModelScope.safeLaunch(onStart = null) {
            val saveResult = saveData("day")

            if (saveResult.hasErrors) return@safeLaunch

            mutableState.value = UiState.Empty

            val date = dateFlow.value?.plusDays(1)
            if (date != null && isNotInFuture(date)) {
                dateState.value = date
            }

            getLogPageData()
        }
    }

    fun onSave(location: String) {
        // Before the first load there is nothing to save, so the page finishes at once, reporting
        // nothing saved.
        if (!::model.isInitialized) {
            mutableState.value = UiState.Success(LoadResult.Finish(false))
            return
        }

        viewModelScope.safeLaunch(onStart = null, typeOfError = LogPageResult.SaveError.INSTANCE) {
            val saveResult = saveData(location)

            // On validation errors the page stays open with the error dialogs. On success it
            // finishes with the saved flag and any redirect.
            if (saveResult.hasErrors) return@safeLaunch

            mutableState.value = UiState.Success(LoadResult.Finish(saveResult.dataSaved, saveResult.redirect))
        }
    }

    /**
     * Removes the given entry and announces its summary only when it has one.
     */
    fun removeEntry(section: SectionItem, value: MetaData, announceRemovedFromSummary: (String) -> Unit) {
        section.saveMetaData(value)
        value.summaryString?.let(announceRemovedFromSummary)
    }

    fun updateImageState() {
        val path = currentSectionUiModel?.filePath
        val url = currentSectionUiModel?.filePathState?.keyValue
        // A local file path takes priority over the stored URL, so a newly picked photo is shown
        // before upload. With neither, nothing is shown.
        if (path.isNotNullOrEmpty()) {
            mutableProgress.value = ViewEvent.ShowContentEvent(
                DialogRequest.ViewImage(Uri.fromFile(File(path)))
            )
        } else if (url.isNotNullOrEmpty()) {
            mutableProgress.value = ViewEvent.ShowContentEvent(
                DialogRequest.ViewImage(Uri.parse(url))
            )
        }
    }

    companion object {
        /**
         * Earliest date the page allows, used both as the clamp at init and as the limit for going
         * back a day.
         */
        private val DEFAULT_DATE = LocalDate.of(2000, 1, 1)
        val defaultDate: LocalDate
            get() = DEFAULT_DATE
    }
}
