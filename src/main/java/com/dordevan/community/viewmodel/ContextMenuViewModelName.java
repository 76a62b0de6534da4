/*
 * Exposes the fully qualified ContextMenuViewModel class name as static CLASS_NAME.
 */
package com.dordevan.community.viewmodel;

public abstract class ContextMenuViewModelName {
  public static String CLASS_NAME = "com.dordevan.community.viewmodel.ContextMenuViewModel";
}
