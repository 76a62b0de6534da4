/*
 * Holds a mutable static fully qualified class name string for this package.
 */
package com.dordevan.profile.pregnancy.myhealth;

public abstract class MyHealthLegacyClassNames {
  public static String fragmentClassName = "com.dordevan.profile.pregnancy.myhealth.r";

}
