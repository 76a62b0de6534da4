package com.dordevan.wallet;

/**
 * Keys of the wallet view models in the Hilt view model map. Each must match its view model's
 * fully qualified name.
 */
public abstract class WalletViewModelNames {
    public static String enrollmentClassName = "com.dordevan.wallet.WalletEnrollmentViewModel";

    public static String verificationClassName = "com.dordevan.wallet.WalletVerificationViewModel";
}
