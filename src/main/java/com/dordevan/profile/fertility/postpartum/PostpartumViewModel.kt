/*
 * Drives the postpartum settings form. Init builds a PostpartumFormState from stored preferences,
 * or from blanks when resetting, and shows it. canSave chooses which wrappers to display from the
 * period-tracking and cycle-type answers, then returns false while any displayed wrapper is
 * expanded. valueFor turns each numeric valueKey into the value to send. After a successful save,
 * notifySaved updates the fertility goal and either the push and glom state or the ad info, and
 * onSaved writes the answers back to AppPreferences.
 */
package com.dordevan.profile.fertility.postpartum

import app.analytics.Analytics
import androidx.compose.runtime.getValue
import androidx.compose.runtime.internal.StabilityInferred
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.dordevan.profile.AdInfoLoader
import com.dordevan.profile.ProfileEditStrings
import com.dordevan.profile.remote.ProfileRepository
import com.britezo.ovia.application.AppPreferences
import com.britezo.ovia.data.model.enums.CycleType
import com.britezo.ovia.data.model.enums.DeliveryType
import com.britezo.ovia.data.model.enums.TrackPeriod
import com.britezo.ovia.model.enums.AppMode
import com.britezo.ovia.model.enums.FertilityGoal
import com.britezo.ovia.network.AdLoaderRestService
import com.britezo.ovia.ui.fragment.settings.settingsinput.SettingsInputViewModel
import com.britezo.ovia.utils.GlomStatusUtil
import com.britezo.ovia.viewmodel.ViewEvent
import com.britezo.ovia.viewmodel.ViewItem
import com.prolificinteractive.materialcalendarview.CalendarDay
import text.reformatDate
import java.time.format.DateTimeFormatter

