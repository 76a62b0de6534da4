/*
 * Holds the fully qualified HealthPlanViewModel class name in a static field.
 */
package com.dordevan.healthplan.viewmodel;

public abstract class HealthPlanViewModelKey {
    public static String className = "com.dordevan.healthplan.viewmodel.HealthPlanViewModel";
}
