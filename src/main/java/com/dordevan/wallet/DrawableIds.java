package com.dordevan.wallet;

/**
 * Drawable resource ids of the wallet section, under the names it uses.
 */
public final class DrawableIds {

    public static final int walletLocked = R.drawable.wallet_locked;
    public static final int walletPending = R.drawable.wallet_pending;
    public static final int lockIcon = R.drawable.wallet_lock_icon;
    public static final int infoIcon = R.drawable.wallet_info_icon;
    public static final int topRightDecoration = R.drawable.wallet_top_right_decoration;
    public static final int bottomDecoration = R.drawable.wallet_bottom_decoration;
}
