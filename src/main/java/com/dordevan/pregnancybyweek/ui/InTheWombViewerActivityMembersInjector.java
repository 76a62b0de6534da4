/*
 * Static setters that assign a PregnancyByWeekRestService and an AppPreferences straight into an
 * InTheWombViewerActivity's fields. Each call overwrites any value set before.
 */
package com.dordevan.pregnancybyweek.ui;

import com.dordevan.pregnancybyweek.data.repository.PregnancyByWeekRestService;
import com.britezo.ovia.application.AppPreferences;

public abstract class InTheWombViewerActivityMembersInjector {
  public static void injectRepository(InTheWombViewerActivity instance,
      PregnancyByWeekRestService repository) {
    instance.repository = repository;
  }

  public static void injectAppPreferences(InTheWombViewerActivity instance,
      AppPreferences appPreferences) {
    instance.appPreferences = appPreferences;
  }
}
