/*
 * Reads and writes a user's profile values through two remote services. Each write makes an
 * UpdatableBuilder stamped with the given time, which defaults to now. It adds numbered properties
 * to the builder and passes it to updateData with oviaRestService::updateDataCoroutine. Each read
 * calls fetchData with a request and a mapper that turns the response body into the result. Health
 * conditions come from SpecialConditionsApi, and other values come from getLatestValueCoroutine.
 */
package com.dordevan.profile.remote

import com.dordevan.profile.fertility.trackpregnancy.TrackPregnancyInputModel
import com.dordevan.profile.healthconditions.HealthCondition
import com.dordevan.profile.remote.model.ResponseSpecialConditions
import com.britezo.ovia.application.AppPreferences
import com.britezo.ovia.data.model.enums.DueDateMethod
import com.britezo.fertility.model.enums.TimeTTC
import com.britezo.ovia.data.network.NetworkUtils.fetchData
import com.britezo.ovia.data.network.NetworkUtils.updateData
import com.britezo.ovia.domain.model.ResponseData
import com.britezo.ovia.domain.network.update.UpdatableBuilder
import com.britezo.ovia.model.enums.FertilityGoal
import com.britezo.ovia.network.OviaRepository
import com.britezo.ovia.network.OviaRestService
import com.britezo.ovia.utils.AppUtils
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.toImmutableList
import text.parseLocalDate
import text.reformatDate
import text.booleanToInt
import java.time.LocalDateTime

/**
 * Hands the same oviaRestService to OviaRepository; configuration is written only by
 * updateFertilityGoal.
 */
class ProfileRepository(
    private val oviaRestService: OviaRestService,
    private val profileRestService: SpecialConditionsApi,
    private val configuration: AppPreferences,
) : OviaRepository(oviaRestService) {

    suspend fun updateShowFertilityContent(showFertilityContent: Boolean, time: LocalDateTime = LocalDateTime.now()) {
        val builder = UpdatableBuilder.Builder(time)
        // The stored value is the negated flag, so passing true sends booleanToInt(false).
        builder.addBasicTimestampProperty("162", (!showFertilityContent).booleanToInt())
        updateData(oviaRestService::updateDataCoroutine, builder)
    }

    suspend fun updateTimeTTC(ttc: TimeTTC, time: LocalDateTime = LocalDateTime.now()) {
        val builder = UpdatableBuilder.Builder(time)
        builder.addBasicTimestampProperty("110", ttc.value)
        updateData(oviaRestService::updateDataCoroutine, builder)
    }

    /**
     * Requests property 1205; extractStringValue yields the first string value of the first entry,
     * or an empty string when any step of that chain is missing or null.
     */
    suspend fun fetchLmpDate(): String = fetchData({ oviaRestService.getLatestValueCoroutine("1205") }, this::extractStringValue)
    private fun extractStringValue(body: List<ResponseData>): String {
        return body.firstOrNull()?.data?.firstOrNull()?.stringValue.orEmpty()
    }

    /**
     * Maps every returned condition, selected or not, while getHealthConditionsCount calls the
     * same endpoint but counts only the selected ones.
     */
    suspend fun getHealthConditions(): ImmutableList<HealthCondition> = fetchData(profileRestService::getSpecialConditions, this::toConditionIds)
    private fun toConditionIds(body: ResponseSpecialConditions) = body.specialConditions.map { it.toHealthCondition() }.toImmutableList<HealthCondition>()

    suspend fun getHealthConditionsCount(): Int = fetchData(profileRestService::getSpecialConditions, this::countConditions)
    private fun countConditions(body: ResponseSpecialConditions) = body.specialConditions.count { it.isSelected }

    /**
     * Fills inputModel in place instead of returning data: one request asks for four properties
     * joined by AppUtils.joinInts, and each response entry is routed by its property number, with
     * unlisted numbers ignored.
     */
    suspend fun loadPregnancyData(inputModel: TrackPregnancyInputModel) {
        fetchData({
            val property = AppUtils.joinInts(1060, 88, 85, 86)
            oviaRestService.getLatestValueCoroutine(property!!)
        }) { body: List<ResponseData> ->
            for (data in body) {
                when (data.property) {
                    85 -> {
                        inputModel.weightField.keyValue = data.data.first().doubleValue.toFloat()
                    }
                    86 -> {
                        inputModel.heightField.keyValue = data.data.first().doubleValue.toFloat()
                    }
                    88 -> {
                        inputModel.extraField.keyValue = data.data.first().stringValue
                    }
                    1060 -> {
                        val value = data.data.first().stringValue
                        inputModel.dueDateMethodField.keyValue = DueDateMethod.DUE_DATE_ESTIMATED
                        // The due date arrives as yyyy-MM-dd; the field shows it reformatted as
                        // MMMM dd, yyyy and keeps the parsed LocalDate in extra, with empty text
                        // and a null extra when the value is null.
                        inputModel.dueDateField.keyValue = value?.reformatDate("yyyy-MM-dd", "MMMM dd, yyyy").orEmpty()
                        inputModel.dueDateField.extra = value?.parseLocalDate("yyyy-MM-dd")
                        inputModel.dueDateField.isVisible = true
                    }
                }
            }
        }
    }

    suspend fun updateFertilityGoal(
        goal: FertilityGoal,
        timeTtc: Int,
        showFertilityContent: Boolean,

        time: LocalDateTime = LocalDateTime.now(),
    ) {
        val builder = UpdatableBuilder.Builder(time)
        // TRYING_TO_CONCEIVE always sends 0, goals other than the two listed always send 1, and
        // only TRACKING_MY_CYCLE follows the caller's flag, negated.
        val showFertilityContentValue = when (goal) {
            FertilityGoal.TRYING_TO_CONCEIVE -> 0
            FertilityGoal.TRACKING_MY_CYCLE -> (!showFertilityContent).booleanToInt()
            else -> 1
        }
        // The preference is set before updateData runs, so it has already changed even if the
        // remote update throws.
        configuration.isHideFertilityContent = showFertilityContentValue == 1
        builder.addBasicTimestampProperty("295", goal.value)
        builder.addBasicTimestampProperty("110", timeTtc)
        builder.addBasicTimestampProperty("162", showFertilityContentValue)
        updateData(oviaRestService::updateDataCoroutine, builder)
    }

    suspend fun updateHealthConditions(conditions: ImmutableList<HealthCondition>) {
        val builder = UpdatableBuilder.Builder()
        // Every condition is sent, keyed by its id as a string, so unselected ones are written
        // too.
        val value = conditions.associate {
            it.conditionId.toString() to it.isSelected.booleanToInt()
        }
        builder.addTimestampMappedProperty("148", value, false)
        updateData(oviaRestService::updateDataCoroutine, builder)
    }
}
