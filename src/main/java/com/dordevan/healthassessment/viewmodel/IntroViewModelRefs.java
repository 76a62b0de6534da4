/*
 * Holds a view model class name in a public, non-final static field that any code can reassign.
 */
package com.dordevan.healthassessment.viewmodel;

public abstract class IntroViewModelRefs {
    public static String className = "com.dordevan.healthassessment.viewmodel.HealthAssessmentIntroViewModel";
}
