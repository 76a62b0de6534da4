/*
 * Holds the same HealthPlanViewModel class name as HealthPlanViewModelKey, in its own field.
 */
package com.dordevan.healthplan.viewmodel;

public abstract class HealthPlanViewModelName {
    public static String className = "com.dordevan.healthplan.viewmodel.HealthPlanViewModel";
}
