/*
 * Holds the same SharedCommunityViewModel qualified class name in CLASS_NAME.
 */
package com.dordevan.community.viewmodel;

public abstract class SharedCommunityViewModelNames {
  public static String CLASS_NAME = "com.dordevan.community.viewmodel.SharedCommunityViewModel";
}
