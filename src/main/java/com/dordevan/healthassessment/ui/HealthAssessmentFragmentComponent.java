/*
 * Component contract that injectIfNeeded casts to when injecting a HealthAssessmentFragment.
 */
package com.dordevan.healthassessment.ui;

public interface HealthAssessmentFragmentComponent {
    void injectHealthAssessmentFragment(HealthAssessmentFragment fragment);
}
