package com.dordevan.profile.pregnancy.myhealth;

/**
 * Whatever generatedComponent() returns is cast to this type by inject().
 */
public interface MyHealthFragmentInjector {
  void injectFragment(MyHealthFragment fragment);

}
