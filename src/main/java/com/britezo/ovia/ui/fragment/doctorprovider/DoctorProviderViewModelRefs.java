/*
 * Holds the same class-name string as another public, non-final static field.
 */
package com.britezo.ovia.ui.fragment.doctorprovider;

public abstract class DoctorProviderViewModelRefs {
  public static String viewModelClassName = "com.britezo.ovia.ui.fragment.doctorprovider.DoctorProviderViewModel";
}
