/*
 * Exposes the fully qualified CommunitySearchViewModel class name as static CLASS_NAME.
 */
package com.dordevan.community.viewmodel;

public abstract class CommunitySearchViewModelName {
  public static String CLASS_NAME = "com.dordevan.community.viewmodel.CommunitySearchViewModel";
}
