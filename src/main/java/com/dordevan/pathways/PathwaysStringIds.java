/*
 * Constant aliases for the pathways string resource ids, covering the title, button text, progress
 * texts and care team texts, so other code can refer to them by these field names.
 */
package com.dordevan.pathways;

public abstract class PathwaysStringIds {

    public static final int stringResId = R.string.health_pathways_title;
    public static final int buttonText = R.string.pathways_button_text;
    public static final int progressBarDescriptionFormat = R.string.pathways_progress_bar_description;
    public static final int progressDescriptionFormat = R.string.pathways_progress_description;
    public static final int progressLabel = R.string.pathways_progress_label;
    public static final int careTeamTitle = R.string.pathways_care_team_title;
    public static final int careTeamDescription = R.string.pathways_care_team_description;
    public static final int careTeamImageDescription = R.string.pathways_care_team_image_description;
}
