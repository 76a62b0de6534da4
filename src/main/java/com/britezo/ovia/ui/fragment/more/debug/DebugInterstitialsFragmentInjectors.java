/*
 * Static setter that assigns an untyped Set to a DebugInterstitialsFragment's interstitials field;
 * element types are not checked here.
 */
package com.britezo.ovia.ui.fragment.more.debug;

import java.util.Set;

public abstract class DebugInterstitialsFragmentInjectors {
  public static void injectInterstitials(DebugInterstitialsFragment instance, Set _interstitials) {
    instance.interstitials = _interstitials;
  }
}
