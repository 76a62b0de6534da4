/*
 * Names the goal screen's string ids as int constants: four category headers, then eleven goal
 * titles.
 */
package resources;

/**
 * String resource ids of the goal screen's category headers and goal titles.
 */
public final class GoalTitleRes {

    public static final int activityGoalsTitle = R.string.goals_activity_header;
    public static final int nutritionGoalsTitle = R.string.goals_nutrition_header;
    public static final int weightGoalsTitle = R.string.goals_weight_header;
    public static final int sleepGoalsTitle = R.string.goals_sleep_header;
    /**
     * The titles run in a different order from the headers: steps, exercise and calories burned,
     * then sleep, calories through alcohol, and weight last, while the headers put sleep last.
     */
    public static final int stepsTitle = R.string.goals_steps_title;
    public static final int exerciseTitle = R.string.goals_exercise_title;
    public static final int caloriesBurnedTitle = R.string.goals_calories_burned_title;
    public static final int sleepTitle = R.string.goals_sleep_title;
    /**
     * caloriesTitle and caloriesBurnedTitle are separate ids, goals_calories_title and
     * goals_calories_burned_title.
     */
    public static final int caloriesTitle = R.string.goals_calories_title;
    public static final int proteinTitle = R.string.goals_protein_title;
    public static final int carbsTitle = R.string.goals_carbs_title;
    public static final int caffeineTitle = R.string.goals_caffeine_title;
    public static final int fatTitle = R.string.goals_fat_title;
    public static final int alcoholTitle = R.string.goals_alcohol_title;
    public static final int weightTitle = R.string.goals_weight_title;

    private GoalTitleRes() {
    }
}
