/*
 * Holds a goal whose progress lives in Compose state, so anything that reads its status or
 * completion during composition is redrawn after updateProgress.
 */
package app.goals

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.mutableIntStateOf
import com.dordevan.pathways.GoalStatus

class Goal(
    val goalId: Int,
    val slug: String,
    val title: String,
    progress: Int,
    val tasks: List<*>,
    var enabled: Boolean = true
) {

    private val progressState: MutableIntState = mutableIntStateOf(progress)

    private var progress: Int
        get() = progressState.intValue
        set(value) {
            progressState.intValue = value
        }

    /**
     * Maps progress to a status: 1 to 99 is in progress and exactly 100 is complete, while 0,
     * negative values or values above 100 count as not started.
     */
    val statusText: Int
        get() = when (progress) {
            in 1..99 -> GoalStatus.inProgress
            100 -> GoalStatus.complete
            else -> GoalStatus.notStarted
        }

    val isComplete: Boolean
        get() = progress == 100

    fun updateProgress(value: Int) {
        progress = value
    }

    private companion object
}
