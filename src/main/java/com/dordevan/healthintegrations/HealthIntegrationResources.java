/*
 * Exposes three branding drawable IDs as constants; @DrawableRes lets lint check that they are
 * used only where drawable IDs are expected.
 */
package com.dordevan.healthintegrations;

/**
 * Drawable resources used by health integrations
 */
public abstract class HealthIntegrationResources {
    @androidx.annotation.DrawableRes()
    public static final int iconResId1 = com.dordevan.branding.R.drawable.ic_autorenew_24px;
    @androidx.annotation.DrawableRes()
    public static final int iconResId2 = com.dordevan.branding.R.drawable.ic_link;
    @androidx.annotation.DrawableRes()
    public static final int iconResId3 = com.dordevan.branding.R.drawable.ic_trending_up;
}
