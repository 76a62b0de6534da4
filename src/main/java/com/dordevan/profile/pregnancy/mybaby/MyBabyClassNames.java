/*
 * Holds a mutable static string naming a view-model class in this package.
 */
package com.dordevan.profile.pregnancy.mybaby;

public abstract class MyBabyClassNames {
  public static String fragmentClassName = "com.dordevan.profile.pregnancy.mybaby.MyBabyViewModel";

}
