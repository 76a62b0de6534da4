/*
 * Singleton ViewModelState that carries no data. equals is true for any InitialState, hashCode
 * returns a fixed constant so equal objects hash the same, and toString returns its name.
 */
package com.britezo.ovia.ui.activity;

import com.britezo.ovia.viewmodel.ViewModelState;

public final class InitialState implements ViewModelState {
   public static final InitialState INSTANCE = new InitialState();

   /**
    * The private constructor leaves INSTANCE as the only object created in this class.
    */
   private InitialState() {
   }

   @Override
   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else {
         return other instanceof InitialState;
      }
   }

   @Override
   public int hashCode() {
      return -1871040157;
   }

   @Override
   public String toString() {
      return "InitialState";
   }
}
