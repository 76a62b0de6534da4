/*
 * Holds a mutable static fully qualified class name string for this package.
 */
package com.dordevan.profile.pregnancy.mybaby;

public abstract class MyBabyLegacyClassNames {
  public static String fragmentClassName = "com.dordevan.profile.pregnancy.mybaby.q";

}
