package com.dordevan.wallet;

/**
 * Implemented by the fragment component, which sets the injected fields of WalletVerificationFragment.
 */
public interface WalletVerificationFragmentInjector {
  void injectWalletVerificationFragment(WalletVerificationFragment fragment);
}