@StabilityInferred(parameters = 0)
class PostpartumViewModel(
    private val repository: ProfileRepository,
    private val config: AppPreferences,
    private var adLoaderRestService: AdLoaderRestService,
    private val adInfoLoader: AdInfoLoader,
    arguments: SavedStateHandle
) : SettingsInputViewModel(repository) {
    /**
     * Defaults to true when the argument is absent, so the delivery answers start blank.
     */
    private val resetPostpartumInfo = arguments.get<Boolean>("reset_postpartum_info") ?: true

    //switching out of Pregancy mode
    private val switchingFromPregMode =
        arguments.get<Boolean>("switching_from_preg_mode") ?: false

    /**
     * Assigned in initModel, which init runs before showModel.
     */
    override lateinit var model: PostpartumFormState

    /**
     * Positions of the wrappers left expanded by the last canSave; removeSelectedValue trims them
     * one at a time.
     */
    var selectedDates by mutableStateOf(emptyList<Int>())

    init {
        initModel()
        showModel()
    }

    private fun removeSelectedValue(value: Int) {
        selectedDates = selectedDates.filter { it != value }
        // Removing a position that is not in the list changes nothing. Emptying the list, for
        // example removing dates from a list holding only dates, also clears periodValid.
        if (selectedDates.isEmpty()) model.periodValid = false
    }

    fun onDatesSelected(dates: List<CalendarDay>) {
        // New picks replace the old ones, and clear-all is turned off because the user chose days.
        model.datesWrapper.keyValue = dates;
        model.clearAllState.value = false
        if (model.datesWrapper.isExpanded) {
            model.datesWrapper.updateExpanded()
        }
        removeSelectedValue(ProfileEditStrings.dates)
    }

    fun initModel() {
        // Delivery answers are loaded from config only when not resetting. Cycle type and both
        // counts always start unset, so their predicates fail until they are answered.
        val deliveryDate = if (resetPostpartumInfo) "" else config.deliveryDate
        val deliveryType = if (resetPostpartumInfo)
            DeliveryType.UNSPECIFIED else DeliveryType.parse(config.deliveryType)
        val trackPeriod = if (resetPostpartumInfo)
            TrackPeriod.UNSPECIFIED else TrackPeriod.parse(config.trackPeriod)
        val cycleType = CycleType.UNSPECIFIED
        model = PostpartumFormState(
            deliveryDate,
            deliveryType,
            trackPeriod,
            cycleType,
            -1,
            -1
        )
        // Initial display order; canSave later replaces this list with only the wrappers that
        // apply.
        model.wrappers = listOf(
            model.deliveryDateWrapper,
            model.deliveryTypeWrapper,
            model.trackPeriodWrapper,
            model.cycleTypeWrapper,
            model.primaryCountWrapper,
            model.secondaryCountWrapper,
            model.datesWrapper
        )
    }

    fun onCancel() {
        // Cancel takes the failure path, which only forwards false to super.
        notifySaved(false)
    }

    /**
     * The settings refresh ended without a restart of the app, so the form is shown again.
     */
    fun onSettingsUpdated() {
        showModel()
    }

    fun showMessage(title: String, message: CharSequence) {
        mutableProgress.value = ViewEvent.ShowContentEvent(WhatsThis(title, message))
    }

    /**
     * Turning clear-all on empties the picked days. Turning it off keeps whatever list is there.
     * Either way, dates leaves selectedDates.
     */
    fun onClearAllChanged(value: Boolean) {
        model.clearAllState.value = value
        if (value) {
            model.datesWrapper.keyValue = emptyList<CalendarDay>()
        }
        if (model.datesWrapper.isExpanded) {
            model.datesWrapper.updateExpanded()
        }
        removeSelectedValue(ProfileEditStrings.dates)
    }

    override fun notifySaved(isSuccess: Boolean) {
        // Any error inside re-enters with false, which just reports failure to super.
        viewModelScope.safeLaunch(onError = { _, _ -> notifySaved(false) }) {
            if (!isSuccess) {
                super.notifySaved(isSuccess)
            } else {
                // The goal change and analytics event happen only when resetting or leaving
                // pregnancy mode, not on a plain edit.
                if (resetPostpartumInfo || switchingFromPregMode) {
                    repository.updateFertilityGoal(
                        FertilityGoal.POSTPARTUM,
                        14,
                        false
                    )
                    Analytics.logEventWithProperty(
                        "WYGCompletedInProfile",
                        "type",
                        "PP"
                    )
                }

                if (switchingFromPregMode) {
                    config.setSendPushToken(true)
                    GlomStatusUtil.fetchAndReportGlomStatus(viewModelScope, adLoaderRestService)
                } else {
                    adInfoLoader.loadAdInfo()
                }
                // Super is told of success only after the goal, push or ad steps have run.
                super.notifySaved(isSuccess)
            }
        }
    }

    override fun valueFor(key: String, value: Any?): Any? {
        // Cases match the valueKey numbers set in PostpartumFormState, and enum wrappers send
        // their value field. Keys that are not numeric or not listed fall through to super.
        return when(key.toIntOrNull()) {
            324 -> model.deliveryTypeWrapper.keyValue.value
            323 -> model.trackPeriodWrapper.keyValue.value
            325 -> model.deliveryDateWrapper.keyValue
            13 -> model.cycleTypeWrapper.keyValue.value
            36 -> model.primaryCountWrapper.keyValue
            37 -> model.secondaryCountWrapper.keyValue
            // Each picked day becomes a yyyy-MM-dd key mapped to 1, so two picks give a two-entry
            // map.
            10 -> model.datesWrapper.keyValue.map {
                it.date.format(DateTimeFormatter.ofPattern("yyyy-MM-dd")) to 1
            }.toMap()
            else -> super.valueFor(key, value)
        }
    }

    override fun updateWrapper(wrapper: ViewItem<Any?>, value: Any) {
        removeSelectedValue(wrapper.position)
        super.updateWrapper(wrapper, value)
        // A tracking answer other than YES, or cycle type NO_PERIOD, leaves period fields moot.
        // All four savedWrappers are collapsed and drop out of selectedDates, so picking NO_PERIOD
        // removes the cycle type, both counts and dates there.
        if ((value is TrackPeriod && value != TrackPeriod.YES) || value == CycleType.NO_PERIOD) {
            model.savedWrappers.forEach {
                it.isExpanded = false
                removeSelectedValue(it.position)
            }
        }
    }

    override suspend fun updateProperties(properties: Map<String, Any?>) {
        //set back to Ovia App Mode
        if (switchingFromPregMode) {
            // The app mode is switched back before super stores the properties.
            repository.updateSelectedExperience(AppMode.OVIA.mode)
        }
        return super.updateProperties(properties)
    }

    override fun onSaved() {
        config.fertilityGoal = FertilityGoal.POSTPARTUM.value
        config.setHideFertilityContent(true)
        config.deliveryDate =
            model.deliveryDateWrapper.keyValue.reformatDate("MMMM dd, yyyy", "yyyy-MM-dd")
        config.deliveryType = model.deliveryTypeWrapper.keyValue.value
        config.trackPeriod = model.trackPeriodWrapper.keyValue.value
        // Cycle type and counts are written only when answered, so the unset markers never
        // overwrite stored values.
        if (model.cycleTypeWrapper.keyValue != CycleType.UNSPECIFIED) {
            config.cycleType = model.cycleTypeWrapper.keyValue.value
        }
        if ((model.primaryCountWrapper.keyValue) != -1) {
            config.cycleLength = model.primaryCountWrapper.keyValue
        }
        if ((model.secondaryCountWrapper.keyValue) != -1) {
            config.periodLength = model.secondaryCountWrapper.keyValue
        }

        // Leaving pregnancy mode also resets the app mode and turns on the past-data dialog.
        if (switchingFromPregMode) {
            config.setAppMode(AppMode.OVIA.mode)
            config.setShowViewPastDataDialog(true)
        }
    }

    override fun canSave(): Boolean {
        // Period fields show only when tracking is YES and either resetting or the wrapper's key
        // is not YES. When not resetting and the key is already YES, they stay hidden.
        var showPeriodFields =
            model.trackPeriodWrapper.keyValue == TrackPeriod.YES &&
                (resetPostpartumInfo || model.trackPeriodWrapper.key != TrackPeriod.YES)
        model.trackPeriodWrapper.key
        // Collapse everything first, so hidden wrappers do not stay expanded.
        model.allWrappers.forEach { it.isExpanded = false }
        val wrapperSet = mutableListOf<ViewItem<Any?>>()
        //always want to display these
        wrapperSet.addAll(listOf(model.deliveryDateWrapper, model.deliveryTypeWrapper, model.trackPeriodWrapper))
        // Cycle type shows only with tracking. Counts and dates also need a cycle type other than
        // NO_PERIOD, and dates are left out while clear-all is on.
        if (showPeriodFields) {
            wrapperSet.add(model.cycleTypeWrapper)
            if (model.cycleTypeWrapper.keyValue != CycleType.NO_PERIOD) {
                wrapperSet.add(model.primaryCountWrapper)
                wrapperSet.add(model.secondaryCountWrapper)
                if (!model.clearAllState.value) {
                    wrapperSet.add(model.datesWrapper)
                }
            }
        }
        val wrappers = wrapperSet.toList()
        model.wrappers = wrappers
        // If, for example, only the delivery date wrapper ends up expanded, periodValid is true,
        // selectedDates holds only its position and saving is refused.
        model.wrappers.forEach { it.updateExpanded() }
        model.periodValid = model.wrappers.any { it.isExpanded }
        selectedDates = if (model.periodValid) {
            model.wrappers.filter { it.isExpanded }.map { it.position }
        } else {
            emptyList()
        }
        return !model.periodValid
    }
}
