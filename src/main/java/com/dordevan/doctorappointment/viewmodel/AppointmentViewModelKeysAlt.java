/*
 * Holds the same fully qualified ViewModel class name as a public static string.
 */
package com.dordevan.doctorappointment.viewmodel;

public abstract class AppointmentViewModelKeysAlt {

  public static String viewModelClassName = "com.dordevan.doctorappointment.viewmodel.AppointmentViewModel";
}
