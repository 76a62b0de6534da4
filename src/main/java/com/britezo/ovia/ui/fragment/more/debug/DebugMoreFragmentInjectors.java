/*
 * Static setter that stores a DebugItemsAdapter into a DebugMoreFragment's debugAdapter field.
 */
package com.britezo.ovia.ui.fragment.more.debug;

public abstract class DebugMoreFragmentInjectors {
  public static void injectDebugAdapter(DebugMoreFragment instance, DebugItemsAdapter _debugAdapter) {
    instance.debugAdapter = _debugAdapter;
  }
}
