package com.dordevan.pathways;

public abstract class PathwaysStringIds {

    /**
     * Holds the generated string id; the string must exist under this name.
     */
    public static final int stringResId = R.string.health_pathways_title;
}
