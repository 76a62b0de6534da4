package com.dordevan.health.ui;

public interface MyOviaPlusFragmentInjector {
  /**
   * MyOviaPlusFragmentBase.inject() casts the component from generatedComponent() to this type.
   */
  void injectFragment(MyOviaPlusFragment fragment);
}
