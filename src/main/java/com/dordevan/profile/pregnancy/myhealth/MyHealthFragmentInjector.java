package com.dordevan.profile.pregnancy.myhealth;

/**
 * Whatever v0() returns is cast to this type by inject().
 */
public interface MyHealthFragmentInjector {
  void injectFragment(MyHealthFragment fragment);

}
