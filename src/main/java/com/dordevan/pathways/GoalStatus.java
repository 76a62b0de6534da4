package com.dordevan.pathways;

/**
 * Status texts of a pathway goal, picked from its progress by app.goals.Goal.
 */
public abstract class GoalStatus {

    public static final int notStarted = R.string.goal_status_not_started;
    public static final int inProgress = R.string.goal_status_in_progress;
    public static final int complete = R.string.goal_status_complete;
}
