package com.dordevan.cyvalor.ui;

import com.dordevan.pregnancy.ui.fragment.cyvalor.CyvaLorFragment;

/**
 * HiltCyvaLorFragment casts the result of generatedComponent() to this type.
 */
public interface CyvaLorFragmentInjector {
  void injectFragment(CyvaLorFragment fragment);

}
