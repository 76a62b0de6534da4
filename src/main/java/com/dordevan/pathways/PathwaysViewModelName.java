/*
 * Holds the same PathwaysViewModel class name as PathwaysViewModelAlias, as a static string.
 */
package com.dordevan.pathways;

public abstract class PathwaysViewModelName {

    public static String className = "com.dordevan.pathways.PathwaysViewModel";
}
