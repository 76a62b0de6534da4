/*
 * Loads goals from goalsRestService and turns them into a flat list of ItemStates, with a header
 * before each non-empty goal type's value items, and writes edits back through oviaRestService.
 * Weight goals (103) are shifted by config.prePregnancyWeight: the offset is subtracted when
 * values are read for display or refreshed, and added back when a single weight value is saved.
 * updateGoal refreshes the keyValue of existing ValueItem objects in place rather than returning
 * new items. Unknown goal types in the list building throw RuntimeException, while an unknown
 * nutrition subtype only gets logged.
 */
package com.dordevan.goals.remote

import kotlinx.collections.immutable.toPersistentList
import app.goals2.GoalsWithUnits
import app.goals2.ItemStates
import app.goals2.ItemStates.ExpandableState
import app.goals2.ItemStates.ValueItem
import com.dordevan.goals.model.Goals
import com.britezo.ovia.application.AppPreferences
import com.britezo.ovia.data.network.NetworkUtils
import com.britezo.ovia.domain.model.Data
import com.britezo.ovia.domain.network.update.UpdatableBuilder
import com.britezo.ovia.network.OviaRestService
import com.britezo.ovia.utils.UnhandledPropertyLogger
import com.britezo.ovia.viewmodel.ViewItem
import resources.GoalTitleRes
import java.time.LocalDateTime

