/*
 * Its single method, isEnabled(), returns true on every call.
 */
package com.dordevan.community.viewmodel;

public abstract class HomeViewModelGate {
  public static boolean isEnabled() {
    return true;
  }
}
