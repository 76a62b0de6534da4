/*
 * Defines two email verification error values, a failed code send and too many attempts. Each is a
 * single shared instance behind a private constructor. Equality is by type, each kind's hashCode
 * is a fixed constant that agrees with equals, and toString yields a fixed label.
 */
package com.dordevan.welcome.viewmodel;

import com.britezo.ovia.viewmodel.ViewModelMarker;

public interface EmailVerificationError extends ViewModelMarker {
   public static final class CodeSendError implements EmailVerificationError {
      public static final EmailVerificationError.CodeSendError instance = new EmailVerificationError.CodeSendError();

      private CodeSendError() {
      }

      @Override
      public boolean equals(Object other) {
         // Identity is checked first; any other object is equal only if it is also a
         // CodeSendError.
         if (this != other) {
            if (other instanceof EmailVerificationError.CodeSendError) {
               return true;
            } else {
               return false;
            }
         } else {
            return true;
         }
      }

      @Override
      public int hashCode() {
         return -545876866;
      }

      @Override
      public String toString() {
         return "EmailVerificationCodeSendError";
      }
   }

   public static final class TooManyAttempts implements EmailVerificationError {
      public static final EmailVerificationError.TooManyAttempts instance = new EmailVerificationError.TooManyAttempts();

      private TooManyAttempts() {
      }

      @Override
      public boolean equals(Object other) {
         // Uses the same type test as CodeSendError, applied to the too-many-attempts kind.
         if (this != other) {
            if (other instanceof EmailVerificationError.TooManyAttempts) {
               return true;
            } else {
               return false;
            }
         } else {
            return true;
         }
      }

      @Override
      public int hashCode() {
         return -102489084;
      }

      @Override
      public String toString() {
         return "EmailVerificationTooManyAttempts";
      }
   }
}