class GoalsRepository(
    private val oviaRestService: OviaRestService,
    private val goalsRestService: GoalsApiClient,
    private val config: AppPreferences
) {

    companion object {}

    suspend fun getGoals(): GoalsWithUnits {
        return NetworkUtils.fetchData(
            { goalsRestService.fetchGoals() },
            transform = { buildGoalsRequest(it) }
        )
    }

    /**
     * Sends a delete request whose timestamp key-value property "1056" carries the goal type as a
     * string.
     */
    suspend fun resetGoal(goalType: Int, applyOn: LocalDateTime = LocalDateTime.now()) {
        NetworkUtils.updateData(
            oviaRestService::deleteDataCoroutine, UpdatableBuilder.Builder(applyOn)
                .addTimestampKeyValueProperty(
                    "1056",
                    goalType.toString(),
                    1,
                    true
                )
        )
    }

    suspend fun saveGoals(list: List<ValueItem>, applyOn: LocalDateTime = LocalDateTime.now()) {
        val updatableBuilder = UpdatableBuilder.Builder(applyOn)
        // Groups items by goal type (top); within a group, bottom identifies the subtype.
        val map = list.groupBy { it.top }
        map.forEach { (goalType, values) ->
            if (values.size == 1) {
                // Simple property
                var value = (values.first().valueWrapper.keyValue as Int)
                // Example: shown value 5 with prePregnancyWeight 60.7 sends 5 + 60 = 65, since
                // toInt truncates.
                if (goalType == 103) {
                    value += config.prePregnancyWeight.toInt()
                }
                updatableBuilder.addBasicTimestampProperty(
                    goalType,
                    value
                )
            } else {
                // Mapped property
                updatableBuilder.addTimestampMappedProperty(
                    goalType.toString(),
                    values.associate { it.bottom.toString() to it.valueWrapper.keyValue },
                    true
                )
            }
        }
        // All groups go out together in a single update request.
        NetworkUtils.updateData(oviaRestService::updateDataCoroutine, updatableBuilder)
    }

    /**
     * The transform's Unit result is discarded; the effect is the in-place change to list.
     */
    suspend fun updateGoal(goalType: Int, list: List<ValueItem>) {
        NetworkUtils.fetchData(
            restCall = { goalsRestService.fetchGoalsByType(goalType) },
            transform = { applyFetchedValues(goalType, list, it) }
        )
    }

    private fun applyFetchedValues(
        goalType: Int,
        oldValues: List<ValueItem>,
        goalsData: Goals
    ) {
        // Example: fetched 66 with prePregnancyWeight 60.4 gives 6. Data whose type matches no
        // item's bottom is ignored, and only the first matching item is updated.
        goalsData.allGoals.forEach { data ->
            var value = data.intValue
            if (goalType == 103) {
                value -= (config.prePregnancyWeight).toInt()
            }
            val valueItem = oldValues.find { it.bottom == data.type }
            valueItem?.valueWrapper?.keyValue = value
        }
    }

    /**
     * Group order in the result is sleep, weight, activity, nutrition.
     */
    private fun buildGoalsRequest(goals: Goals): GoalsWithUnits {
        val list = mutableListOf<ItemStates>()
        list.addAll(buildGoalItems(105, goals.sleepGoals))
        list.addAll(buildGoalItems(103, goals.weightGoals))
        list.addAll(buildGoalItems(104, goals.activityGoals))
        list.addAll(buildGoalItems(106, goals.nutritionGoals))

        return GoalsWithUnits(list.toPersistentList(), config.imperialWeightUnits)
    }

    private fun buildGoalItems(goalType: Int, list: List<Data>): List<ItemStates> {
        val states = mutableListOf<ItemStates>()
        // The header is added only before the first item, so an empty list contributes nothing.
        list.forEachIndexed { index, data ->
            if (index == 0) {
                states.add(ExpandableState(goalType, getGoalTitleRes(goalType)))
            }
            states.add(createGoalItem(data, goalType))
        }

        return states
    }

    private fun createGoalItem(
        data: Data,
        goalType: Int
    ): ValueItem {
        val type: Int = data.type
        var value: Int = data.intValue
        // These defaults remain for any field a branch below does not set; titleRes -1 marks a
        // subtype with no title.
        var titleRes = -1
        var defMax = 10
        var defWarningLimit = 10
        var defMin = 0
        when (goalType) {
            104 -> {
                when (type) {
                    1 -> {
                        titleRes = GoalTitleRes.stepsTitle
                        defMax = 21
                        defWarningLimit = 20
                    }

                    2 -> {
                        titleRes = GoalTitleRes.exerciseTitle
                        defMax = 120
                        defWarningLimit = 119
                    }

                    3 -> {
                        titleRes = GoalTitleRes.caloriesBurnedTitle
                        defMax = 20000
                        defWarningLimit = 199
                    }

                    else -> {
                        // Unknown activity subtypes throw, unlike nutrition, which logs and
                        // continues.
                        throw RuntimeException("Property $type not handled")
                    }
                }
            }

            // Sleep ignores the subtype, so every sleep entry gets the same title and limits.
            105 -> {
                titleRes = GoalTitleRes.sleepTitle
                defMax = 12
                defWarningLimit = 5
                defMin = 6
            }

            106 -> {
                titleRes = when (type) {
                    1 -> {
                        GoalTitleRes.caloriesTitle
                    }

                    4 -> {
                        GoalTitleRes.proteinTitle
                    }

                    5 -> {
                        GoalTitleRes.carbsTitle
                    }

                    6 -> {
                        GoalTitleRes.caffeineTitle
                    }

                    7 -> {
                        GoalTitleRes.fatTitle
                    }

                    8 -> {
                        GoalTitleRes.alcoholTitle
                    }

                    else -> {
                        UnhandledPropertyLogger.logUnhandledProperty(type)
                        -1
                    }
                }
                // Nutrition keeps the default range 0 to 10 and only lowers the warning limit to
                // 9.
                defWarningLimit = 9
            }

            103 -> {
                titleRes = GoalTitleRes.weightTitle
                // Example: stored 66 with prePregnancyWeight 60.9 shows 66 - 60 = 6.
                value -= (config.prePregnancyWeight).toInt()
                defMax = 25
                defWarningLimit = 19
                defMin = 5
                // Non-metric units double the range to 10..50, with the warning limit at 39.
                if (!config.imperialWeightUnits.isMetric) {
                    defMax = 50
                    defWarningLimit = 39
                    defMin = 10
                }
            }

            else -> {
                throw RuntimeException("Property $type not handled")
            }
        }

        return ValueItem(
            goalType,
            type,
            titleRes,
            ViewItem(value),
            defMin,
            defMax,
            defWarningLimit
        )
    }

    /**
     * Gives the section header title for a goal type; any type other than the four handled throws.
     */
    private fun getGoalTitleRes(type: Int): Int = when (type) {
        104 -> GoalTitleRes.activityGoalsTitle
        106 -> GoalTitleRes.nutritionGoalsTitle
        103 -> GoalTitleRes.weightGoalsTitle
        105 -> GoalTitleRes.sleepGoalsTitle

        else -> throw RuntimeException("Property $type not handled")
    }
}
