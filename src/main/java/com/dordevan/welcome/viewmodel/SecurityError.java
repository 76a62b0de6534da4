/*
 * Declares a security error type with one kind, an error dialog, held as a single shared instance
 * behind a private constructor. Equals accepts any ErrorDialog, hashCode is a fixed constant that
 * agrees with it, and toString gives a fixed label.
 */
package com.dordevan.welcome.viewmodel;

import com.britezo.ovia.viewmodel.ViewModelMarker;

public interface SecurityError extends ViewModelMarker {
   public static final class ErrorDialog implements SecurityError {
      public static final SecurityError.ErrorDialog instance = new SecurityError.ErrorDialog();

      private ErrorDialog() {
      }

      @Override
      public boolean equals(Object other) {
         if (this == other) {
            return true;
         } else if (!(other instanceof SecurityError.ErrorDialog)) {
            return false;
         } else {
            return true;
         }
      }

      @Override
      public int hashCode() {
         return -1650991812;
      }

      @Override
      public String toString() {
         return "SecurityErrorDialog";
      }
   }
}
