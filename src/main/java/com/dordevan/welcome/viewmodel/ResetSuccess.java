/*
 * Single shared marker value for a successful reset, behind a private constructor. Any
 * ResetSuccess compares equal, the constant hashCode agrees with that, and toString returns the
 * plain name.
 */
package com.dordevan.welcome.viewmodel;

import com.britezo.ovia.viewmodel.ViewModelMarker;

public final class ResetSuccess implements ViewModelMarker {
   public static final ResetSuccess instance = new ResetSuccess();

   private ResetSuccess() {
   }

   @Override
   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof ResetSuccess)) {
         return false;
      } else {
         return true;
      }
   }

   @Override
   public int hashCode() {
      return 1350494474;
   }

   @Override
   public String toString() {
      return "ResetSuccess";
   }
}
