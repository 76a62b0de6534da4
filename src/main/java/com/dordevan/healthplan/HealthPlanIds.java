package com.dordevan.healthplan;

/**
 * View ids of the health_plan layout (healthcare info: plan and doctor buttons) that
 * HealthPlanBinding looks up.
 */
public abstract class HealthPlanIds {
  public static final int constraintLayoutId = R.id.health_plan_container;

  public static final int firstButtonId = R.id.health_plan_first_button;

  public static final int secondButtonId = R.id.health_plan_second_button;

  public static final int thirdButtonId = R.id.health_plan_third_button;

  public static final int linearLayoutId = R.id.health_plan_links;
}
