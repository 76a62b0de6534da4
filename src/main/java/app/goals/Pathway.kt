/*
 * Tracks a pathway's overall progress in Compose state and pushes task updates down to its goals.
 */
package app.goals

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.mutableIntStateOf
import kotlinx.collections.immutable.PersistentList

class Pathway(progress: Int, val groupTitles: PersistentList<String>, val groups: List<GoalGroup>) {

    private val progressState: MutableIntState = mutableIntStateOf(progress)

    var progress: Int
        get() = progressState.intValue
        set(value) {
            progressState.intValue = value
        }

    fun applyTaskUpdate(taskUpdate: TaskUpdate) {
        progress = taskUpdate.pathwayProgress

        // Every group is searched, so a goal id present in several groups is updated in each, but
        // within one group only the first match changes.
        for (group in groups) {
            group.findGoal(taskUpdate.goalId)?.updateProgress(taskUpdate.goalProgress)
        }
    }
}
