/*
 * Holds the fully qualified class name of SharedPregnancyTimelineViewModel as a public, non-final
 * static string.
 */
package com.dordevan.pregnancy.ui.fragment.timeline;

public abstract class SharedTimelineViewModelNameHolder{
    public static String viewModelClassName = "com.dordevan.pregnancy.ui.fragment.timeline.SharedPregnancyTimelineViewModel";

}
