/*
 * Turns timeline callbacks into calls on a TimelineMainView or a MediaActionDialog, also passing
 * the view to TimelinePresenterDelegate. Most callbacks forward to one view method; the photo taps
 * first check isPhotoAllowed.
 */
package com.dordevan.pregnancy.ui.fragment.timeline;

import com.dordevan.pregnancy.ui.fragment.timeline.mvp.TimelineMainView;
import com.britezo.ovia.timeline.ui.TimelinePresenterDelegate;

import app.analytics.Analytics;

import java.util.Calendar;

import app.ui.MediaActionDialog;

import com.britezo.ovia.application.OviaApplication;

public class TimelineActionHandler extends TimelinePresenterDelegate implements TimelineActionCallbacks {
	private TimelineMainView view;
	private MediaActionDialog navigator;

	/**
	 * Package-private, so only code in this package can build one.
	 */
	TimelineActionHandler(TimelineMainView view, MediaActionDialog navigator) {
		super(view);
		this.view = view;
		this.navigator = navigator;
	}

	@Override
	public void onHeaderTapped() {
		view.openPhotoViewer();
	}

	@Override
	public void onMilestonesTapped() {
		// Fertility builds get an upgrade prompt in place of timeline settings.
		if(OviaApplication.getInstance().isFertilityApp()){
			view.showUpgradePrompt();
		}else{
			view.openTimelineSettings();
		}
	}

	@Override
	public void onCalendarTapped() {
		view.openPhotoGallery();
	}

	@Override
	public void onMainPhotoPrimaryTapped() {
		// When photos are not allowed, returns before opening options or logging the event.
		if (!view.isPhotoAllowed()) {
			return;
		}
		navigator.showAllOptions();
		Analytics.logEvent("TimelineMainPhotoTapped");
	}

	@Override
	public void onRefreshRequested() {
		view.openDatePicker();
	}

	@Override
	public void onWeekScrolled(int scrolledWeek) {
		view.scrollToWeek(scrolledWeek);
	}

	@Override
	public void onMainPhotoSecondaryTapped() {
		if (!view.isPhotoAllowed()) {
			return;
		}
		// Same guard and event name as the primary tap, but shows only the primary options.
		navigator.showPrimaryOptions();
		Analytics.logEvent("TimelineMainPhotoTapped");
	}

	@Override
	public void onCloseTapped() {
		view.showAddMenu();
	}

	@Override
	public void onHelpTapped() {
		view.openAddEntry();
	}

	public void onDateSelected(Calendar calendar) {
		view.setDate(calendar, true);
	}
}
