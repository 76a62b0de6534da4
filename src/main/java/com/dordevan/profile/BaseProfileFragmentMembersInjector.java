/*
 * Static setters that push values into a BaseProfileFragment. Three Kotlin function objects and a
 * label string go straight into its fields, and two ints go through its setters. The setter names
 * differ from their targets, so go by the body. setOnSelect stores getCalendarIntent, setOnResult
 * stores getMainActivityIntent, setLimit calls setPartnerValue, and setOffset calls
 * setPartnerCode.
 */
package com.dordevan.profile;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public abstract class BaseProfileFragmentMembersInjector {
  public static void setOnSelect(BaseProfileFragment instance,
      Function1 calendarIntent) {
    instance.getCalendarIntent = calendarIntent;
  }

  public static void setOnResult(BaseProfileFragment instance,
      Function2 mainActivityIntent) {
    instance.getMainActivityIntent = mainActivityIntent;
  }

  public static void setHealthConditionsLabel(BaseProfileFragment instance, String healthConditionsLabel) {
    instance.healthConditionsLabel = healthConditionsLabel;
  }

  public static void setLaunchDoctorProvider(BaseProfileFragment instance,
      Function1 doctorProviderIntent) {
    instance.launchDoctorProvider = doctorProviderIntent;
  }

  public static void setLaunchHealthPlan(BaseProfileFragment instance,
      Function2 healthPlanIntent) {
    instance.launchHealthPlan = healthPlanIntent;
  }

  public static void setLimit(BaseProfileFragment instance, int partnerValue) {
    instance.setPartnerValue(partnerValue);
  }

  public static void setOffset(BaseProfileFragment instance, int partnerCode) {
    instance.setPartnerCode(partnerCode);
  }
}
