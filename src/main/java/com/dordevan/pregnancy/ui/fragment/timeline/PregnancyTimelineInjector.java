/*
 * Contract for filling a PregnancyTimelineFragment's dependencies; TimelineHiltFragmentBase casts
 * its generated component to it.
 */
package com.dordevan.pregnancy.ui.fragment.timeline;

public interface PregnancyTimelineInjector {
  void injectFragment(PregnancyTimelineFragment fragment);
}
