/*
 * Component contract that injectIfNeeded casts to when injecting a HealthAssessmentIntroFragment.
 */
package com.dordevan.healthassessment.ui;

public interface HealthAssessmentIntroFragmentComponent {
    void injectHealthAssessmentIntroFragment(HealthAssessmentIntroFragment fragment);
}
