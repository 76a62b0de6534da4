/*
 * Holds a fully qualified view model class name as a non-final static string.
 */
package com.dordevan.profile.personalinfo;

public abstract class PersonalInfoViewModelKey {
  public static String viewModelClassName =
      "com.dordevan.profile.personalinfo.PersonalInfoViewModel";
}
