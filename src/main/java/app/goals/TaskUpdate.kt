/*
 * Carries the progress values from a task change, or an error, and any field left out defaults to
 * -1.
 */
package app.goals

import com.britezo.ovia.data.network.RestError

class TaskUpdate(
    val pathwayProgress: Int = -1,
    val goalId: Int = -1,
    val goalProgress: Int = -1,
    val error: RestError? = null
) {

    fun hasError(): Boolean = error != null
}
