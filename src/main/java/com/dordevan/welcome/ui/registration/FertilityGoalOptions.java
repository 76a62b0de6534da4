/*
 * Builds a fixed list of five tagged options once, at class load. Each option pairs a fertility
 * goal with its title resource id and its description resource id. The getter returns that same
 * list on every call, so all callers share one instance.
 */
package com.dordevan.welcome.ui.registration;

import com.dordevan.branding.theme.views.TaggedValue;
import com.britezo.ovia.model.enums.FertilityGoal;

import appresources.ResourceIds;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class FertilityGoalOptions {
   public static final FertilityGoalOptions instance = new FertilityGoalOptions();
   /**
    * The third argument is boxed with Integer.valueOf, so TaggedValue takes the description id as
    * an object, while the title id goes in as a plain int.
    */
   private static final List fertilityGoalList = CollectionsKt.listOf(new TaggedValue[]{new TaggedValue(FertilityGoal.TRACKING_MY_CYCLE, ResourceIds.goal_tracking_my_cycle, Integer.valueOf(ResourceIds.goal_tracking_my_cycle_description)), new TaggedValue(FertilityGoal.TRYING_TO_CONCEIVE, ResourceIds.goal_trying_to_conceive, Integer.valueOf(ResourceIds.goal_trying_to_conceive_description)), new TaggedValue(FertilityGoal.TRACKING_PREGNANCY, ResourceIds.goal_tracking_pregnancy, Integer.valueOf(ResourceIds.goal_tracking_pregnancy_description)), new TaggedValue(FertilityGoal.POSTPARTUM, ResourceIds.goal_postpartum, Integer.valueOf(ResourceIds.goal_postpartum_description)), new TaggedValue(FertilityGoal.MANAGING_MENOPAUSE, ResourceIds.goal_managing_menopause, Integer.valueOf(ResourceIds.goal_managing_menopause_description))});
   public static final int itemCount;

   static {
      itemCount = 8;
   }

   private FertilityGoalOptions() {
   }

   public final List getFertilityGoalList() {
      return fertilityGoalList;
   }
}
