package com.dordevan.wallet;

/**
 * Injects dependencies into a WalletVerificationFragment.
 */
public interface WalletVerificationFragmentInjector {
  void injectWalletVerificationFragment(WalletVerificationFragment fragment);
}
