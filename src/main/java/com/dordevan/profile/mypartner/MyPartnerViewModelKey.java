/*
 * Holds a fully qualified view model class name as a non-final static string.
 */
package com.dordevan.profile.mypartner;

public abstract class MyPartnerViewModelKey {
  public static String viewModelClassName = "com.dordevan.profile.mypartner.PartnerSettingsViewModel";
}
