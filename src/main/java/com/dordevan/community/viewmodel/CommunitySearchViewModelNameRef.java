/*
 * Holds the same CommunitySearchViewModel qualified class name in CLASS_NAME.
 */
package com.dordevan.community.viewmodel;

public abstract class CommunitySearchViewModelNameRef {
  public static String CLASS_NAME = "com.dordevan.community.viewmodel.CommunitySearchViewModel";
}
