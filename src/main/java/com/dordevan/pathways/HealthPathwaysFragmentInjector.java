/*
 * Contract a component fulfils to field-inject a HealthPathwaysFragment.
 */
package com.dordevan.pathways;

public interface HealthPathwaysFragmentInjector {
  void injectHealthPathwaysFragment(HealthPathwaysFragment healthPathwaysFragment);
}
