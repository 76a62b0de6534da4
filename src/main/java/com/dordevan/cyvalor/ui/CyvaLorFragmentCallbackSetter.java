package com.dordevan.cyvalor.ui;

import com.dordevan.pregnancy.ui.fragment.cyvalor.CyvaLorFragment;

import kotlin.jvm.functions.Function2;

public abstract class CyvaLorFragmentCallbackSetter {
  /**
   * Assigns the field directly with no check, so a null callback is stored as is.
   */
  public static void setCallback(CyvaLorFragment cyvaLorFragment,
      Function2 callback) {
    cyvaLorFragment.mainActivityIntent = callback;

  }
}
