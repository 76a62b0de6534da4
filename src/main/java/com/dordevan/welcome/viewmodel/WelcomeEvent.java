/*
 * Two singleton event values, a back click and a continue click, share the WelcomeEvent marker
 * type. Neither overrides equals, so comparison relies on each having a single instance.
 */
package com.dordevan.welcome.viewmodel;

import com.britezo.ovia.viewmodel.ViewModelMarker;

public interface WelcomeEvent extends ViewModelMarker {
   public static final class BackClicked implements WelcomeEvent {
      public static final WelcomeEvent.BackClicked instance = new WelcomeEvent.BackClicked();

      private BackClicked() {
      }
   }

   public static final class ContinueClicked implements WelcomeEvent {
      public static final WelcomeEvent.ContinueClicked instance = new WelcomeEvent.ContinueClicked();

      private ContinueClicked() {
      }
   }
}
