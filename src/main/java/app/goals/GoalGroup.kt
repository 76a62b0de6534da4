/*
 * Groups goals under a title and finds the first goal with a given id, returning null when none
 * matches.
 */
package app.goals

import kotlinx.collections.immutable.PersistentList

class GoalGroup(private val title: String, val goals: PersistentList<Goal>) {

    fun findGoal(goalId: Int): Goal? = goals.firstOrNull { it.goalId == goalId }
}
