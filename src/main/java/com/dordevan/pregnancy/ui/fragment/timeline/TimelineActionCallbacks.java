/*
 * User actions on the timeline screen; TimelineActionHandler implements each one by forwarding to
 * its view or media dialog.
 */
package com.dordevan.pregnancy.ui.fragment.timeline;

public interface TimelineActionCallbacks {
	void onHeaderTapped();

	void onMilestonesTapped();

	void onCalendarTapped();

	void onMainPhotoPrimaryTapped();

	void onRefreshRequested();

	void onWeekScrolled(int week);

	void onMainPhotoSecondaryTapped();

	void onCloseTapped();

	void onHelpTapped();
}
