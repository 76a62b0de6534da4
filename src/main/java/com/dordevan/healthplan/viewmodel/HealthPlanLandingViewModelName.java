/*
 * Holds the same class name string as HealthPlanLandingViewModelKey, in its own static field.
 */
package com.dordevan.healthplan.viewmodel;

public abstract class HealthPlanLandingViewModelName {
    public static String className = "com.dordevan.healthplan.viewmodel.HealthPlanLandingViewModel";
}
