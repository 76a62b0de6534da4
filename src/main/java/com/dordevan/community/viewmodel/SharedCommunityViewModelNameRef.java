/*
 * Exposes the fully qualified SharedCommunityViewModel class name as static CLASS_NAME.
 */
package com.dordevan.community.viewmodel;

public abstract class SharedCommunityViewModelNameRef {
  public static String CLASS_NAME = "com.dordevan.community.viewmodel.SharedCommunityViewModel";
}
