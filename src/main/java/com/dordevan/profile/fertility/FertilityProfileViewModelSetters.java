package com.dordevan.profile.fertility;

import kotlin.jvm.functions.Function0;

public abstract class FertilityProfileViewModelSetters {
  public static void setModelCallback(FertilityProfileViewModel instance,
      Function0 modelcallback) {
    // Overwrites getBirthControlMethod with the callback; null and earlier values are not
    // checked.
    instance.getBirthControlMethod = modelcallback;
  }
}
