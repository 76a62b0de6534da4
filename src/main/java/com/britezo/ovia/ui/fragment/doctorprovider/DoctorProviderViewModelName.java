/*
 * Holds a fully qualified class name in a public static field that is not final.
 */
package com.britezo.ovia.ui.fragment.doctorprovider;

public abstract class DoctorProviderViewModelName {
  public static String viewModelClassName = "com.britezo.ovia.ui.fragment.doctorprovider.DoctorProviderViewModel";
}
