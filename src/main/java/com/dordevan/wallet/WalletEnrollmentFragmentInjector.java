package com.dordevan.wallet;

/**
 * Injects dependencies into a WalletEnrollmentFragment.
 */
public interface WalletEnrollmentFragmentInjector {
  void injectWalletEnrollmentFragment(WalletEnrollmentFragment fragment);
}
