/*
 * Single shared marker value for a failed reset, behind a private constructor. Any ResetError
 * compares equal, the constant hashCode agrees with that, and toString returns the plain name.
 */
package com.dordevan.welcome.viewmodel;

import com.britezo.ovia.viewmodel.ViewModelMarker;

public final class ResetError implements ViewModelMarker {
   public static final ResetError instance = new ResetError();

   private ResetError() {
   }

   @Override
   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof ResetError)) {
         return false;
      } else {
         return true;
      }
   }

   @Override
   public int hashCode() {
      return -467463985;
   }

   @Override
   public String toString() {
      return "ResetError";
   }
}
