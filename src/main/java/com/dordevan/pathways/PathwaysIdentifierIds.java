/*
 * Constant alias for the healthPathwaysComposeView view resource id.
 */
package com.dordevan.pathways;

public abstract class PathwaysIdentifierIds {

    public static final int viewResId = R.id.healthPathwaysComposeView;
}
