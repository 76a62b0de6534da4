package com.dordevan.wallet;

/**
 * Implemented by the fragment component, which sets the injected fields of WalletEnrollmentFragment.
 */
public interface WalletEnrollmentFragmentInjector {
  void injectWalletEnrollmentFragment(WalletEnrollmentFragment fragment);
}
