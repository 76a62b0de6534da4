package com.dordevan.profile;

import dl.d_2;
import dl.e_2;

import kotlin.jvm.functions.Function1;

public abstract class ProfileFunctionProvider implements e_2 {
  /**
   * A null input throws NullPointerException. A result that is not a Function1 fails the cast with
   * ClassCastException; null passes the cast.
   */
  public static Function1 provideFunction(PostpartumInfoNavigation input) {
    return (Function1) d_2.c(input.postpartumInfoAction());
  }
}
