/*
 * Constant aliases for two drawable resource ids of the pathways module.
 */
package com.dordevan.pathways;

public abstract class PathwaysDrawableIds {

    public static final int iconResId = R.drawable.health_pathways_chat;

    public static final int imageResId = R.drawable.pathways_banner_image;
}
