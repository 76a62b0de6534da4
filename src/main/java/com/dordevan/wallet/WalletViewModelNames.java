package com.dordevan.wallet;

/**
 * Keys of the wallet view models in the view-model map of the fragment component (plain strings:
 * update them on a rename or move).
 */
public abstract class WalletViewModelNames {
    public static String enrollmentClassName = "com.dordevan.wallet.WalletEnrollmentViewModel";

    public static String verificationClassName = "com.dordevan.wallet.WalletVerificationViewModel";
}
