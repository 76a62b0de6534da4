package app.goals

import app.collections.immutable.f_2

class GoalGroup(private val title: String, val goals: f_2<Goal>) {

    /**
     * Returns the first goal with a matching id, or null when none matches.
     */
    fun findGoal(goalId: Int): Goal? = goals.firstOrNull { it.goalId == goalId }
}
