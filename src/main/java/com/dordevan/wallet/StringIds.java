/*
 * Gives each wallet string resource a constant under the name wallet code uses, so callers write
 * StringIds.lockedMessage rather than the full R.string name; every field is a static final int
 * read from R.
 */
package com.dordevan.wallet;

/**
 * String resource ids of the wallet section, under the names it uses.
 */
public final class StringIds {

    /**
     * Grouped as the locked, pending and unlocked states of the wallet section, the same three
     * cases WalletCoverage tells apart.
     */
    public static final int lockedHeaderTitle = R.string.wallet_locked_header_title;
    public static final int lockedMessage = R.string.wallet_locked_message;
    public static final int lockedButton = R.string.wallet_locked_button;
    /**
     * This constant's name does not follow its resource name, so trace the text by its resource
     * name when searching for where it is defined.
     */
    public static final int coverageButton = R.string.wallet_torrera_button;
    public static final int pendingMessage = R.string.wallet_pending_message;
    public static final int pendingDetail = R.string.wallet_pending_detail;
    public static final int pendingButton = R.string.wallet_pending_button;
    public static final int unlockedHeaderTitle = R.string.wallet_unlocked_header_title;
    public static final int unlockedDescription = R.string.wallet_unlocked_description;
    public static final int coverageLabel = R.string.wallet_coverage_label;
    public static final int coverageContentDescription = R.string.wallet_coverage_content_description;
    public static final int infoIconContentDescription = R.string.wallet_info_icon_content_description;
    public static final int fundContentDescription = R.string.wallet_fund_content_description;
    public static final int fundRemaining = R.string.wallet_fund_remaining;
    public static final int manageFundsButton = R.string.wallet_manage_funds_button;
    public static final int additionalFundsButton = R.string.wallet_additional_funds_button;
}
