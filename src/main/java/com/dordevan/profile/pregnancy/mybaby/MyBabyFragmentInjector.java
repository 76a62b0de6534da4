package com.dordevan.profile.pregnancy.mybaby;

/**
 * Whatever generatedComponent() returns is cast to this type by inject().
 */
public interface MyBabyFragmentInjector {
  void injectFragment(MyBabyFragment fragment);

}
