/*
 * Holds the same ContextMenuViewModel qualified class name in CLASS_NAME.
 */
package com.dordevan.community.viewmodel;

public abstract class ContextMenuViewModelNameRef {
  public static String CLASS_NAME = "com.dordevan.community.viewmodel.ContextMenuViewModel";
}
