/*
 * Holds the same view-model class name string as SharedTimelineViewModelNameHolder, also public
 * and non-final.
 */
package com.dordevan.pregnancy.ui.fragment.timeline;

public abstract class SharedTimelineViewModelNameLookup {
    public static String viewModelClassName = "com.dordevan.pregnancy.ui.fragment.timeline.SharedPregnancyTimelineViewModel";
}
