/*
 * Reports the login feature as enabled; isEnabled always returns true.
 */
package com.dordevan.welcome.viewmodel;

public abstract class LoginFeatureFlags {
   public static boolean isEnabled() {
      return true;
   }
}
