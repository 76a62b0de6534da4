/*
 * Holds the ViewModel's fully qualified class name as a public static string.
 */
package com.dordevan.doctorappointment.viewmodel;

public abstract class AppointmentViewModelKeys {

  public static String viewModelClassName = "com.dordevan.doctorappointment.viewmodel.AppointmentViewModel";
}
