/*
 * Constant alias for the fragment_health_pathways layout resource id.
 */
package com.dordevan.pathways;

public abstract class PathwaysLayoutIds {

    public static final int layoutResId = R.layout.fragment_health_pathways;
}
