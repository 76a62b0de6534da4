/*
 * Sets the config preference field of an intro fragment by direct assignment, so that field must
 * stay reachable from this package.
 */
package com.dordevan.healthassessment.ui;

import com.britezo.ovia.application.AppPreferences;

/** Injects annotated dependency fields of HealthAssessmentIntroFragment. */
public abstract class HealthAssessmentIntroFragmentInjector {

    public static void injectConfig(HealthAssessmentIntroFragment fragment, AppPreferences config) {
        fragment.config = config;

    }
}
