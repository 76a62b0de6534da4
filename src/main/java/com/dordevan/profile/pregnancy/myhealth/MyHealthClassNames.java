/*
 * Holds a mutable static string naming a view-model class in this package.
 */
package com.dordevan.profile.pregnancy.myhealth;

public abstract class MyHealthClassNames {
  public static String fragmentClassName = "com.dordevan.profile.pregnancy.myhealth.MyHealthViewModel";

}
