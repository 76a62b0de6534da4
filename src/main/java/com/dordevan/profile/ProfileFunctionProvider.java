/*
 * provideFunction returns input.postpartumInfoAction() cast to Function1, and
 * checkNotNullFromProvides throws if that value is null.
 */
package com.dordevan.profile;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

import kotlin.jvm.functions.Function1;

public abstract class ProfileFunctionProvider implements Provider {
  public static Function1 provideFunction(PostpartumInfoNavigation input) {
    return (Function1) Preconditions.checkNotNullFromProvides(input.postpartumInfoAction());
  }
}
